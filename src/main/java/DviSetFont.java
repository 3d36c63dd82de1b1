import java.io.IOException;

class DviSetFont implements DviCommand
{
	private DviPage	m_Page	= null;
	
	public DviSetFont(DviPage page) { m_Page = page; }
	
	public void execute(int opcode)
	{
		// Setup
		int fontId = 0;

		// Opcodes kFirstFont..kLastFont carry the font number themselves, so kFirstFont+3 selects
		// font 3. Other opcodes read a signed number after the opcode.
		if (kFirstFont <= opcode && opcode <= kLastFont)
			fontId = opcode - kFirstFont;
		else
		{
			// Read the font number that follows the opcode
			try
			{
				fontId = m_Page.getFile().getSigned(opcode - kFont1);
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
