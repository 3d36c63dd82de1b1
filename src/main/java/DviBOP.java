/*
 * Handles the begin-of-page opcode: it resets the page's stack and current font, then reads past
 * the page header so that the next byte read is the page's first command.
 */
import java.io.IOException;

// Class for the DVI BOP command
class DviBOP implements DviCommand
{
   private DviPage m_Page;
   public DviBOP(DviPage dviPage)
   {
      m_Page = dviPage;
   }

   public void execute(int c)
   {
      m_Page.getStack().reset();
      m_Page.setFont(-1);
      int count[] = new int[10];
      DviFile dviFile = m_Page.getFile();
      try
      {
         // Each getSigned(3) reads four big-endian bytes with sign extension, so the ten counts
         // plus the trailing offset use 44 bytes.
         count[0] = dviFile.getSigned(3);
         count[1] = dviFile.getSigned(3);
         count[2] = dviFile.getSigned(3);
         count[3] = dviFile.getSigned(3);
         count[4] = dviFile.getSigned(3);
         count[5] = dviFile.getSigned(3);
         count[6] = dviFile.getSigned(3);
         count[7] = dviFile.getSigned(3);
         count[8] = dviFile.getSigned(3);
         count[9] = dviFile.getSigned(3);
         // Skip the previous page offset
         dviFile.getSigned(3);
      }
      catch (IOException e)
      {
         System.err.println("DviBOP e=" + e.getMessage());
         e.printStackTrace();
      }
   }

}
