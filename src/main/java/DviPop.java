/**
 * Handles the DVI pop opcode by popping the page's shared DviStack.
 */
class DviPop implements DviCommand
{
    private DviStack		m_Stack		= null;
    
    public DviPop(DviStack stack) { m_Stack = stack; }
    
    public void execute(int opcode)
    {
	// Pop the stack
	m_Stack.pop();
    }
}
