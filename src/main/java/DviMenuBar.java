/*
 * Builds the menu bar for the main window and for each document window from resource strings with
 * dotted keys such as ".label", ".type", ".tip", ".mnemonic" and ".accelerator". Each constructor
 * first fills two parallel arrays that pair action names with listeners, then walks the bar's
 * ".Menubar" list, building menus recursively and giving each item the listener whose action name
 * equals its key. The arrays are static and cleared at the end of each constructor, so they hold
 * data only while menus are being built.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class DviMenuBar extends JMenuBar
{
  private DviMain m_Main;

  /**
   * Entry i of m_actions names the item that receives m_Listener[i]; both arrays must be filled
   * before fillOutMenues runs.
   */
  private static String[] m_actions;
  private static ActionListener[] m_Listener;

  public DviMenuBar(DviMain main)
  {
    m_Main = main;
    // Every slot must be filled, since addAction calls equals on each action name until one
    // matches.
    m_actions = new String[11];
    m_Listener = new ActionListener[11];

    // File menu actions
    m_actions[0] = "main.Open";
    m_Listener[0] = m_Main.getOpenFileListener();

    m_actions[1] = "main.Exit";
    m_Listener[1] = m_Main.getExitListener();

    // Edit Menu actions
    m_actions[2] = "main.Font";
    m_Listener[2] = m_Main.getPreferencesListener();
    m_actions[3] = "main.Preferences";
    m_Listener[3] = m_Main.getPreferencesListener();

    // Help Menu actions
    m_actions[4] = "main.About";
    m_Listener[4] = m_Main.getHelpAbout();

    // Printer Submenu actions
    m_actions[5] = "paperSize.USLetter";
    m_actions[6] = "paperSize.USLegal";
    m_actions[7] = "paperSize.USLedger";
    m_actions[8] = "paperSize.A3";
    m_actions[9] = "paperSize.A4";
    // All six paper-size items share the preferences listener, like the Font and Preferences
    // items.
    m_actions[10] = "paperSize.A5";

    // Set all the Listeners
    m_Listener[10] = m_Listener[9] = m_Listener[8] = m_Listener[7] = 
    m_Listener[6] = m_Listener[5] = m_Main.getPreferencesListener();    

    // Create the top level menues
    fillOutMenues("main");

    // Cleanup
    m_actions = null;
    // With the arrays gone, addAction would fail, so items can only be wired while a constructor
    // runs.
    m_Listener = null;
  }

  /**
   * Open, Exit and About reuse the shared listeners from the main window, while print, close,
   * page, refresh, zoom and scroll listeners are created for this document.
   */
  public DviMenuBar(DviFile source)
  {
    m_Main = source.getSource();
    m_actions = new String[17];
    m_Listener = new ActionListener[17];

    // File menu actions
    m_actions[0] = "main.Open";
    m_Listener[0] = m_Main.getOpenFileListener();

    m_actions[1] = "main.Exit";
    m_Listener[1] = m_Main.getExitListener();

    // Help Menu actions
    m_actions[2] = "main.About";
    m_Listener[2] = m_Main.getHelpAbout();

    // Print menu actions
    m_actions[3] = "print.Current";
    m_actions[4] = "print.FtoB";
    m_actions[5] = "print.BtoF";
    m_actions[6] = "print.Double";
    // The four print items share one PrintListener instance.
    m_Listener[6] = m_Listener[5] = m_Listener[4] = 
       m_Listener[3] = new PrintListener(source);

    // File menu actions
    m_actions[7] = "file.Close";
    m_Listener[7] = new CloseListener(source);

    // Page menu actions
    m_actions[8] = "page.Next";
    m_Listener[8] = new DviPageDown(source);
    m_actions[9] = "page.Prev";
    m_Listener[9] = new DviPageUp(source);
    m_actions[10] = "page.First";
    m_Listener[10] = new DviFirstPage(source);
    m_actions[11] = "page.Last";
    m_Listener[11] = new DviLastPage(source);
    m_actions[12] = "page.Select";
    m_Listener[12] = new DviPageSelect(source);

    m_actions[13] = "file.Refresh";
    m_Listener[13] = new DviRefresh(source);

    m_actions[14] = "page.Zoom";
    m_Listener[14] = new DviSetZoom(source);

    m_actions[15] = "page.ScrollUp";
    m_Listener[15] = new DviScrollUp(source);
    m_actions[16] = "page.ScrollDown";
    m_Listener[16] = new DviScrollDown(source);

    // Create the top level menues
    fillOutMenues("file");

    // Cleanup
    m_actions = null;
    m_Listener = null;
  }

  private void fillOutMenues(String bar)
  {
    String s;
    JMenu menu;
    JMenuItem menu_item;
    StringTokenizer st;

    // The bar's list, such as "main.Menubar", gives top-level names in order; each needs a ".type"
    // value, because equals is called on it.
    st = new StringTokenizer(DviMain.getResourceString(bar + ".Menubar"));
    while(st.hasMoreTokens())
    {
      s = st.nextToken();
      // Ok what is it
      if(DviMain.getResourceString(s + ".type").equals("item"))
      {
        menu_item = createMenuItem(s);
        if(menu_item != null)
          add(menu_item);
      }
      else
      {
        menu = createMenu(s);
        if(menu != null)
          add(menu);
      }
    }
  }

  private JMenu createMenu(String item)
  {
    String s;
    JMenu m;
    int ch;
    StringTokenizer tokens;
    JMenuItem mi;
    JMenu sub;

    // Same scheme as DviMenu but with dotted lowercase keys and tool tips; the mnemonic here is
    // set without the CHAR_UNDEFINED check that items get.
    m = new JMenu(DviMain.getResourceString(item + ".label"));

    // Add the Tool Tip
    s = DviMain.getResourceString(item + ".tip");
    if(s != null)
    {
      m.setToolTipText(s);
    }

    // Add the mnemonic
    s = DviMain.getResourceString(item + ".mnemonic");
    if(s != null)
    {
      ch = GetKeyCode.getKeyCode(s);
      m.setMnemonic(ch);
    }

    // Get the new Item
    tokens = new StringTokenizer(DviMain.getResourceString(item));

    // Iterate over the items
    while(tokens.hasMoreTokens())
    {
      s = tokens.nextToken();
      if(s.equals("-"))
      {
        m.addSeparator();
      }
      else if(DviMain.getResourceString(s + ".type").equals("item"))
      {
        mi = createMenuItem(s);
        if(mi != null)
          m.add(mi);
      }
      else
      {
        sub = createMenu(s);
        if(sub != null)
          m.add(sub);
      }
    }

    return m;
  }

  private JMenuItem createMenuItem(String item)
  {
    String s;
    JMenuItem mi;

    mi = new JMenuItem(DviMain.getResourceString(item + ".label"));

    // Add the Tool Tip
    s = DviMain.getResourceString(item + ".tip");
    if(s != null)
    {
      mi.setToolTipText(s);
    }

    // Add the mnemonic
    s = DviMain.getResourceString(item + ".mnemonic");
    if(s != null)
    {
      int ch = GetKeyCode.getKeyCode(s);
      if(ch != KeyEvent.CHAR_UNDEFINED)
        mi.setMnemonic(ch);
    }

    // Add the Accelerator
    s = DviMain.getResourceString(item + ".accelerator");
    if(s != null)
    {
      KeyStroke ks = KeyStroke.getKeyStroke(s);
      if(ks != null)
        mi.setAccelerator(ks);
    }

    // See if we can find an action
    addAction(item, mi);

    // Return the item
    return mi;
  }

  /**
   * Items whose key matches no action name get no listener; the search is linear and the first
   * matching name wins.
   */
  private void addAction(String item, JMenuItem mi)
  {
    for(int i=0; i<m_actions.length; i++)
    {
      if(m_actions[i].equals(item))
      {
        mi.addActionListener(m_Listener[i]);
        break;
      }
    }
  }
}
