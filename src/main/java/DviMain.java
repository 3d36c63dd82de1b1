/*
 * Starts the application: it checks the JVM version, loads user settings, shows a main window with
 * a read-only log under a resource-driven menu bar, and opens one document window per command-line
 * argument. Settings are read from javaDVI.ini in the home directory, take precedence over the
 * javaDVI resource bundle in getResourceString, and are written back by exit. The static
 * initializer loads the bundle before main runs, and loadProperties must run before the frame is
 * built.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class DviMain extends JFrame
{
  private static ResourceBundle m_Resources;
  private static Properties m_Properties = null;

  public static void main(String[] args)
  {
    try
    {
      String version = System.getProperty("java.version");
      // The check compares version strings character by character, so a version such as "1.0.2"
      // sorts below "1.1.2" and the program stops with status 1.
      if(version.compareTo("1.1.2") < 0)
      {
        System.err.println("!!!WARNING: javaDVI must be run with a 1.1.2 or higher version Java Virtual Machine!!!");
        System.err.print("This Java Virtual Machine is version ");
        System.err.println(version);
        System.exit(1);
      }
    }
    catch(Throwable t)
    {
      System.err.println("Uncaught exception: " + t.getMessage());
      t.printStackTrace();
      System.exit(1);
    }

    // Load the properties
    loadProperties();

    // Properties must already be loaded here: the constructor builds the menu bar, which calls
    // getResourceString, and that method reads m_Properties, which is null until loadProperties
    // runs.
    DviMain source = new DviMain();
    source.addWindowListener(new WindowCloser(source));
    source.pack();
    source.setVisible(true);

    System.out.println("args.length = " + args.length);
    // Each argument becomes the selected file, so its path is stored as LastFile and saved on
    // exit, and then opens in its own document window; with several arguments LastFile keeps the
    // last one.
    for(int i=0; i<args.length; i++)
    {
      System.out.println("Arg[" + i + "] = " + args[i]);
      File file = new File(args[i]);
      if(file != null)
      {
        source.setSelectedFile(file);
        DviFile dview = new DviFile(source, file);
        dview.pack();
        dview.setVisible(true);
      }
    }
  }

  // Member variables
  private JTextArea m_Log;
  private File m_SelectedFile = null;
  private DviFontBase m_FontBase = null;

  public DviMain()
  {
    super("javaDVI");

    try
    {
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    } 
    catch (Exception e)
    {
      System.err.println("Error loading Look & Feel: " + e);
    }

    // Five rows by forty columns and not user-editable; other classes write to it through getLog.
    m_Log = new JTextArea(5, 40);
    m_Log.setMargin(new Insets(5,5,5,5));
    m_Log.setEditable(false);
    JScrollPane sp = new JScrollPane(m_Log);

    createMenuBar();

    getContentPane().add(sp, BorderLayout.CENTER);
  }

  public JTextArea getLog()
  {
    return m_Log;
  }

  public File getSelectedFile()
  {
    // On the first call with no file set, the LastFile setting is used; if it is missing or empty
    // the result stays null.
    if(m_SelectedFile == null)
    {
      String name = m_Properties.getProperty("LastFile");

      if(name != null && name.length() > 0)
      {
        m_SelectedFile = new File(name);
      }
    }

    return m_SelectedFile;
  }

  public void setSelectedFile(File f)
  {
    m_SelectedFile = f;

    // The setting is written only when the absolute path differs from the stored one; f must not
    // be null, since its path is read here.
    if(!f.getAbsolutePath().equals(m_Properties.getProperty("LastFile")))
    {
      m_Properties.setProperty("LastFile", f.getAbsolutePath());
    }
  }

  public DviFontBase getFontBase()
  {
    if(m_FontBase == null)
      m_FontBase = new DviFontBase();

    return m_FontBase;
  }

  private void createMenuBar()
  {
     Container cont = getContentPane();
     cont.setLayout(new BorderLayout());
     cont.add((new DviMenuBar(this)), BorderLayout.NORTH);
  }

  public static String getResourceString(String s)
  {
    String r;
    // A user setting takes precedence over the bundle; a key found in neither yields null rather
    // than an exception.
    r = m_Properties.getProperty(s);
    if(r == null)
    {
      try
      {
        r = m_Resources.getString(s);
      }
      catch(MissingResourceException e)
      {
        r = null;
      }
    }
    return r;
  }

  private OpenFileListener m_Open = null;
  
  public OpenFileListener getOpenFileListener()
  {
    // Each listener getter creates its listener once and returns that instance afterwards, so the
    // main menu bar and every document menu bar share it.
    if(m_Open == null)
    {
      m_Open = new OpenFileListener(this);
    }
    return m_Open;
  }
  
  private ExitListener m_Exit = null;
  
  public ExitListener getExitListener()
  {
    if(m_Exit == null)
    {
      m_Exit = new ExitListener(this);
    }
    return m_Exit;
  }

  private PreferencesListener m_Preferences = null;
  
  public PreferencesListener getPreferencesListener()
  {
    if(m_Preferences == null)
    {
      m_Preferences = new PreferencesListener(this);
    }
    return m_Preferences;
  }

  private HelpAboutListener m_About = null;
  
  public HelpAboutListener getHelpAbout()
  {
    if(m_About == null)
    {
      m_About = new HelpAboutListener(this);
    }
    return m_About;
  }

  // Properties stored here are saved on exit
  public void setProperty(String key, String value)
  {
    m_Properties.setProperty(key, value);
  }

  /**
   * Every property, including values set through setProperty or setSelectedFile, is written to
   * javaDVI.ini in the home directory; a write failure is logged and the process still exits with
   * the given status.
   */
  public void exit(int status)
  {
    FileOutputStream out;
    String location;

    // Save the properties
    location = System.getProperty("user.home");
    location += System.getProperty("file.separator");
    location += "javaDVI.ini";

    try
    {
      out = new FileOutputStream(location);
      m_Properties.store(out, "javaDVI Initialization");
    }
    catch(IOException e)
    {
      System.err.println("javaDVI Exit error " + e.getMessage());
      e.printStackTrace();
    }

    System.exit(status);
  }

  // a memory for the paper size
  private Dimension m_PaperSize = new Dimension(612, 792);

  /**
   * The stored Dimension itself is returned, so a caller that resizes it changes the remembered
   * size; it starts at 612 by 792 points, which at 72 points per inch is 8.5 by 11 inches.
   */
  public Dimension getPaperSize()
  {
    System.out.println("Paper size = " + m_PaperSize.getWidth() + " by " +
       m_PaperSize.getHeight() + " points.");
    return m_PaperSize;
  }

  public void setPaperSize(int w, int h)
  {
    m_PaperSize.setSize(w, h);
    System.out.println("Paper size set = " + m_PaperSize.getWidth() + " by " +
       m_PaperSize.getHeight() + " points.");
  }

  static
  {
    try
    {
      // This runs when the class loads, before main; without the javaDVI bundle the process ends
      // with status 1, so m_Resources is set whenever other code uses it.
      m_Resources = ResourceBundle.getBundle("javaDVI", Locale.getDefault());
    }
    catch(MissingResourceException e)
    {
      System.err.println("javaDVI.properties not found");
      System.exit(1);
    }
  }

  private static void loadProperties()
  {
    String location;

    m_Properties = new Properties();

    try
    {
      location = System.getProperty("user.home");
      location += System.getProperty("file.separator");
      location += "javaDVI.ini";

      FileInputStream in = new FileInputStream(location);

      m_Properties.load(in);
      in.close();
    }
    catch(IOException ie1)
    {
      // If there is no .ini file in the user's home directory
      // Then prime the pump with the default values.
      String[] primer = {"FontFile", "PrintDoubleSided", "PaperSizeDefault"};
      // Any read failure, including a missing file, seeds only these three keys from the bundle;
      // other keys still resolve through the bundle in getResourceString, and a primer key absent
      // from the bundle throws an uncaught MissingResourceException.
      for(int i=0; i<primer.length; i++)
      {
        m_Properties.setProperty(primer[i],
          m_Resources.getString(primer[i]));
      }
    }
  }
}
