/*
 * Action listener that jumps to page 0; setCurrentPage clamps the number and then redraws the
 * page.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DviFirstPage implements ActionListener
{
   private DviFile m_File;

   public DviFirstPage(DviFile dviFile)
   {
      m_File = dviFile;
   }

   public void actionPerformed(ActionEvent event)
   {
      m_File.setCurrentPage(0);
   }

}
