import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

// *** Listener for page printing ***
// *** invoke actionPerformed when a print command is chosen in the DviFile window *** 
public class PrintListener implements ActionListener
{
	// instance variables
	private DviFile m_Source;
	/**
	 * Starts at 16, the option used for printing the current page.
	 */
	private int m_DefaultDoubleSide = 0;
	private int m_PrintOption = DviPage.kPrintCurrentPage;
	private int m_PaperSize = 70;
		
	// define constructor to make the source object available to listener
	public PrintListener(DviFile source) {
		m_Source = source;
	}	// constructor
		
	// define what to do when a print command is activated from DviFile window
	public void actionPerformed(ActionEvent e) {
		String result = e.getActionCommand();
		
		if (result.equals(getResourceString("print.Current.label"))) {
			// 16 prints the current page, 17 front to back, 18 back to front; these values go to
			// the page's setPrintOption.
			m_PrintOption = DviPage.kPrintCurrentPage;
			
		} else if (result.equals(getResourceString("print.FtoB.label"))) {
			m_PrintOption = DviPage.kPrintAllPagesFrontToBack;
			
		} else if (result.equals(getResourceString("print.BtoF.label"))) {
			m_PrintOption = DviPage.kPrintAllPagesBackToFront;
			
		} else if (result.equals(getResourceString("print.Double.label"))) {
			PrintDoubleSided pds = 
				new PrintDoubleSided(m_Source, getResourceString("print.Double.label"));
			pds.setLocationRelativeTo(m_Source.getContentPane());
			pds.pack();
			pds.setVisible(true);
			// Double-sided printing is handled by its own dialog, so this listener returns before
			// starting a print job.
			return;
			
		} else {
			System.out.println("Print Listener: " + result);
			return;
		}
		
		// The option is set before the dialog, so it stays on the page even if the user cancels.
		m_Source.getPage().setPrintOption(m_PrintOption);
		PrinterJob pJob = PrinterJob.getPrinterJob();
		if (pJob.printDialog()) {
			
			// get the page format
			PageFormat pf = pJob.defaultPage();
			pf.setOrientation(m_Source.getPaperOrient());
			Dimension size = m_Source.getPaperSize();
			Paper paper = pf.getPaper();
			// Sets both the paper size and the imageable area to the document size with zero
			// margins.
			paper.setSize(size.getWidth(), size.getHeight());
			paper.setImageableArea(0,0,size.getWidth(),size.getHeight());
			pf.setPaper(paper);
			
			// set the page and print option
			pJob.setPrintable(m_Source.getPage(), pf);

			try {
				pJob.print();
			} catch (PrinterException pe) {
				System.out.println("PrintListener e=" + pe.getMessage());
				pe.printStackTrace();
			}
		} else {
			m_Source.getLog().append("User aborted Print.\n");
		}
	}
	/**
	 * Looks up resource strings through DviMain's static resource lookup.
	 */
	private String getResourceString(String key) {
		return(DviMain.getResourceString(key));
	}
}	// class PrintListener
