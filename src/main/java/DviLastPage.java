/*
 * Action listener that jumps to the last page, whose index is the page-location table length minus
 * two.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DviLastPage implements ActionListener
{
   private DviFile m_File;

   public DviLastPage(DviFile dviFile)
   {
      m_File = dviFile;
   }

   public void actionPerformed(ActionEvent event)
   {
      int last = m_File.getLastPageNumber();
      m_File.setCurrentPage(last);
   }

}
