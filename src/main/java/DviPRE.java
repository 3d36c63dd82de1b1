/*
 * Reads a DVI preamble: it checks the opcode and version, reads the unit numerator, denominator
 * and magnification, derives a scale factor, and logs the job ID string; the getters expose these
 * values afterwards.
 */
import java.io.IOException;

class DviPRE implements DviCommand
{
  private DviFile m_File;
  private double m_Scale;
  private int m_Num, m_Den, m_Mag;

  public DviPRE(DviFile file)
  {
    m_File = file;
  }

  public void execute(int op)
  {
    // On a wrong opcode nothing is read, so all values stay zero.
    if(op != kPRE)
    {
      m_File.getLog().append(" Not a DVI File (no PRE command)\n");
      return;
    }

    try
    {
      // Get the dvi Version
      int version = m_File.getUnsigned(0);
      // A wrong version is only logged; parsing continues.
      if( version != 2)
      {
        m_File.getLog().append(" Not a DVI file (Wrong Version: " + 
          version + ")\n");
      }

      // Get the unit numerator, denominator and magnification
      m_Num = m_File.getSigned(3);
      m_Den = m_File.getSigned(3);
      m_Mag = m_File.getSigned(3);

      // Scale factor for DVI units
      m_Scale = (double)m_Num / m_Den;
      // With the double cast on the line above, num 2, den 4 and mag 2000 give 0.5 and then 1.0,
      // where int division would give 0.
      m_Scale *= m_Mag / 1000.0;

      // Get Job ID String
      int len = m_File.getUnsigned(0);
       byte[] buf = new byte[len];
      m_File.read(buf, 0, len);
      String jobId = new String(buf, 0, len);
      // log Job ID string
      m_File.getLog().append(jobId + "\n");
    }
    catch(IOException e)
    {
      System.out.println("DviPRE I/O error = " + e.getMessage());
      e.printStackTrace();
      System.exit(1);
    } 
  }

  public double getScale()
  {
    return m_Scale;
  }

  public int getNum()
  {
    return m_Num;
  }
  
  public int getDen()
  {
    return m_Den;
  }
  
  public int getMag()
  {
    return m_Mag;
  }
}
