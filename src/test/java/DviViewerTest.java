import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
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

   // clicks the labelled item, if any, then types the text into the modal dialog that shows and presses its button
   static void answer(Container c, String label, String text, String button) throws Exception
   {
      if (label != null)
      {
         SwingUtilities.invokeLater(item(c, label)::doClick);
      }
      for (int i = 0; i < 100; i++)
      {
         for (Window w : Window.getWindows())
         {
            AbstractButton ok = w.isShowing() && w instanceof JDialog ? item(w, button) : null;
            if (ok instanceof JButton)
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

   @Test
   public void doubleSidedPrintingUsesTheChosenPaper() throws Exception
   {
      TestPrinter.install();
      DviFile file = start("src/test/resources/four.dvi");
      click(window(DviMain.class), "US Legal");
      click(file, "Double Sided...");
      answer(window(PrintDoubleSided.class), "Print", null, "Print");
      answer(null, null, null, "OK");
      assertEquals(Arrays.asList("612x1008", "612x1008", "612x1008", "612x1008"), TestPrinter.m_Papers);
   }

   @Test
   public void opensADviShorterThan512Bytes() throws Exception
   {
      DviFile file = start("src/test/resources/hi.dvi");
      assertTrue(file.getLog().getText(), file.getLog().getText().contains("1 pages"));
      assertTrue(darkPixels(file.getPage()) > 0);
   }

   @Test
   public void drawsACharacterSetWithSet4() throws Exception
   {
      // a one-page DVI whose only mark is an H set with set4 (opcode 131)
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream d = new DataOutputStream(bytes);
      int[] units = {25400000, 473628672, 1000};
      d.write(new byte[] {(byte)247, 2});
      for (int u : units) d.writeInt(u);
      d.write(0);
      int bop = d.size();
      d.write(139);
      d.write(new byte[40]);
      d.writeInt(-1);
      d.write(new byte[] {(byte)243, 0});
      d.writeInt(0);
      d.writeInt(655360);
      d.writeInt(655360);
      d.write(new byte[] {0, 5});
      d.writeBytes("cmr10");
      d.write(new byte[] {(byte)171, (byte)131, 0, 0, 0, 'H', (byte)140});
      int post = d.size();
      d.write(248);
      d.writeInt(bop);
      for (int u : units) d.writeInt(u);
      d.writeLong(0);
      d.writeInt(0x10001);
      d.write(249);
      d.writeInt(post);
      d.write(2);
      d.writeInt(0xdfdfdfdf);
      File f = m_Home.newFile("set4.dvi");
      Files.write(f.toPath(), bytes.toByteArray());
      assertTrue(darkPixels(start(f.getPath()).getPage()) > 0);
   }

   @Test
   public void printMenuPrintsThePagesInOrder() throws Exception
   {
      TestPrinter.install();
      DviFile file = start("examples/sample.dvi");
      answer(file, "All Pages Front to Back", null, "Print");
      answer(file, "All Pages Back to Front", null, "Print");
      answer(file, "Current Page", null, "Print");
      List<Integer> p = TestPrinter.m_Pages;
      assertEquals(3, new HashSet<>(p).size());
      assertEquals(Arrays.asList(p.get(2), p.get(1), p.get(0), p.get(0)), p.subList(3, 7));
      assertEquals("612x792", TestPrinter.m_Papers.get(0));
   }

   @Test
   public void printOptionsGiveTheirPageOrder() throws Exception
   {
      String[] odd = {"02", "02", "20", "20", "1", "1", "1", "1", "1", "1", "1", "1",
            "02", "20", "02", "20", "0", "012", "210"};
      String[] even = {"02", "02", "20", "20", "13", "13", "31", "31", "13", "31", "13", "31",
            "02", "20", "02", "20", "0", "0123", "3210"};
      assertEquals(Arrays.asList(odd), printOrders("examples/sample.dvi"));
      assertEquals(Arrays.asList(even), printOrders("src/test/resources/four.dvi"));
   }

   // the page indexes that each print option, 0 to 18, prints
   List<String> printOrders(String dvi) throws Exception
   {
      DviPage page = start(dvi).getPage();
      PageFormat pf = new PageFormat();
      List<Integer> pages = new ArrayList<>();
      List<String> orders = new ArrayList<>();
      SwingUtilities.invokeAndWait(() ->
      {
         try
         {
            page.setPrintOption(DviPage.kPrintAllPagesFrontToBack);
            for (Integer f; (f = TestPrinter.draw(page, pf, pages.size())) != null; )
            {
               pages.add(f);
            }
            for (int option = 0; option <= 18; option++)
            {
               page.setPrintOption(option);
               String order = "";
               for (Integer f; (f = TestPrinter.draw(page, pf, order.length())) != null; )
               {
                  order += pages.indexOf(f);
               }
               orders.add(order);
            }
         }
         catch (Exception e)
         {
            throw new RuntimeException(e);
         }
      });
      return orders;
   }
}
