import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Locates the POST_POST command of a DVI file and reads the POST pointer that follows it
 **/
class DviSearchPostPost
{
    /** <tt>RandomAccessFile</tt> to search. */
    private RandomAccessFile	m_File		= null;
    
    /** Array to hold the bytes to read from the file */
    private byte		m_Bytes[]	= new byte[512];
    
    /** The byte, 223, that pads the end of a DVI file. */
    private static final byte	kPadding	= (byte)223;
    
    /** The DVI POST_POST command byte code. */
    private static final byte	kPOSTPOST	= (byte)249;
    
    /**
     * Standard constructor.
     */
    public DviSearchPostPost(RandomAccessFile file) { m_File = file; }
    
    /**
     * Locates the POST directive in the file.
     * @return The location of POST, or a negative number on error.
     */
    public long getPostLoc()
    {
		// Failure return
		long result = -1;
		
		// Scan window at the end of the file
		long loc = 0;
		// Only the last 512 bytes are read; POST_POST must lie in that window or -1 is returned.
		int count = 512;
		int size = 0;
		int scan = 0;
		
		// Compute the start of the scan
		try
	    {
			// A file shorter than the window is scanned whole
			count = (int)Math.min(count, m_File.length());
			// A 2000 byte file reads bytes 1488-1999, and a 300 byte file reads all of it from 0.
			loc = m_File.length() - count;
			
			// Go to the file position
			m_File.seek(loc);
			
			// Do the read operation
			m_File.read(m_Bytes,0,count);
			
			// Set the start and stop locations of the scan
			scan = size = count-1;
	    }
		catch (IOException e)
	    {
			System.err.println("DviSearchPostPost error = " + e.getMessage());
			e.printStackTrace();
			return -1;	
	    }
		
		// Scan backward to see if we can find the last of the padding bytes
		for (int i = scan; i >= 0; i--)
	    {
			// If the character is a nop, then remember the spot
			if (m_Bytes[i] == kPadding)
		    {
				size = i;
				break;
		    }
	    }
		
		// Skip back over the trailing padding bytes
		for (int i = size; i >= 0; i--)
	    {
			if (m_Bytes[i] != kPadding)
		    {
				size = i;
				break;
		    }
	    }
		
		// Adjust past the 5 bytes of 'length' and type
		size -= 5;
		// After the 223 padding, size is the last non-padding byte. Five bytes back is the
		// POST_POST opcode, followed by its 4-byte pointer and one more byte. If no padding is
		// found, size stays at count-1.
		loc += size;
		
		// Now see if this is the POST_POST command
		if (0 <= size && m_Bytes[size] == kPOSTPOST)
	    {
			// Read the first four bytes after the size
			result = longBytes(m_Bytes,size+1,4);
	    }
		
		// All done
		return result;
    }
    
    //::::::::::::::::::::::::::::::::::::::::::::::::::
    // longBytes -- gets a long from the 'bytes' array
    //::::::::::::::::::::::::::::::::::::::::::::::::::
    
    private long longBytes(byte bytes[], int offset, int count)
    {
		// Setup
		long theVal = bytes[offset];
		
		// Merge in the rest
		for (int i = 1; i < count; i++)
	    {
			// Only the first byte is sign-extended, so 00 00 01 02 gives 258.
			theVal <<= 8;
			theVal |= bytes[offset+i] & 0xFF;
	    }
		
		// All done
		return theVal;
    }
}
