import java.awt.geom.Rectangle2D;
import java.io.IOException;

class DviSetRule	implements DviCommand
{
    // Local handles
    private DviPage		m_Page		= null;
    private DviStack		m_Stack		= null;

    public DviSetRule(DviPage page)
    {
	// Setup
	m_Page = page;
	m_Stack = m_Page.getStack();
    }

    public void execute(int opcode)
    {
	// Setup
	int height = 0;
	int width = 0;

	// Set the size
	try
	{
	    // Height comes before width in the stream. If a read fails, a value left at 0 skips the
	    // fill.
	    height = m_Page.getFile().getSigned(3);
	    width = m_Page.getFile().getSigned(3);
	}
	catch (IOException e)
	{
	    System.err.println("DviSetRule e=" + e.getMessage());
	    e.printStackTrace();
	}

	// Create the rectangle to fill
	if (height > 0 && width > 0)
	{
	    // Get the corner
	    float x0 = m_Stack.gethh();
	    float y0 = m_Stack.getvv();

	    // Go to next corner
	    m_Stack.addh(width);
	    // Subtracting height gives the top edge, so the rectangle spans x0..x1 and y1..y0.
	    m_Stack.addv(-height);
		
	    // Now get the new corner
	    float x1 = m_Stack.gethh();
	    float y1 = m_Stack.getvv();

	    // We want to do swaps so we get a positive rectangle
	    Rectangle2D.Float rule =
		new Rectangle2D.Float(x0,y1,x1-x0,y0-y1);

	    // Draw the rule
	    m_Page.getGraphics2D().fill(rule);
		
	    // Move back
	    m_Stack.addh(-width);
	    // The position is restored so that only the set-rule advance below moves h.
	    m_Stack.addv(height);
	}

	// Set rule (132) advances horizontally; put rule does not
	if (opcode == kSetRule)
	    m_Stack.addh(width);
    }
}
