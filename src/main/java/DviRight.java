/*
 * Handles DVI right opcodes by reading a signed distance after the opcode and adding it to the
 * stack's horizontal position.
 */
import java.io.IOException;

class DviRight implements DviCommand
{
    // Local handles
    private DviPage		m_Page		= null;
    private DviStack		m_Stack		= null;

    public DviRight(DviPage page)
    {
	// Setup
	m_Page = page;
	m_Stack = m_Page.getStack();
    }

    public void execute(int opcode)
    {
	// Setup
	int distance = 0;

	// Get the distance
	try
	{
	    // The opcode's offset from kRight1 picks how wide a distance getSigned reads.
	    distance = m_Page.getFile().getSigned(opcode - kRight1);
	}
	catch (IOException e)
	{
	    System.err.println("DviRight e=" + e.getMessage());
	    e.printStackTrace();
	    return;
	}

	// Adjust the horizontal
	m_Stack.addh(distance);
    }
}
