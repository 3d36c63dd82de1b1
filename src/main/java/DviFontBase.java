import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Process-wide cache of base fonts, keyed by name and filled in order of first request, with room
 * for 128 entries.
 */
public class DviFontBase
{
   static private String[] m_Name = new String[128];
   static private Font[] m_Font = new Font[128];
   static private int m_nFonts = 0;
   static private String m_FontFileName = null;

   private final void DviFontBase()
   {
      // Not to be used
   }
   
   public static Font getFontBase(String str)
   {
      int i;
      // The arrays are cleared only while the cache is empty.
      if (m_nFonts == 0)
      {
         for (i = 0; i < m_Name.length; i++)
         {
            m_Name[i] = null;
            m_Font[i] = null;
         }
      }
      else
      {
         for (i = 0; i < m_nFonts; i++)
         {
            if (m_Name[i].equals(str))
            {
               return m_Font[i];
            }
         }
      }
      // Running past 128 cached fonts ends the program.
      if (m_nFonts >= m_Name.length)
      {
         Exception e = new Exception("Out of memory");
         System.err.println("getFontBase message = " + e.getMessage());
         e.printStackTrace();
         System.exit(1);
      }
      // The system font is tried first; decode gives the default Dialog font for a name that is
      // not installed, and only then does the file and archive lookup below run.
      Font f = Font.decode(str + "-1");
      m_Font[m_nFonts] = f;
      if (f.getFamily().equals(Font.DIALOG))
      {
         if (m_FontFileName == null)
         {
            m_FontFileName = DviMain.getResourceString("FontFile");
            if (m_FontFileName == null ||
                  m_FontFileName.length() <= 0)
            {
               System.err.println("Error: missing font file");
               System.exit(1);
            }
         }
         // Loose .ttf files are looked for beside the configured font file, and the archive is
         // searched only if none is found.
         String filePath = new File(m_FontFileName).getParent();
         String fontPath = filePath + System.getProperty("file.separator") +
               str + ".ttf";
         File fontFile = new File(fontPath);
         ZipFile zipFile = null;
         InputStream fontIn = null;
         try
         {
            // Names that lead outside the font folder, such as ones containing "..", are handled
            // like a missing file and go to the archive.
            if (!isInsideFolder(new File(filePath +
                  System.getProperty("file.separator")), fontFile))
            {
               throw new FileNotFoundException(fontPath);
            }
            fontIn = new FileInputStream(fontFile);
         }
         catch (FileNotFoundException fnfe)
         {
            try
            {
               zipFile = new ZipFile(m_FontFileName);
            }
            catch (IOException ioe)
            {
               System.err.println("IO error " + ioe.getMessage());
               ioe.printStackTrace();
               return f;
            }
            String zipName = str + ".ttf";
            ZipEntry zipEntry = null;
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            // If no entry matches, zipEntry is left null and nothing is read.
            while (e.hasMoreElements())
            {
               zipEntry = e.nextElement();
               if (zipName.compareToIgnoreCase(zipEntry.getName()) == 0)
               {
                  // Found font file
                  break;
               }
               zipEntry = null;
            }
            try
            {
               fontIn = zipEntry == null ? null : zipFile.getInputStream(zipEntry);
            }
            catch (IOException ioe)
            {
               System.err.println("IO error " + ioe.getMessage());
               ioe.printStackTrace();
            }
         }
         if (fontIn != null)
         {
            try
            {
               // If fontIn is null or the font cannot be read, the slot keeps the default font,
               // and the name is still cached with it.
               m_Font[m_nFonts] = Font.createFont(Font.TRUETYPE_FONT, fontIn);
            }
            catch (FontFormatException ffe)
            {
               System.err.println("Font Format error " + ffe.getMessage());
               ffe.printStackTrace();
            }
            catch (IOException ioe)
            {
               System.err.println("Font File IO error " + ioe.getMessage());
               ioe.printStackTrace();
            }
         }
         try
         {
            if (fontIn != null) {fontIn.close();}
            if (zipFile != null) {zipFile.close();}
         }
         catch (IOException ioExcept)
         {
            System.err.println("Error closing files = " + 
                  ioExcept.getMessage());
            ioExcept.printStackTrace();
         }
      }
      // The name is recorded only on the paths that reach here; an archive that cannot be opened
      // returns the default font early and leaves the counter unchanged, so the next call retries.
      m_Name[m_nFonts] = str;
      m_nFonts++;
      return m_Font[m_nFonts-1];
   }

   /**
    * Compares canonical paths, so symbolic links and ".." are resolved first; any error counts as
    * outside.
    */
   private static boolean isInsideFolder(File folder, File file)
   {
      try
      {
         String folderPath = folder.getCanonicalPath();
         // The trailing separator stops a sibling folder with the same prefix from matching.
         if (!folderPath.endsWith(File.separator))
         {
            folderPath += File.separator;
         }
         return file.getCanonicalPath().startsWith(folderPath);
      }
      catch (IOException ioe)
      {
         return false;
      }
   }
   
}
