import java.io.IOException;

/**
 * Moves right by x; opcode 152 reuses x, and higher opcodes read and store a new x.
 */
class DviX
	implements DviCommand
{
	private DviPage m_Page;
	private DviStack m_Stack;

	public DviX(DviPage page) {
		m_Page = page;
		m_Stack = m_Page.getStack();
	}

	public void execute(int c) {
		int i;

		// kX0 reuses the current x; the other opcodes read a new signed value
		if(c == kX0) {
			i = m_Stack.getx();
		} else {
			try {
				// c-kX1 is the operand size passed to getSigned; kX1 passes 0.
				i = m_Page.getFile().getSigned(c-kX1);
			} catch (IOException ioe) {
				System.err.println("DviX e=" + ioe.getMessage());
				ioe.printStackTrace();
				// On a read error neither x nor h changes.
				return;
			}
			m_Stack.setx(i);
		}
		m_Stack.addh(i);
	}
}
