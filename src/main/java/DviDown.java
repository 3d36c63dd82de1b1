/*
 * Moves the current vertical position by a signed amount read from the file.
 */
import java.io.IOException;

// Class for DVI down command
class DviDown implements DviCommand
{
   private DviPage m_Page;
   private DviStack m_Stack;
 
   public DviDown(DviPage dviPage)
   {
      m_Page = dviPage;
      m_Stack = m_Page.getStack();
   }

   public void execute(int c)
   {
      int k;
      try
      {
         // Opcode 157 reads one byte, so 0xFF gives -1; a read failure returns before the position
         // changes.
         k = m_Page.getFile().getSigned(c - DviCommand.kDown1);
      }
      catch (IOException e)
      {
         System.err.println("DviDown e=" + e.getMessage());
         e.printStackTrace();
         return;
      }
      m_Stack.addv(k);
   }

}
