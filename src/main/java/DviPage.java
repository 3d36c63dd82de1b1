import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Handle a single page from the file
 **/
class DviPage extends JLabel implements Printable, Scrollable
{
    /** The <tt>DviFile</tt> which contains this <tt>DviPage</tt>. */
    private DviFile		m_File		= null;
    
    /** The currently in-scope <tt>DviStack</tt>. */
    private DviStack		m_Stack		= null;
    
    /** The array of DVI counters */
    private int			m_Counters[]	= new int[10];
    
    /** The font is next to be used. */
    private int			m_Font		= -1;
    
    /** The array of DVI commands. */
    private DviCommand		m_Commands[]	= null;
    
    /** The page number that is currently being displayed. */
    private int			m_CurrentPage       = -1;
    
    /** The scale that we are currently viewing the page at */
    private double		m_ViewScale         = 2.0;
    
    /** Whether we are painting for a graphics file or for viewing */
    private boolean		m_ViewFlag          = true;
    
    /** Length of the font array */
    private static final int	kFontArrayLength    = 128;
    
    /** Scale factor */
    public static final double kScale		= .100;
    
    //-----------------------------------------------------
    // Variables for printing
    //-----------------------------------------------------
    
    final static public int kPrintCurrentPage = 16;
    final static public int kPrintAllPagesFrontToBack = 17;
    final static public int kPrintAllPagesBackToFront = 18;

    /**
     * The default prints only the displayed page.
     */
    private int		m_PrintOption = kPrintCurrentPage;

    
    /********************************************************************************/
    /*																				*/
    /* Construction																	*/
    /*																				*/
    /********************************************************************************/	
    
    public DviPage(DviFile file)
    {
		super();
			
		m_File = file;
			
		// Setup the stack
		m_Stack = new DviStack();
		
		// Setup the counters
		for (int i = 0; i < 10; i++)
		    m_Counters[i] = 0;
		
		// Set the page size
		Dimension d = m_File.getPaperSize();
		// The display size is the paper size times the view scale, so 600 x 800 at 2.0 gives 1200
		// x 1600.
		d = new Dimension((int)(d.getWidth()*m_ViewScale),
				  (int)(d.getHeight()*m_ViewScale));
		setPreferredSize(d);
		setSize(d);
		setVisible(true);

		// Setup the command table
		setCommandTable();
    }
    
    //////////////////////////////////////////////////
    // Printing routines
    //////////////////////////////////////////////////
	   
    public int print(Graphics g,
		     PageFormat pf,
		     int page) throws PrinterException
    {
	    // Maps the printer's page index to a DVI page index by m_PrintOption. The printer keeps
	    // asking for higher indexes until NO_SUCH_PAGE comes back, which ends the job.
	    int doPage = 0;
	    int cPage;
				
	    switch (m_PrintOption)
	    {
	    // Reverse order. With last page 9, indexes 0..9 give pages 9..0, and index 10 gives -1,
	    // which the range check below rejects.
	    case kPrintAllPagesBackToFront:	// page is 0,1,2...
		doPage = m_File.getLastPageNumber() - page;
		break;
					
	    case kPrintAllPagesFrontToBack:	// page is 0,1,2...
		doPage = page;
		break;
					
	    // Even DVI pages only: indexes 0, 1, 2 give pages 0, 2, 4.
	    case 0:	// page is 0,1,2...
	    case 1:
	    case 12:
	    case 14:
		doPage = 2*page;
		break;
					
	    case 2:	// page is 0,1,2...
	    case 3:
	    case 13:
	    case 15:
		// Even pages from the end downward. With last page 9, index 0 gives 9, stepped to 8, then
		// 6, 4 and so on.
		doPage = m_File.getLastPageNumber() - 2*page;
					
		// If this is odd, then use one less...
		if ((doPage & 0x01) != 0) doPage--; 
		break;
					
	    case 4:
	    case 5:
	    case 8:
	    case 10:
		// Odd DVI pages only: indexes 0, 1, 2 give pages 1, 3, 5.
		doPage = 2*page+1;
					
		// Make sure this isn't beyond the end...
		if (doPage == m_File.getLastPageNumber()+1)
		    return Printable.NO_SUCH_PAGE;
		break;
					
	    // Odd pages from the end downward. With last page 8, index 0 gives 8, stepped to 7, then
	    // 5, 3, 1.
	    case 6:
	    case 7:
	    case 9:
	    case 11:
		// Start from the last page, as case 2 does...
		doPage = m_File.getLastPageNumber() - 2*page;
					
		// If this is even, step back to an odd page
		if ((doPage & 0x01) == 0)
		    doPage--;
					
		// Check for > end...
		if (doPage == m_File.getLastPageNumber()+1)
		    return Printable.NO_SUCH_PAGE;
		break;
					
	    // Only the displayed page, printed as the single printer page 0.
	    case kPrintCurrentPage:
		if (page != 0)
		    return Printable.NO_SUCH_PAGE;
		doPage = m_CurrentPage;
		break;
					
		default:	// Can't print?
		    return Printable.NO_SUCH_PAGE;
	    }
	    		
	    // Check to see if in range
		if (doPage < 0 || doPage > m_File.getLastPageNumber())
	    {
			// This also ends the reversed and every-other-page runs once they step below page 0 or
			// past the last page.
			return Printable.NO_SUCH_PAGE;
	    }
		
	    System.out.println("Print method called.  Page=" + page +
			       ", DVI Page = " + doPage);
				
	    // Set the graphics context
	    m_g = (Graphics2D)g;
			
	    // See what the transform is
	    AffineTransform transform = m_g.getTransform();
	    System.out.println("Graphics Transform: " + transform);
			
	    // Report the imageable origin
	    System.out.println("Translate " + pf.getImageableX() + ", " + pf.getImageableY());
		
	    // Do the page
	    cPage = m_CurrentPage;
	    // doPage only records the index; paint below reads it to find the page offset. The saved
	    // cPage puts the view back on the page it showed.
	    doPage(doPage);
			
	    // Now do the paint operation to physically do the painting...

	    // Make sure not in view mode
	    m_ViewFlag = false;
			
	    // With m_ViewFlag false, paint applies only kScale. In view mode the two scales compound,
	    // 0.1 x 2.0 = 0.2.
	    paint(g);
			
	    // Reset the view flag
	    m_ViewFlag = true;
			
	    // Reset the page index
	    m_CurrentPage = cPage;
	    
	    return Printable.PAGE_EXISTS;
    }
	    
    /**
     * Records which page paint draws next; it does not repaint by itself.
     */
    public void doPage(int pageNumber)
    {
	    System.out.println("DviPage.doPage " + pageNumber);
		
	    m_CurrentPage = pageNumber;
    }
	    
    /** The Graphics computed */
    public Graphics2D	m_g		= null;
    
    /********************************************************************************/
    /*																				*/
    /* Overrides																	*/
    /*																				*/
    /********************************************************************************/	
    
    /**
     * Calls the paint method that actually draws the page.
     * @param g The <tt>Graphics</tt> instance for this DVI page.
     */
    public void paint(Graphics g)
    {
		// Set the graphics
		m_g = ((Graphics2D)g);
		
		// Set the scale for the font
		m_g.scale(kScale,kScale);
		
		// Only apply the view factor if we are in view mode
		if (m_ViewFlag)
		    m_g.scale(m_ViewScale,m_ViewScale);
		
		// Set the pen color
		m_g.setColor(Color.black);
		
		// Reset the stack
		m_Stack.reset();
		
		// Catch any errors
		try
	    {
			// Iterate through each of the opcodes on the page,
			// which index the command array.
			// Set the position to the beginning of the page
			m_File.seek(m_File.getPageOffset(m_CurrentPage));
			
			// Check to see if this is BOP
			int theOpcode;
			// The first byte at the page offset must be BOP. Anything else means the offset is not
			// a page, and nothing is drawn.
			if (m_File.getUnsigned(0) != DviCommand.kBOP)
		    {
				System.out.println("Missing BOP (Beginning Of Page)");
				return;
		    }
			
			// Start from the beginning
			m_File.seek(m_File.getPageOffset(m_CurrentPage));
			
			// The check above consumed the BOP byte, so the position was rewound and BOP runs
			// through its own command. Each byte value 0-255 indexes m_Commands, and the loop
			// stops after EOP has executed.
			do
		    {
				// Get the opcode in the form of a byte
				theOpcode = m_File.getUnsigned(0);
				
				// Each of the entries in the array is an opcode
				// Execute the item
				m_Commands[theOpcode].execute(theOpcode);
			} while (theOpcode != DviCommand.kEOP);
	    }
		
		// Other errors
		catch (Exception e)
	    {
			System.out.println("paint exception=" + e.getMessage());
			e.printStackTrace();
	    }
    }
    
    /********************************************************************************/
    /*																				*/
    /* Getters and Setters															*/
    /*																				*/
    /********************************************************************************/	
    
    /**
     * Returns the file that this <tt>DviPage</tt> belongs to.
     * @return The <tt>DviFile</tt> that contains this <tt>DviPage</tt>
     */
    public DviFile getFile() { return m_File; }
    
    /**
     * Returns the <tt>DviStack</tt> In scope for this page.
     * @return The <tt>DviStack</tt> for this <tt>DviPage</tt>.
     */
    public DviStack getStack() { return m_Stack; }
    
    /**
     * Sets the scale of the DVI drawings on the page.
     * @param scale The scale factor.
     */
    public void setScale(double scale) { m_Stack.setScale(scale*10); }
    
    /**
     * A changed scale resizes the component as the constructor does, and revalidate lets an
     * enclosing scroll pane pick up the new preferred size. Passing the same value does nothing.
     */
    public void setViewScale(double scale)
    {
		if (scale != m_ViewScale)
		{
		    m_ViewScale = scale;
		    // The page grows and shrinks with the view, as in the constructor
		    Dimension d = m_File.getPaperSize();
		    setPreferredSize(new Dimension((int)(d.getWidth()*m_ViewScale),
						   (int)(d.getHeight()*m_ViewScale)));
		    revalidate();
		    repaint();
		}
    }
    
    public double getViewScale() { return m_ViewScale; }
    
    //////////////////////////////////////////////////
    // Get a copy of the graphics context
    //////////////////////////////////////////////////
    	
    public Graphics2D getGraphics2D() { return m_g; }
    
    /********************************************************************************/
    /*																				*/
    /* Commands																		*/
    /*																				*/
    /********************************************************************************/	
    
    /**
     * This method loops while there are consecutive simple characters to put to
     * the screen.
     * @return The next opcode <tt>byte</tt>.
     */
    private int simpleSetChar()
    {
	
	// Draws a run of consecutive opcodes below 128 as strings of at most 128 chars, advancing h by
	// each string's width. It returns the first opcode of 128 or above, already read, for the
	// caller to run. On a read failure it returns the last value read, or EOP if nothing was read.
	int i = DviCommand.kEOP;
	char t[] = new char[128];
	
	try
	    {
		
		// Get the next char
		i = m_File.getUnsigned(0);
		
		// Read until we meet all conditions
		while (i < 128)
		    {
			// Setup
			int n = 0;
			
			// Read in while the chars are between 0 and 127
			while (i < 128 && n < 128)
			    {
				// Make adjustments to the number
				if (0 <= i && i <= 9)
				    i += 0xA1;
				else if (10 <= i && i <= 32)
				    {
					i += 0xA3;
					if (i == 0xB7) i = 0x2219;
				    }
				else if (i == 127)
				    i = 0xC4;
				
				// Codes are remapped: 0-9 go to 0xA1-0xAA, and 10-32 go to 0xAD-0xC3, except 20,
				// which becomes 0x2219. 127 goes to 0xC4, and all others pass through.
				t[n++] = (char)i;
				
				i = m_File.getUnsigned(0);
			    }
			
			// Draw the generated string
			if (n > 0)
			    {
				// Draw the characters
				float h = m_Stack.gethh();
				float v = m_Stack.getvv();
				String s = new String(t,0,n);
				m_g.drawString(s,h,v);
				
				// Get the width of the string
				float width = m_g.getFontMetrics().stringWidth(s);
				
				// Adjust the stack for the width
				m_Stack.addHoriz(width);
			    }
		    }
	    } catch (IOException e)
		{
		    System.err.println("DviPage.simpleSetChar error = " + e.getMessage());
		    e.printStackTrace();
		}
	
	return i;
    }
    
    /********************************************************************************/
    /*																				*/
    /* Fonts																		*/
    /*																				*/
    /********************************************************************************/	
    
    /** Font codes array */
    private int		m_FontCode[]	= null;
    
    /** Font values array */
    private DviFont	m_FontVal[]	= null;
    
    /** Font dictionary */
    private Hashtable	m_Fonts		= new Hashtable();
    
    /** The current font that is in scope. */
    private DviFont	m_CurrentFont	= null;
    
    /**
     * Sets a runtime indexed font available for use by this page.
     * @param fontId	The <tt>int</tt> index of the font.
     * @param theFont	The font to use.
     */
    public void defineFont(int fontId,	DviFont theFont)
    {
	
	// Create the font array if not created
	if (m_FontCode == null || m_FontVal == null)
	    {
		// The arrays are created on the first definition, and a code of -1 marks a free slot.
		m_FontCode = new int[kFontArrayLength];
		m_FontVal = new DviFont[kFontArrayLength];
		for (int i = 0; i < kFontArrayLength; i++)
		    {
			m_FontCode[i] = -1;
			m_FontVal[i] = null;
		    }
	    }
	
	// See if existing k code already there
	for (int i = 0; i < m_FontCode.length; i++)
	    {
		// Match?
		if (m_FontCode[i] == fontId)
		    {
			// If the font is the same, return
			if (theFont.equals(m_FontVal[i]))
			    return;
			
			// The same id with a different font replaces the entry in place and logs the change.
			System.out.println("Font " + fontId + " is " + m_FontVal[i].getName());
			System.out.println("    Being redefined to " + theFont.getName());
			
			// New font redefinition of the K code...
			m_FontVal[i] = theFont;
			return;
		    }
	    }
	
	// Allocate array entry
	int keyIndex = -1;
	// The first free slot is reused before the arrays grow.
	for (int i = 0; i < m_FontCode.length; i++)
	    if (m_FontCode[i] < 0)
		{
		    keyIndex = i; break;
		}
	
	// If no idex allocated reallocate the arrays
	if (keyIndex < 0)
	    {
		// Get current array size
		int t = m_FontCode.length;
		
		// Allocate new arrays
		int font[] = new int[t+kFontArrayLength];
		// When every slot is taken, both arrays grow by 128, from 128 to 256 for example, and the
		// new font goes into the first new slot.
		DviFont key[] = new DviFont[t+kFontArrayLength];
		
		// Move old arrays into new arrays
		System.arraycopy(m_FontCode,0,font,0,t);
		System.arraycopy(m_FontVal,0,key,0,t);
		
		// Fill new allocation
		for (int i = t; i < t+kFontArrayLength; i++)
		    {
			font[i] = -1;
			key[i] = null;
		    }
		
		// Use the new arrays...
		m_FontCode = font;
		m_FontVal = key;
		
		// Set the index to use
		keyIndex = t;
	    }
	
	// Set the font info
	m_FontCode[keyIndex] = fontId;
	m_FontVal[keyIndex] = theFont;
    }
    
    /**
     * Selects a font previously defined to use.
     * @param fontId The <tt>int</tt> index of the font to select.
     */
    public void setFont(int fontId)
    {
	// A negative id clears the current font but leaves the Graphics font as it was. An id never
	// defined is reported, and the current font stays.
	if (fontId >= 0)
	    {
		for (int i = 0; i < m_FontCode.length; i++)
		    {
			if (m_FontCode[i] == fontId)
			    {
				m_CurrentFont = m_FontVal[i];
				// Later drawString calls in the commands draw with this font.
				m_g.setFont(m_CurrentFont.getFont());
				return;
			    }
		    }
		
		// Dump trace as default case here should never happen...
		Exception e = new Exception("No such font");
		System.err.println("Invalid font id " + fontId);
		e.printStackTrace();
	    }
	else
	    {
		m_CurrentFont = null;
	    }
    }
    
    /**
     * Returns the current <tt>DviFont</tt> in scope.
     * @return The current <tt>DviFont</tt> in scope.
     */
    public DviFont	getCurrentFont() { return m_CurrentFont; }
    
    
    
    
    
    
    
    /********************************************************************************/
    /*																				*/
    /* Configuration																*/
    /*																				*/
    /********************************************************************************/
    
    public void printPage()
    {
    }
    
    /**
     * Sets which pages print() renders and in what order.
     */
    public void setPrintOption(int option)
    {
	// Takes kPrintCurrentPage, the two all-pages constants, or the numeric codes handled in print.
	// With any other value, print reports no pages.
	m_PrintOption = option;
    }
    
    /**
     * Get the preferred size.
     */
    public Dimension getPreferredScrollableViewportSize()
    {
	// The viewport gets the unscaled paper size, not the displayed size.
	return m_File.getPaperSize();
    }
    
    /**
     * Scrolling of the unit provided.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
					  int orientation,
					  int direction)
    {
	// Steps 12 pixels, or fewer when less remains before the edge; x = 5 scrolling left gives 5.
	int result = 0;
	
	if (orientation == SwingConstants.HORIZONTAL)
	    {
		if (direction < 0)
		    {
			if (visibleRect.getX() > 12)
			    result = 12;
			else
			    result = (int)visibleRect.getX();
		    }
		else
		    {
			if (visibleRect.getX() + visibleRect.getWidth() + 12 < getWidth())
			    result = 12;
			else
			    result = (int)(getWidth() - visibleRect.getX() - visibleRect.getWidth());
		    }
	    }
	else
	    {
		if (direction < 0)
		    {
			if (visibleRect.getY() > 12)
			    result = 12;
			else
			    result = (int)visibleRect.getY();
		    }
		else
		    {
			if (visibleRect.getY() + visibleRect.getHeight() + 12 < getHeight())
			    result = 12;
			else
			    result = (int)(getHeight() - visibleRect.getY() - visibleRect.getHeight());
		    }
	    }
	
	// All done
	return result;
    }
    
    /**
     * Scrolls by three quarters of the visible area, clipped to the page.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect,
					   int orientation,
					   int direction)
    {
	double block = 0;
	
	if (orientation == SwingConstants.HORIZONTAL)
	    {
		// A 400 pixel wide view moves 300, cut short at the page edge.
		block = 0.75 * visibleRect.getWidth();
				
		if (direction < 0)
		    {
			if (visibleRect.getX() - block < 0)
			    block = visibleRect.getX();
		    }
		else
		    {
			if (visibleRect.getX() + block > getWidth())
			    block = getWidth() - visibleRect.getX();
		    }
	    }
	else
	    {
		block = 0.75 * visibleRect.getHeight();
				
		if (direction < 0)
		    {
			if (visibleRect.getY() - block < 0)
			    block = visibleRect.getY();
		    }
		else
		    {
			if (visibleRect.getY() + block > getHeight())
			    block = getHeight() - visibleRect.getY();
		    }
	    }
	
	// All done
	return (int)block;
    }
    
    /** The page keeps its own width. */
    public boolean getScrollableTracksViewportWidth() { return false; }
    
    /** The page keeps its own height. */
    public boolean getScrollableTracksViewportHeight() { return false; }
    
    /////////////////////////////////////////////////////
    // Internal methods
    /////////////////////////////////////////////////////
    
    /**
     * Sets up the DVI opcode table (essentially a collection of command objects,
     * one per opcode) so that it can be easily switched on later.  The table is
     * filled in by <tt>DviCommandTable</tt>.
     */
    private void setCommandTable()
    {
	// Do the allocation
	m_Commands = new DviCommand[256];
		
	// Go through the command table
	new DviCommandTable(m_Commands,this);
    }
}
