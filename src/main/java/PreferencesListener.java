import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

// *** Listener for File/Preferences commands ***
public class PreferencesListener implements ActionListener
{
	// instance variable
	private DviMain m_Source;

	// define constructor to make the source object available to listener
	public PreferencesListener(DviMain source) {
		m_Source = source;
	}
	
	/**
	 * Font label opens a font chooser, the Preferences label does nothing, and any other command
	 * is tried as a paper size.
	 */
	public void actionPerformed(ActionEvent pl) {
		String result = pl.getActionCommand();
		
		if (result.equals(DviMain.getResourceString("main.Font.label"))) {
			findBaKoMaFontFile();
		} else if (result.equals(DviMain.getResourceString("main.Preferences.label"))) {
		} else {
			getPaperSize(result);
		}		
	}

	// find the basic Ba Ko Ma font file (Computer Modern)
	private void findBaKoMaFontFile() {
		final JFileChooser fc = new JFileChooser();
		
		// show the current font path
		String fontDir = DviMain.getResourceString("FontFile");
		File PrevFont = new File(fontDir);
		// PrevFont is never null here, so the directory is always set, even when the FontFile
		// value names no real directory.
		if (PrevFont != null) fc.setCurrentDirectory( PrevFont );
		
		// create and add the font file filter
		DviFontFileFilter dff = new DviFontFileFilter();
		fc.addChoosableFileFilter(dff);
		fc.addChoosableFileFilter(fc.getAcceptAllFileFilter());
		fc.setFileFilter(dff);
		int returnVal = fc.showOpenDialog(m_Source);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			String s = f.getAbsolutePath();
			// Saves the absolute path under FontFile, which later choosers use as their starting
			// directory.
			m_Source.setProperty("FontFile", s);
		}
	}

	// array of paper sizes (width, height pairs)
	// in units of 1/72 inch (72 dpi)
	private static final int[] m_Sizes = {2384,2835,1684,2384,
		1190,1684,842,1190,595,842,420,595,298,420,209,298,914,
		1262,667,914,2835,4008,2004,2835,1417,2004,1001,1417,
		709,1001,499,709,354,499,249,354,176,249,125,176,88,125,
		1837,578,578,919,919,649,649,459,459,323,3090,2186,3628,2551,
		2551,1814,1814,1276,1276,907,907,638,
		2438,3458,1729,2438,1219,1729,612,792,612,1008,
		792,1224,1224,792,
		522,756,954,1188,
		1044,1332,954,1584,954,1782,
		1116,1440,1188,1512,1260,1584,1296,1656,
		1368,1728,1440,1800,1584,2160};
	/**
	 * Entry i here pairs with m_Sizes[2*i] as width and m_Sizes[2*i+1] as height, so both arrays
	 * must keep the same order.
	 */
	private static final String[] sizeNames = {
		"A0","A1","A2","A3","A4","A5","A6","A7","A3Extra","A4Extra",
		"B0","B1","B2","B3","B4","B5","B6","B7","B8","B9","B10",
		"C2","C3","C4","C5","C6",
		"D0",
		"SRA0","SRA1","SRA2","SRA3","SRA4",
		"RA0","RA1","RA2",
		"USLetter","USLegal","USLedger","USTabloid","USExecutive",
		"Foolscap","SmallPost","Sheet3cap","Sheet2cap","Demy",
		"LargePost","SmallMedium","Medium","SmallRoyal","Royal",
		"Imperial"};

	// check for paper size
	private boolean getPaperSize(String result) {
		for (int i = 0; i < sizeNames.length; i++) {
			String test = DviMain.getResourceString("paperSize." + sizeNames[i] + ".label");
			// Skips sizes with no label resource, so only labelled sizes can be matched.
			if (test == null) continue;
			if (test.equals(result)) {
				m_Source.setPaperSize(m_Sizes[2*i], m_Sizes[2*i+1]);
				return true;
			}
		}
		// false means the command matched no paper size, and nothing changes.
		return false;
	}
}
