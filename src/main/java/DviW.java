import java.io.IOException;

/**
 * Moves right by w; opcode 147 reuses w, and higher opcodes read a new signed value and store it
 * in w.
 */
class DviW
	implements DviCommand
{
	private DviPage m_Page;
	private DviStack m_Stack;

	public DviW(DviPage page) {
		m_Page = page;
		m_Stack = m_Page.getStack();
	}

	public void execute(int c) {
		int i;

		// kW0 reuses the current w; the other opcodes read a new signed value
		if(c == kW0) {
			i = m_Stack.getw();
		} else {
			try {
				// c-kW1 is the operand size passed to getSigned; kW1 passes 0.
				i = m_Page.getFile().getSigned(c-kW1);
			} catch (IOException ioe) {
				System.err.println("DviW e=" + ioe.getMessage());
				ioe.printStackTrace();
				// On a read error neither w nor h changes.
				return;
			}
			m_Stack.setw(i);
		}
		m_Stack.addh(i);
	}
}
