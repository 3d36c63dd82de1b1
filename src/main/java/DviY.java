import java.io.IOException;

/**
 * Moves down by y; opcode 161 reuses y, and higher opcodes read and store a new y.
 */
class DviY
	implements DviCommand
{
	private DviPage m_Page;
	private DviStack m_Stack;

	public DviY(DviPage page) {
		m_Page = page;
		m_Stack = m_Page.getStack();
	}

	public void execute(int c) {
		int i;

		// kY0 reuses the current y; the other opcodes read a new signed value
		if(c == kY0) {
			i = m_Stack.gety();
		} else {
			try {
				// c-kY1 is the operand size passed to getSigned; kY1 passes 0.
				i = m_Page.getFile().getSigned(c-kY1);
			} catch (IOException ioe) {
				System.err.println("DviY e=" + ioe.getMessage());
				ioe.printStackTrace();
				// On a read error neither y nor v changes.
				return;
			}
			m_Stack.sety(i);
		}
		m_Stack.addv(i);
	}
}
