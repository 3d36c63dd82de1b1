/*
 * Holds the parameters of one font definition and lazily builds the scaled AWT font used to draw
 * its characters.
 */
import java.awt.Font;
import java.awt.geom.AffineTransform;

class DviFont
{
   private Font m_Font = null;
   private String m_Name = null;
   private int m_c = 0;
   private int m_s = 0;
   private int m_d = 0;
   private int m_a = 0;
   private int m_L = 0;
   private DviPage m_Page = null;

   public DviFont(int checksum, int scale, int design, int a, int l,
         String name, DviPage dviPage)
   {
      m_Name = name;
      m_c = checksum;
      m_s = scale;
      m_d = design;
      m_a = a;
      m_L = l;
      m_Page = dviPage;
      m_Font = null;
   }
   
   public Font getFont()
   {
      // The font is built once, on first use, with the scale the page's stack gives at that
      // moment; later calls return the cached object.
      if (m_Font == null)
      {
         Font basePS = DviFontBase.getFontBase(m_Name);
         if (basePS == null)
         {
            System.out.println("Unable to find font base for " + m_Name);
            System.exit(1);
         }
         double pointSize = m_Page.getStack().applyScale(m_s);
         // The same factor scales both axes, so the base font is resized evenly and not stretched.
         AffineTransform scaleTransform = 
               AffineTransform.getScaleInstance(pointSize, pointSize);
         m_Font = basePS.deriveFont(scaleTransform);
      }
      return m_Font;
   }
   
   public String getName()
   {
      return m_Name;
   }
   
   public int getc()
   {
      return m_c;
   }
   
   public int gets()
   {
      return m_s;
   }
   
   public int getd()
   {
      return m_d;
   }
   
   public int geta()
   {
      return m_a;
   }

   public int getL()
   {
      return m_L;
   }
   
   /**
    * Two fonts match only when checksum, scale, design size, both lengths and the name all agree.
    */
   public boolean equals(DviFont dviFont)
   {
      return (m_c == dviFont.getc()) &&
            (m_s == dviFont.gets()) &&
            (m_d == dviFont.getd()) &&
            (m_a == dviFont.geta()) &&
            (m_L == dviFont.getL()) &&
            m_Name.equals(dviFont.getName());
   }

}
