/*
 * Builds a dialog for two-pass double-sided printing from resource strings and runs both passes
 * through the Java print API. The constructor reads the token list under print.Double and adds a
 * menu item, a label or a group of radio buttons for each token, according to that token's .type
 * resource. It keeps the action commands of the three known menu items so it can tell them apart
 * later. Radio selection starts from the owning DviFile's double-side value and is written back to
 * it on every action.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

class PrintDoubleSided
	extends JDialog
	implements ActionListener
{
	/**
	 * A three-bit option: radio pair 0/1 gives bit 2, pair 2/3 gives bit 1 and pair 4/5 gives bit
	 * 0, and a set bit selects the odd radio of its pair.
	 */
	private int m_DefaultDoubleSide = 0;
	private JRadioButton radios[] = null;
	private DviFile m_Source = null;
	private String m_Description;
	private String m_PrintPasses;
	private String m_CloseMenu;

	PrintDoubleSided(DviFile source, String name) {

		super(source, name);
		m_Source = source;
		m_DefaultDoubleSide = m_Source.getDefaultDoubleSide();
		// The resources must supply exactly six radio entries across all groups: a seventh
		// overflows this array, and fewer leave slots that actionPerformed reads as null.
		radios = new JRadioButton[6];
		int ic = 0;

		Container cont = getContentPane();
		cont.setLayout(new GridLayout(0,1));

		//extract the section name, convert it to a token
		String item;
		String prop = DviMain.getResourceString("print.Double");
		StringTokenizer t = new StringTokenizer(prop);
		while (t.hasMoreElements()) {
			item = t.nextToken();
			
			// look for an item
			prop = DviMain.getResourceString(item+".type");
			if (prop.equals("item")) {
				JMenuItem jmi = new JMenuItem(DviMain.getResourceString(item+".label"));
				prop = DviMain.getResourceString(item+".mnemonic");
				if (prop != null)
					jmi.setMnemonic(GetKeyCode.getKeyCode(prop));
				jmi.addActionListener(this);
				cont.add(jmi);
				
				// A JMenuItem's action command defaults to its label text, so these three strings
				// identify which item fired.
				if (item.equals("print.DoubleDesc")) m_Description = jmi.getActionCommand();
				else if (item.equals("print.DoubleDoIt")) m_PrintPasses = jmi.getActionCommand();
				else if (item.equals("print.DoubleClose")) m_CloseMenu = jmi.getActionCommand();
				
			// look for a label
			} else if (prop.equals("label")) {
				JLabel jlbl = new JLabel(DviMain.getResourceString(item+".label"));
				cont.add(jlbl);
				
			} else if (prop.equals("group")) {
				ButtonGroup bg = new ButtonGroup();
				JRadioButton jrb;
				StringTokenizer t2 = new StringTokenizer(DviMain.getResourceString(item));
				while (t2.hasMoreElements()) {
					item = t2.nextToken();
					prop = DviMain.getResourceString(item+".type");
					if (prop.equals("radio")) {
						// Below, radio ic is selected when bit (2 - ic/2) equals ic's low bit; for
						// example, with default 5 (binary 101), radio 1 is selected for bit 2,
						// radio 2 for bit 1 and radio 5 for bit 0.
						jrb = new JRadioButton(DviMain.getResourceString(item+".label"));
						prop = DviMain.getResourceString(item+".mnemonic");
						if (prop != null)
							jrb.setMnemonic(GetKeyCode.getKeyCode(prop));
						// each pair of radios maps to one bit of the double side option
						jrb.setSelected(((m_DefaultDoubleSide >> 2 - (ic >> 1)) & 1) == (ic & 1));
						bg.add(jrb);
						cont.add(jrb);
						radios[ic] = jrb;
						ic++;
					}
				}
			}
		}
	}

	/**
	 * Every action first folds the radios back into the option and stores it in the DviFile, so
	 * even Close keeps the choice; for example, radios 1 and 5 selected give 4 + 1 = 5.
	 */
	public void actionPerformed(ActionEvent e) {
		int ans = 0;

		if (radios[1].isSelected()) ans +=4;
		if (radios[3].isSelected()) ans +=2;
		if (radios[5].isSelected()) ans +=1;
		m_Source.setDefaultDoubleSide(ans);
		m_DefaultDoubleSide = ans;

		String result = e.getActionCommand();

		if (result.equals(m_Description)) {
			// Showing the description does not close the dialog; the checks below then test for
			// the other commands.
			JOptionPane.showConfirmDialog(this,
				DviMain.getResourceString("print.DoubleDesc.message"),
				"Double Sided Printing Description",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
		}
		
		if (result.equals(m_CloseMenu)) {
			dispose();
			return;
		}

		if (result.equals(m_PrintPasses)) {
			PrinterJob pJob = PrinterJob.getPrinterJob();
			if (pJob.printDialog()) {

				// get the page format
				PageFormat pf = pJob.defaultPage();
				// The paper size and a full-page imageable area come from the DviFile, so the page
				// prints at its chosen size with no margins.
				pf.setOrientation(m_Source.getPaperOrient());
				Dimension size = m_Source.getPaperSize();
				Paper paper = pf.getPaper();
				paper.setSize(size.getWidth(), size.getHeight());
				paper.setImageableArea(0,0,size.getWidth(),size.getHeight());
				pf.setPaper(paper);

				// set the page and print option
				pJob.setPrintable(m_Source.getPage(), pf);

				// print the first pass
				m_Source.getPage().setPrintOption(m_DefaultDoubleSide);
				try {
					pJob.print();
				} catch (PrinterException pe) {
					System.out.println("PrintListener e=" + pe.getMessage());
					pe.printStackTrace();
					// no second pass over a failed first one; the dialog stays open
					return;
				}

				// check to see if the operator wants to print the second pass
				int ok = JOptionPane.showConfirmDialog(this,
					DviMain.getResourceString("print.DoubleDoIt.message"),
					DviMain.getResourceString("print.DoubleDoIt.label2"),
					JOptionPane.OK_CANCEL_OPTION);

				// if ok, then print the second pass
				if (ok == JOptionPane.OK_OPTION) {
					// Adding 8 sets a bit above the three option bits to mark the second pass
					// while keeping the same choice; for example, 5 becomes 13.
					m_Source.getPage().setPrintOption(m_DefaultDoubleSide + 8);
					try {
						pJob.print();
					} catch (PrinterException pe) {
						System.out.println("PrintListener e=" + pe.getMessage());
						pe.printStackTrace();
					}
				}
			} else {
				m_Source.getLog().append("User aborted Print.\n");
			}
			// Reached after both passes or after the print dialog is cancelled, so the dialog
			// closes in either case.
			dispose();
		}
	}
}
