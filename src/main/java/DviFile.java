import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window for one DVI file; it also owns the open file and gives the command classes primitive
 * readers.
 */
public class DviFile extends JFrame
{
   private DviMain m_Source;
   private JTextArea m_Log;
   private File m_ThisFile;
   private JScrollPane m_ScrollPane;

   private RandomAccessFile m_File = null;
   private DviPage m_Page = null;
   private long[] m_PageLoc;
   private int m_Num;
   private int m_Den;
   private int m_Mag;
   private double m_Scale;
   private int m_CurrentPage = 0;
   private int m_DefaultDoubleSide = -1;
   
   public DviFile(DviMain dviMain, File theFile)
   {
      super("DviFile");
      m_Source = dviMain;
      m_ThisFile = theFile;
      m_Log = m_Source.getLog();
      this.setTitle(m_ThisFile.getName());
      Container frameContainer = getContentPane();
      frameContainer.setLayout(new BorderLayout());
      DviMenuBar menuBar = new DviMenuBar(this);
      frameContainer.add(menuBar, BorderLayout.NORTH);
      m_Page = new DviPage(this);
      // A failed open is only logged, so the window is still built; later page calls then rely on
      // state openFile may not have set.
      if (openFile() == false)
      {
         m_Log.append("Not a valid DVI File.\n");
      }
      m_Page.setScale(m_Scale);
      setZoom(100);
      m_Page.setVisible(true);
      m_ScrollPane = new JScrollPane(m_Page,
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      Dimension paperSize = this.getPaperSize();
      Dimension scrollSize = new Dimension((int)paperSize.getWidth(), 
            (int)(0.75*paperSize.getWidth()));
      m_ScrollPane.setPreferredSize(scrollSize); 
      m_ScrollPane.setSize(scrollSize);
      frameContainer.add(m_ScrollPane, BorderLayout.CENTER);
      m_Page.doPage(0);
      this.pack();
      this.setVisible(true);
      m_ScrollPane.setVisible(true);
      m_Page.setVisible(true);
   }
   
   //-------------------------
   // Local file read operators
   
   public int getUnsigned(int n) throws IOException
   {
      byte buf[] = new byte[4];
      // The count returned by read is ignored, so a short read at end of file leaves zeros in the
      // unread bytes.
      m_File.read(buf, 0, n + 1);
      int result = buf[0] & 0xff;
      for (int i = 1; i <= n; i++)
      {
         int k = buf[i] & 0xff;
         result = (result << 8) | k;
      }
      return result;
   }
   
   /**
    * Like getUnsigned, but the first byte keeps its sign; for example 0xFF 0xFE with n=1 gives -2.
    */
   public int getSigned(int n) throws IOException
   {
      byte buf[] = new byte[4];
      m_File.read(buf, 0, n + 1);
      int result = buf[0];
      for (int i = 1; i <= n; i++)
      {
         int k = buf[i] & 0xff;
         result = (result << 8) | k;
      }
      return result;
   }
   
   public void seek(long location) throws IOException
   {
      m_File.seek(location);
   }
   
   public void read(byte[] buf, int off, int len) throws IOException
   {
      m_File.read(buf, off, len);
   }
   
   //-------------------------
   // Utility method
   
   private int unsignedBytes(byte[] buf, int i, int n)
   {
      int result = buf[i] & 0xff;
      for (int j = 1; j < n; j++)
      {
         int k = buf[i + j] & 0xff;
         result = (result << 8) | k;
      }
      return result;
   }
   /**
    * Same as unsignedBytes, but sign-extends from the first byte.
    */
   private int signedBytes(byte[] buf, int i, int n)
   {
      int result = buf[i];
      for (int j = 1; j < n; j++)
      {
         int k = buf[i + j] & 0xff;
         result = (result << 8) | k;
      }
      return result;
   }
   
   //---------------------------
   // Variable gets and sets
   
   public RandomAccessFile getFile()
   {
      return m_File;
   }

   public long getPageOffset(int j)
   {
      return m_PageLoc[j];
   }

   public double getScale()
   {
      return m_Scale;
   }

   public JTextArea getLog()
   {
      return m_Log;
   }

   public JScrollPane getScrollPane()
   {
      return m_ScrollPane;
   }

   public int getCurrentPage()
   {
      return m_CurrentPage;
   }

   /**
    * Sets the current page.
    * A page number less that the first page number sets the
    * page number to the first page. A page number greater
    * than the last page number sets the current page to
    * the last page.
    * @param page - The desired page number
    */
   public void setCurrentPage(int page)
   {
      m_CurrentPage = page;
      if (m_CurrentPage < 0)
      {
         m_CurrentPage = 0;
      }
      else
      {
         if (m_CurrentPage > m_PageLoc.length - 2)
         {
            m_CurrentPage = m_PageLoc.length - 2;
         }
      }
      m_Page.doPage(m_CurrentPage);
      m_Page.repaint();
   }
   
   public DviPage getPage()
   {
      return m_Page;
   }
   
   /**
    * Sets the view scale
    * @param percent - the desired scale as a percent of the paper size
    * such as 50 or 200 indicating 1/2 or 2x paper size
    */
   public void setZoom(int percent)
   {
      m_Page.setViewScale(.01 * percent);
   }
   
   /**
    * Returns the zoom as a percent of the paper size
    * @return - percent
    */
   public int getZoom()
   {
      return (int)(100.0 * m_Page.getViewScale());
   }
   
   /**
    * Returns the last page number
    * @return the last page number
    */
   public int getLastPageNumber()
   {
      return m_PageLoc.length - 2;
   }
   
   /**
    * Double-sided printing default value setting
    * @return default printing value
    */
   public int getDefaultDoubleSide()
   {
      // Values outside 0 to 7 count as unset, so the resource is read again on each call until a
      // valid value is stored.
      if (m_DefaultDoubleSide < 0 ||
            m_DefaultDoubleSide > 7)
      {
         String defaultDoubleSideString = 
               DviMain.getResourceString("PrintDoubleSided");
         try 
         {
            m_DefaultDoubleSide =Integer.parseInt(defaultDoubleSideString);
         } 
         catch (NumberFormatException nfe) 
         {
            System.err.println("String \"" + defaultDoubleSideString + 
                        "\" is not a valid integer");
            nfe.printStackTrace();
            // An unparsable resource falls back to 0.
            m_DefaultDoubleSide = 0;
         }
      }
      return m_DefaultDoubleSide;
   }
   
   /**
    * Set the default double sided print index.
    * The index range is not verified.
    * @param index = The new index value
    */
   public void setDefaultDoubleSide(int index)
   {
      m_DefaultDoubleSide = index; 
      m_Source.setProperty("PrintDoubleSided", 
            Integer.toString(m_DefaultDoubleSide)); 
   }
   

   /**
    * Get the DVI code numerator
    */
   public int getNum()
   {
      return m_Num;
   }

   /**
    * Get the DVI code denominator
    */
   public int getDen()
   {
      return m_Den;
   }

   /**
    * Get the DVI code magnification
    */
   public int getMag()
   {
      return m_Mag;
   }

   public DviMain getSource()
   {
      return m_Source;
   }

   /**
    * Get the page display area
    * @return the DviPage Object
    */
   public DviPage getDviPage()
   {
      return m_Page;
   }

   public Dimension getPaperSize()
   {
      return m_Source.getPaperSize();
   }
   
   private int m_PaperOrient = PageFormat.PORTRAIT;
   public int getPaperOrient()
   {
      return m_PaperOrient;
   }
   
   public void setPaperOrient(int orient)
   {
      m_PaperOrient = orient;
   }
   
   /**
    * Refresh the DVI display after re-reading the DVI file.
    */
   public void refresh()
   {
      System.out.println("Refresh");
      try
      {
         m_File.close();
      }
      catch (IOException e)
      {
         System.err.println("Close file error = " + e.getMessage());
         e.printStackTrace();
      }
      if (openFile() == false)
      {
         m_Log.append("Not a valid DVI File.\n");
      }
      m_Page.doPage(m_CurrentPage);
      System.out.println("Current page = " + m_CurrentPage);
      this.pack();
      m_Page.setVisible(false);
      m_Page.setVisible(true);
      m_Page.paint(m_Page.getGraphics());
   }
   
   // --------------------------------------------------
   // Private Methods
   // --------------------------------------------------

   private boolean openFile()
   {
     System.out.println("OpenFile");
      try
      {
         m_File = new RandomAccessFile(m_ThisFile, "r");
         m_Log.append("File: " + m_ThisFile.getName());
         int id = getUnsigned(0);
         DviPRE dviPre = new DviPRE(this);
         dviPre.execute(id);
         m_Scale = dviPre.getScale();
         m_Num = dviPre.getNum();
         m_Den = dviPre.getDen();
         m_Mag = dviPre.getMag();
         // Search for POSTPOST
         long loc = -1;
         DviSearchPostPost dviPostPost = new DviSearchPostPost(m_File);
         loc = dviPostPost.getPostLoc();
         if (loc < 0)
         {
            m_Log.append("Not a DVI File (no POSTPOST command)\n");
            m_File.close();
            return false;
         }
         // POSTPOST points back to POST, so the byte found there must be the POST opcode.
         m_File.seek(loc);
         // Check if file is a DVI file
         id = getUnsigned(0);
         if (id != DviCommand.kPOST)
         {
            m_Log.append("Not a DVI File (no POST command)\n");
            m_File.close();
            return false;
         }
         // Parse the post command
         DviPOST dviPost = new DviPOST(this);
         m_PageLoc = dviPost.getPageLoc(loc);
         return true;
      }
      catch (IOException e)
      {
         System.out.println("File " + m_ThisFile.getName() + " exception:" + e);
         return false;
      }
   }

}
