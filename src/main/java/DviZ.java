import java.io.IOException;

/**
 * Moves down by z; opcode 166 reuses z, and higher opcodes read and store a new z.
 */
class DviZ
	implements DviCommand
{
	private DviPage m_Page;
	private DviStack m_Stack;

	public DviZ(DviPage page) {
		m_Page = page;
		m_Stack = m_Page.getStack();
	}

	public void execute(int c) {
		int i;

		// kZ0 reuses the current z; the other opcodes read a new signed value
		if(c == kZ0) {
			i = m_Stack.getz();
		} else {
			try {
				// c-kZ1 is the operand size passed to getSigned; kZ1 passes 0.
				i = m_Page.getFile().getSigned(c-kZ1);
			} catch (IOException ioe) {
				System.err.println("DviZ e=" + ioe.getMessage());
				ioe.printStackTrace();
				// On a read error neither z nor v changes.
				return;
			}
			m_Stack.setz(i);
		}
		m_Stack.addv(i);
	}
}
