/*
 * Reads a font definition's operands from the file, builds a DviFont from them and registers it on
 * the page under its font number.
 */
import java.io.IOException;

//Class for the DVI font define command
class DviDefineFont implements DviCommand
{
   private DviFile m_File;
  
   public DviDefineFont(DviFile dviFile)
   {
      m_File = dviFile;
   }

   public void execute(int c)
   {
      int k;

      try
      {
         // c - kDefineFont1 is 0 to 3, and getUnsigned reads that many plus one bytes, so opcode
         // 245 reads a 3-byte font number.
         k = m_File.getUnsigned(c - DviCommand.kDefineFont1);
         int checksum = m_File.getSigned(3);
         int scale = m_File.getSigned(3);
         int design = m_File.getSigned(3);
         int areaLength = m_File.getUnsigned(0);
         int nameLength = m_File.getUnsigned(0);
         int l = areaLength + nameLength;
         // Area and name bytes are read together as one string; the area length is passed on
         // separately.
         byte buf[] = new byte[l];
         m_File.read(buf, 0, l);
         String str = new String(buf, 0, l);
         DviFont dviFont = new DviFont(checksum, scale, design,
               areaLength, nameLength, str, m_File.getDviPage());
         m_File.getDviPage().defineFont(k, dviFont);
      }
      catch (IOException e)
      {
         System.err.println("DviSetFont e=" + e.getMessage());
         e.printStackTrace();
      }
   }


}
