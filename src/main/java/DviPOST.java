import java.io.IOException;

class DviPOST implements DviCommand
{
  private DviFile m_File;
  private long m_LastBOP;

  public DviPOST(DviFile file)
  {
    m_File = file;
  }

  public void execute(int op)
  {
    // Do Nothing
  } 

  /**
   * Returns the byte offsets of every page start, with the postamble offset as the last entry, or
   * null on a read error or a broken back-chain.
   */
  public long[] getPageLoc(long start)
  {
    long[] result;
    DviCommand dviop;
    double h, w;
    int pages;
    int op;
    int num, den, mag;

    try
    {
      // Move to POST
      m_File.seek(start);

      // Skip POST
      m_File.getUnsigned(0);
      // Get the pointer to the last BOP
      m_LastBOP = m_File.getUnsigned(3);
      // Check Num, Den, Mag
      num = m_File.getUnsigned(3);
      if(m_File.getNum() != num)
        m_File.getLog().append("Warning - num has changed\n");
      den = m_File.getUnsigned(3);
      if(m_File.getDen() != den)
        m_File.getLog().append("Warning - den has changed\n");
      mag = m_File.getUnsigned(3);
      if(m_File.getMag() != mag)
        m_File.getLog().append("Warning - mag has changed\n");
      // Get paper height & width
      h = m_File.getUnsigned(3);
      // convert to mm
      h = Math.rint(h * m_File.getScale() / 100.0 ) / 100.0;
      w = m_File.getUnsigned(3);
      // convert to mm
      w = Math.rint(w * m_File.getScale() / 100.0 ) / 100.0;
      // maxPages
      m_File.getUnsigned(1);
      // number of pages
      pages = m_File.getUnsigned(1);
      // Now report file information
      m_File.getLog().append(pages + " pages ");
      m_File.getLog().append( w + " mm by "
          + h + " mm (");
      // Converts mm to inches, for example 215.9 mm becomes 8.5 in, rounded to thousandths.
      m_File.getLog().append( Math.rint(w / 0.0254) / 1000.0 + " in by " 
             + Math.rint(h / 0.0254) / 1000.0 + " in)\n");

      dviop = new DviDefineFont(m_File);

      op = m_File.getUnsigned(0);
      // Opcodes 243 to 246 are font definitions, which may appear in the postamble before the end
      // marker.
      while(kDefineFont1 <= op && op <= kDefineFont4)
      {
        dviop.execute(op);
        op = m_File.getUnsigned(0);
      }

      result = new long[pages + 1];
      // The last entry is the postamble location
      result[pages] = start;

      // Last page; a file with no pages has only the postamble entry
      if (pages > 0)
        result[pages-1] = m_LastBOP;

      // Done, now do the rest of the pages
      for(int i=pages-2; i>=0; i--)
      {
        m_File.seek(result[i+1]);
        op = m_File.getUnsigned(0);
        if(op != kBOP)
        {
          m_File.getLog().append("Error: Missing Beginning of Page\n");
          return null;
        }
        // Skip to counters
        m_File.getFile().skipBytes(10*4);
        // Get the pointer to the previous BOP
        result[i] = m_File.getUnsigned(3);
      } 

      // return the array of page locations
      return result;
    }
    catch(IOException e)
    {
      System.err.println("DviPOST.FillPageLocs error " + e.getMessage());
      e.printStackTrace();
      return null;
    }
  }
}
