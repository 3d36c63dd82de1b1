import java.io.File;

import javax.swing.filechooser.FileFilter;

// *** File chooser filter that shows folders and DVI files ***
public class DviFileFilter extends FileFilter
{
	public boolean accept(File f) {
		// Lower-casing lets .DVI match as well; folders pass so the user can browse into them.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".dvi");
	}

	public String getDescription() {
		return "DVI Files (*.dvi)";
	}
}
