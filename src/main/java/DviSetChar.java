import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.io.IOException;

class DviSetChar implements DviCommand
{	
	// Local handles
	private DviPage		m_Page	= null;
	private DviStack	m_Stack	= null;
	private Graphics2D	m_g		= null;

	public DviSetChar(DviPage page)
	{
		// Setup
		m_Page	= page;
		m_Stack	= m_Page.getStack();
	}

	/**
	 * The Graphics is fetched on each call because paint and print each set a new one on the page.
	 */
	public void execute(int opcode)
	{
		// Setup
		m_g = m_Page.getGraphics2D();
		int aChar = 0;

		/* Get the character parameter which is in the next few
		   bytes following the opcode */
		try
		{
			// set1-set4 and put1-put4 read the character code after the opcode; any other opcode
			// is the character itself.
			if (kSet1 <= opcode && opcode <= kSet4)
				aChar = m_Page.getFile().getUnsigned(opcode - kSet1);
			else if (kPut1 <= opcode && opcode <= kPut4)
				aChar = m_Page.getFile().getUnsigned(opcode -kPut1);
			else
				aChar = opcode;
		}
		catch (IOException e)
		{
			System.err.println("DviSetChar e=" + e.getMessage());
			e.printStackTrace();
			return;
		}
		
		// Get the font metrics
		FontMetrics metrics = m_g.getFontMetrics();
		
		// Make adjustments to the number
		if (0 <= aChar && aChar <= 9)
			aChar += 0xA1;
		else if (10 <= aChar && aChar <= 32)
		{
			// Same remapping as DviPage.simpleSetChar: 10 becomes 0xAD and 32 becomes 0xC3, while
			// 20 would land on 0xB7 and goes to 0x2219.
			aChar += 0xA3;
			if (aChar == 0xB7) aChar = 0x2219;
		}
		else if (aChar == 127)
			aChar = 0xC4;

		char t[] = new char[1];
		t[0] = (char)aChar;
		
		// Draw the characters
		float h = m_Stack.gethh();
		float v = m_Stack.getvv();
		String s = new String(t,0,1);
		m_g.drawString(s,h,v);
		 
		// Put commands (133-136) leave the position unchanged
		if (!(kPut1 <= opcode && opcode <= kPut4))
			{
				// Get the width of the string
				float width = metrics.stringWidth(s);
		
				// Adjust the stack for the width
				m_Stack.addHoriz(width);
			}
	}
}
