import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer's jobs, run through DviMain.main as a user starts it. Needs a display (Xvfb in CI).
 */
public class DviViewerTest
{
   @Rule
   public TemporaryFolder m_Home = new TemporaryFolder();

   // starts the program on the given files, with an empty home folder, and returns the last file window
   DviFile start(String... args) throws Exception
   {
      for (Window w : Window.getWindows())
      {
         w.dispose();
      }
      System.setProperty("user.home", m_Home.getRoot().getPath());
      DviMain.main(args);
      return (DviFile)window(DviFile.class);
   }

   // waits for a shown window of the given class
   static Window window(Class<?> c) throws Exception
   {
      for (int i = 0; i < 100; i++)
      {
         for (Window w : Window.getWindows())
         {
            if (c.isInstance(w) && w.isShowing())
            {
               return w;
            }
         }
         Thread.sleep(50);
      }
      throw new AssertionError("no window " + c.getName());
   }

   // paints the current page into an image on the event thread, as the window does, and counts its dark pixels
   static int darkPixels(DviPage page) throws Exception
   {
      BufferedImage img = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      SwingUtilities.invokeAndWait(() -> page.paint(g));
      int n = 0;
      for (int y = 0; y < img.getHeight(); y++)
      {
         for (int x = 0; x < img.getWidth(); x++)
         {
            if ((img.getRGB(x, y) & 0xff) < 128)
            {
               n++;
            }
         }
      }
      return n;
   }

   @Test
   public void opensTheFileGivenOnTheCommandLine() throws Exception
   {
      DviFile file = start("examples/sample.dvi");
      String log = file.getLog().getText();
      assertTrue(log, log.contains("TeX output"));
      assertTrue(log, log.contains("3 pages"));
      assertEquals(2, file.getLastPageNumber());
      assertTrue(darkPixels(file.getPage()) > 100);
   }
}
