import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTextField;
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

   // finds the menu item or button with this label in a window, its menus included
   static AbstractButton item(Container c, String label)
   {
      Component[] cs = c instanceof JMenu ? ((JMenu)c).getMenuComponents() : c.getComponents();
      for (Component k : cs)
      {
         if (k instanceof AbstractButton && label.equals(((AbstractButton)k).getText()))
         {
            return (AbstractButton)k;
         }
         AbstractButton b = k instanceof Container ? item((Container)k, label) : null;
         if (b != null)
         {
            return b;
         }
      }
      return null;
   }

   static void click(Container c, String label) throws Exception
   {
      AbstractButton b = item(c, label);
      assertNotNull(label, b);
      SwingUtilities.invokeAndWait(b::doClick);
   }

   // clicks a menu item that opens a modal dialog, types the text into the dialog and presses its button
   static void answer(Container c, String label, String text, String button) throws Exception
   {
      AbstractButton b = item(c, label);
      SwingUtilities.invokeLater(b::doClick);
      for (int i = 0; i < 100; i++)
      {
         for (Window w : Window.getWindows())
         {
            AbstractButton ok = w.isShowing() && w instanceof JDialog ? item(w, button) : null;
            if (ok != null)
            {
               SwingUtilities.invokeAndWait(() ->
               {
                  if (text != null)
                  {
                     ((JTextField)find(w, JTextField.class)).setText(text);
                  }
                  ok.doClick();
               });
               // let the menu item's action finish after its dialog closes
               Thread.sleep(200);
               SwingUtilities.invokeAndWait(() -> {});
               return;
            }
         }
         Thread.sleep(50);
      }
      fail("no dialog with " + button);
   }

   static Component find(Container c, Class<?> type)
   {
      for (Component k : c.getComponents())
      {
         Component f = type.isInstance(k) ? k : k instanceof Container ? find((Container)k, type) : null;
         if (f != null)
         {
            return f;
         }
      }
      return null;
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

   @Test
   public void selectGoesToThePageAskedFor() throws Exception
   {
      DviFile file = start("examples/sample.dvi");
      answer(file, "Select...", "3", "OK");
      assertEquals(2, file.getCurrentPage());
      answer(file, "Select...", "1", "Cancel");
      assertEquals(2, file.getCurrentPage());
      answer(file, "Select...", "1", "OK");
      assertEquals(0, file.getCurrentPage());
      answer(file, "Select...", "99", "OK");
      assertEquals(2, file.getCurrentPage());
      answer(file, "Select...", "abc", "OK");
      assertEquals(2, file.getCurrentPage());
      assertTrue(file.getLog().getText().contains("\"abc\" is not a page number."));
   }
}
