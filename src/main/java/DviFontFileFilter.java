import java.io.File;

import javax.swing.filechooser.FileFilter;

// *** File chooser filter that shows folders and the font archive named by FontFile ***
public class DviFontFileFilter extends FileFilter
{
	// the archive's file name, such as bakoma.zip
	private String m_Name = new File(DviMain.getResourceString("FontFile")).getName();

	/**
	 * Only the archive's bare file name is compared, ignoring case, so an archive of that name in
	 * any folder passes.
	 */
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().equalsIgnoreCase(m_Name);
	}

	public String getDescription() {
		return "Font archive (" + m_Name + ")";
	}
}
