import java.io.IOException;

class DviSpecial implements DviCommand
{
    private DviPage	m_Page	= null;

    public DviSpecial(DviPage page) { m_Page = page; }

    public void execute(int opcode)
    {
	// Setup
	int len = 0;

	// Read the length of the special text
	try
	{
	    // getSigned gets opcode - kSpecial1. The text bytes are always read, so the next opcode
	    // starts after them.
	    len = m_Page.getFile().getSigned(opcode - kSpecial1);
	}
	catch (IOException e)
	{
	    System.out.println("DviSpecial e=" + e.getMessage());
	    e.printStackTrace();
	    return;
	}

	// A special of negative length cannot be read
	if (len < 0)
	{
	    System.out.println("DviSpecial invalid length " + len);
	    return;
	}

	// Allocate an array to hold the stuff
	byte data[] = new byte[len];

	try
	{
	    m_Page.getFile().read(data, 0, len);
	}
	catch (IOException e)
	{
	    System.out.println("DviSpecial e=" + e.getMessage());
	    e.printStackTrace();
	    return;
	}

	// Report everything except "src:" specials
	if (len < 4 ||
	    (data[0] != 115 || data[1] != 114 || data[2] != 99 || data[3] != 58))
	{
	    // Decoded with the platform default charset.
	    String text = new String(data);
	    System.out.println("Special \"" + text + "\"");
	    m_Page.getFile().getLog().append("Special \"" + text + "\"\n");
	}
    }
}
