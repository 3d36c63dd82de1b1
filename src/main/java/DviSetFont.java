import java.io.IOException;

class DviSetFont implements DviCommand
{
	private DviPage	m_Page	= null;
	
	public DviSetFont(DviPage page) { m_Page = page; }
	
	public void execute(int opcode)
	{
		// Setup
		int fontId = 0;

		if (171 <= opcode && opcode <= 234)
			fontId = opcode - 171;
		else
		{
			// Read the font number that follows the opcode
			try
			{
				fontId = m_Page.getFile().getSigned(opcode - 235);
			}
			catch (IOException e)
			{
				System.err.println("DviSetFont e=" + e.getMessage());
				e.printStackTrace();
				return;
			}
		}
		
		// Set the font
		m_Page.setFont(fontId);
	}
}
