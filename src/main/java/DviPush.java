/**
 * Handles the DVI push opcode by pushing the page's shared DviStack.
 */
class DviPush implements DviCommand
{
    private DviStack		m_Stack		= null;
    
    public DviPush(DviStack stack) { m_Stack = stack; }
    
    public void execute(int opcode)
    {
	// Push the stack
	m_Stack.push();
    }
}
