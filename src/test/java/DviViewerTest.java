/*
 * Drives the viewer end to end as a user would. start disposes of earlier windows, points
 * user.home at a fresh temporary folder and calls DviMain.main. The helpers then find windows,
 * menu items and dialogs by polling, and click them on the event thread. Tests read results back
 * through the file window's getters, by painting pages into images and counting dark pixels, or
 * through TestPrinter's recorded print jobs. The exit test runs the program in a child JVM through
 * this class's main, so that File > Exit ends that process and not the test runner.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer's jobs, run through DviMain.main as a user starts it. Needs a display (Xvfb in CI).
 */
public class DviViewerTest
{
   /**
    * A fresh folder for each test serves as the home folder, so each start reads and writes its
    * javaDVI.ini there and not in the real home.
    */
   @Rule
   public TemporaryFolder m_Home = new TemporaryFolder();

   // starts the program on the given files, with an empty home folder, and returns the last file window
   DviFile start(String... args) throws Exception
   {
      // Windows left by an earlier test are disposed. window() only accepts showing windows, so it
      // cannot return one of them.
      for (Window w : Window.getWindows())
      {
         w.dispose();
      }
      // This must be set before main runs, because the settings file in the home folder is read at
      // start; doubleSidedDialogShowsAndSavesTheOption depends on that.
      System.setProperty("user.home", m_Home.getRoot().getPath());
      DviMain.main(args);
      // With no file arguments no file window opens, so null is returned; otherwise the first
      // showing DviFile in getWindows order is returned.
      return args.length > 0 ? (DviFile)window(DviFile.class) : null;
   }

   // the child JVM of the exit test: starts the program as a user does and chooses File > Exit
   public static void main(String[] args) throws Exception
   {
      // Run only as a separate process, so the program's exit can end this JVM; the parent test
      // checks the exit status and the settings that were written.
      DviMain.main(args);
      click(window(DviMain.class), "Exit");
   }

   // waits for a shown window of the given class
   static Window window(Class<?> c) throws Exception
   {
      // Polls up to 200 times at 50 ms, about ten seconds, because windows appear asynchronously
      // after main or a click returns.
      for (int i = 0; i < 200; i++)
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
      // A JMenu keeps its items in a popup that is not among its components, so getMenuComponents
      // is needed to reach them.
      Component[] cs = c instanceof JMenu ? ((JMenu)c).getMenuComponents() : c.getComponents();
      for (Component k : cs)
      {
         // The search is depth-first and returns the first match, so when two components share a
         // label, the earlier one in component order wins.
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
      // A missing label fails with the label as the message instead of a NullPointerException at
      // the click.
      assertNotNull(label, b);
      // invokeAndWait blocks until the item's action returns. An action that opens a modal dialog
      // would block here, which is why answer uses invokeLater for such items.
      SwingUtilities.invokeAndWait(b::doClick);
   }

   // clicks the labelled item, if any, then types the text into the modal dialog that shows (or picks it
   // from the dialog's list, in Java's print dialog) and presses its button; returns what the dialog showed
   static Component answer(Container c, String label, String text, String button) throws Exception
   {
      // A null label means the dialog is expected to appear without a click, as with the OK dialog
      // during double-sided printing.
      if (label != null)
      {
         // invokeLater, because the click opens a modal dialog whose nested event loop would keep
         // invokeAndWait from returning until that dialog closed.
         SwingUtilities.invokeLater(item(c, label)::doClick);
      }
      for (int i = 0; i < 200; i++)
      {
         for (Window w : Window.getWindows())
         {
            // A dialog qualifies only once it shows and holds a button with the wanted label. item
            // also matches menu items, which the JButton check then rejects.
            AbstractButton ok = w.isShowing() && w instanceof JDialog ? item(w, button) : null;
            if (ok instanceof JButton)
            {
               // The first content-pane child is captured before the dialog closes, so callers can
               // inspect it, as the Open and Font tests do with the JFileChooser.
               Component shown = ((JDialog)w).getContentPane().getComponent(0);
               SwingUtilities.invokeAndWait(() ->
               {
                  // A file chooser also contains combo boxes, so a combo box is only used when no
                  // JFileChooser is present. Otherwise the text goes into the first text field
                  // found.
                  JComboBox<?> list = find(w, JFileChooser.class) == null ? (JComboBox<?>)find(w, JComboBox.class) : null;
                  if (list != null && text != null)
                  {
                     list.setSelectedItem(text);
                  }
                  else if (text != null)
                  {
                     ((JTextField)find(w, JTextField.class)).setText(text);
                  }
                  ok.doClick();
               });
               // let the menu item's action finish after its dialog closes
               Thread.sleep(200);
               // An empty invokeAndWait returns only after the events queued before it have run.
               SwingUtilities.invokeAndWait(() -> {});
               return shown;
            }
         }
         Thread.sleep(50);
      }
      throw new AssertionError("no dialog with " + button);
   }

   static Component find(Container c, Class<?> type)
   {
      for (Component k : c.getComponents())
      {
         // Depth-first like item; returns the first component of the type below c, never c itself.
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
      // The image takes the page component's current size, so a larger zoom gives more pixels to
      // count.
      BufferedImage img = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      // The page is painted on the event thread, so it sees the state that earlier clicks set
      // there.
      SwingUtilities.invokeAndWait(() -> page.paint(g));
      int n = 0;
      for (int y = 0; y < img.getHeight(); y++)
      {
         for (int x = 0; x < img.getWidth(); x++)
         {
            // The low byte is the blue channel. On the white background, black glyphs and
            // anti-aliased edges darker than half count as dark.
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
      // The log counts three pages while the last page number is 2, because page numbers in the
      // window are zero-based indexes.
      assertTrue(log, log.contains("3 pages"));
      assertEquals(2, file.getLastPageNumber());
      // More than 100 dark pixels shows that text was drawn and not just a blank page.
      assertTrue(darkPixels(file.getPage()) > 100);
   }

   @Test
   public void selectGoesToThePageAskedFor() throws Exception
   {
      DviFile file = start("examples/sample.dvi");
      // Select takes one-based page numbers: entering 3 gives index 2.
      answer(file, "Select...", "3", "OK");
      assertEquals(2, file.getCurrentPage());
      // Cancel leaves the page unchanged.
      answer(file, "Select...", "1", "Cancel");
      assertEquals(2, file.getCurrentPage());
      answer(file, "Select...", "1", "OK");
      assertEquals(0, file.getCurrentPage());
      // A number past the end goes to the last page: 99 on this three-page file moves from index 0
      // to index 2.
      answer(file, "Select...", "99", "OK");
      assertEquals(2, file.getCurrentPage());
      // Text that is not a number leaves the page as it is and is logged.
      answer(file, "Select...", "abc", "OK");
      assertEquals(2, file.getCurrentPage());
      assertTrue(file.getLog().getText().contains("\"abc\" is not a page number."));
   }

   @Test
   public void doubleSidedPrintingUsesTheChosenPaper() throws Exception
   {
      // install also clears the recorded pages and papers, so only this test's jobs are counted.
      TestPrinter.install();
      DviFile file = start("src/test/resources/four.dvi");
      // The paper is chosen in the main window, yet it governs printing from the file window.
      click(window(DviMain.class), "US Legal");
      click(file, "Double Sided...");
      // The double-sided dialog's Print opens Java's print dialog, where the test printer is
      // picked by name.
      answer(window(PrintDoubleSided.class), "Print", TestPrinter.NAME, "Print");
      // A further dialog with an OK button follows before all four pages are recorded. It is
      // answered without clicking anything first.
      answer(null, null, null, "OK");
      // US Legal is 8.5 by 14 inches, which is 612 by 1008 points, on every one of the four pages.
      assertEquals(Arrays.asList("612x1008", "612x1008", "612x1008", "612x1008"), TestPrinter.m_Papers);
   }

   @Test
   public void opensShortDviFilesWithOneOrNoPages() throws Exception
   {
      DviFile file = start("src/test/resources/hi.dvi");
      assertTrue(file.getLog().getText(), file.getLog().getText().contains("1 pages"));
      assertTrue(darkPixels(file.getPage()) > 0);
      // a legal DVI file with no pages opens an empty window
      file = start(dvi(null).getPath());
      assertTrue(file.getLog().getText(), file.getLog().getText().contains("0 pages"));
      // -1 as the last page index means the file has no pages.
      assertEquals(-1, file.getLastPageNumber());
   }

   // a DVI file with one page, which defines cmr10 as font 0 and then holds these commands, or with no pages for null
   File dvi(byte[] page) throws Exception
   {
      // Builds a DVI file by hand: preamble, an optional page, postamble and post_post. All
      // integers are big-endian, as DataOutputStream writes them.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream d = new DataOutputStream(bytes);
      // Numerator, denominator and magnification, written in both preamble and postamble; a
      // magnification of 1000 means unscaled.
      int[] units = {25400000, 473628672, 1000};
      // The pre opcode followed by DVI format id 2.
      d.write(new byte[] {(byte)DviCommand.kPRE, 2});
      for (int u : units) d.writeInt(u);
      // A comment length of 0, so no comment bytes follow.
      d.write(0);
      int bop = -1;
      if (page != null)
      {
         // The bop offset is kept for the postamble, which points to the last page.
         bop = d.size();
         d.write(DviCommand.kBOP);
         // Ten four-byte counters, all zero, then -1 as the previous-bop pointer because this is
         // the first page.
         d.write(new byte[40]);
         d.writeInt(-1);
         // fnt_def1 for font 0, then a checksum of 0 and a scale and design size of 655360 scaled
         // points, that is 10 × 65536, or 10pt.
         d.write(new byte[] {(byte)DviCommand.kDefineFont1, 0});
         d.writeInt(0);
         d.writeInt(655360);
         d.writeInt(655360);
         // Area length 0 and name length 5, for the five bytes of cmr10.
         d.write(new byte[] {0, 5});
         d.writeBytes("cmr10");
         d.write(page);
         d.write(DviCommand.kEOP);
      }
      int post = d.size();
      d.write(DviCommand.kPOST);
      // Pointer to the last bop, or -1 when there is no page.
      d.writeInt(bop);
      for (int u : units) d.writeInt(u);
      // Eight zero bytes for the maximum page height and width.
      d.writeLong(0);
      // The high 16 bits are a stack depth of 1 and the low 16 bits the page count, so 0x10001
      // means one page and 0x10000 none.
      d.writeInt(page == null ? 0x10000 : 0x10001);
      // post_post carries the postamble's offset and id 2, then the trailing 223 bytes.
      d.write(DviCommand.kPOSTPOST);
      d.writeInt(post);
      d.write(2);
      d.writeInt(0xdfdfdfdf);
      File f = m_Home.newFile();
      Files.write(f.toPath(), bytes.toByteArray());
      return f;
   }

   @Test
   public void drawsACharacterSetWithSet4() throws Exception
   {
      // a one-page DVI whose only mark is an H set with set4 (opcode 131)
      File f = dvi(new byte[] {(byte)DviCommand.kFirstFont, (byte)DviCommand.kSet4, 0, 0, 0, 'H'});
      // The set4 operand is four big-endian bytes, so 0, 0, 0, 'H' gives character code 72.
      assertTrue(darkPixels(start(f.getPath()).getPage()) > 0);
   }

   @Test
   public void printMenuPrintsThePagesInOrder() throws Exception
   {
      TestPrinter.install();
      DviFile file = start("examples/sample.dvi");
      // Each print item opens Java's print dialog, and every page the job draws adds one
      // fingerprint to TestPrinter.m_Pages.
      answer(file, "All Pages Front to Back", TestPrinter.NAME, "Print");
      answer(file, "All Pages Back to Front", TestPrinter.NAME, "Print");
      answer(file, "Current Page", TestPrinter.NAME, "Print");
      List<Integer> p = TestPrinter.m_Pages;
      // Three distinct fingerprints show that the three pages draw differently, so the
      // fingerprints identify pages.
      assertEquals(3, new HashSet<>(p).size());
      // The first three entries are the front-to-back run, so the back-to-front run must be their
      // reverse. Current Page prints the first page, since the file opens on page 0.
      assertEquals(Arrays.asList(p.get(2), p.get(1), p.get(0), p.get(0)), p.subList(3, 7));
      // The default paper is US Letter, 8.5 by 11 inches, or 612 by 792 points.
      assertEquals("612x792", TestPrinter.m_Papers.get(0));
   }

   @Test
   public void printOptionsGiveTheirPageOrder() throws Exception
   {
      // One string per print option from 0 to 18, listing the page indexes printed in order. On
      // the three-page file, options 4 to 11 print only index 1, option 16 prints index 0 where
      // the file opens, and 17 and 18 print every page forward and backward.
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
      // Everything runs on the event thread, where the viewer changes the page's state.
      SwingUtilities.invokeAndWait(() ->
      {
         try
         {
            // A front-to-back pass first records each page's fingerprint, so later fingerprints
            // can be mapped back to page indexes with indexOf.
            page.setPrintOption(DviPage.kPrintAllPagesFrontToBack);
            // Job pages are asked for by index until print stops returning PAGE_EXISTS.
            for (Integer f; (f = TestPrinter.draw(page, pf, pages.size())) != null; )
            {
               pages.add(f);
            }
            for (int option = 0; option <= 18; option++)
            {
               // The index passed to draw is the number of pages the option has produced so far.
               // The option alone decides which page each job index prints.
               page.setPrintOption(option);
               String order = "";
               for (Integer f; (f = TestPrinter.draw(page, pf, order.length())) != null; )
               {
                  // A fingerprint not seen in the first pass would add -1 to the string and fail
                  // the comparison.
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

   @Test
   public void startShowsTheMainWindowsMenus() throws Exception
   {
      start();
      JMenuBar bar = (JMenuBar)find(window(DviMain.class), JMenuBar.class);
      String menus = "";
      for (int i = 0; i < bar.getMenuCount(); i++)
      {
         menus += bar.getMenu(i).getText() + " ";
      }
      // The trailing space comes from the loop appending one after each menu name.
      assertEquals("File Edit Help ", menus);
   }

   @Test
   public void exitSavesTheSettingsAndEnds() throws Exception
   {
      // The child gets this test's class path and the temporary folder as user.home, so its
      // settings file lands where the test reads it. Output is discarded, so a full pipe cannot
      // stall the child.
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), "-Duser.home=" + m_Home.getRoot(),
            "DviViewerTest", "examples/sample.dvi").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      // waitFor returns false if the child still runs after 60 seconds, which fails the test.
      assertTrue(p.waitFor(60, TimeUnit.SECONDS));
      // An exit status of 0 shows that Exit ended the program normally.
      assertEquals(0, p.exitValue());
      Properties ini = new Properties();
      ini.load(new FileInputStream(new File(m_Home.getRoot(), "javaDVI.ini")));
      // LastFile holds the absolute path, even though a relative one was passed on the command
      // line.
      assertEquals(new File("examples/sample.dvi").getAbsolutePath(), ini.getProperty("LastFile"));
      // with no settings file, the primer settings come from the bundle
      assertEquals("0", ini.getProperty("PrintDoubleSided"));
      assertEquals("USLetter", ini.getProperty("PaperSizeDefault"));
      assertTrue(ini.getProperty("FontFile").endsWith(".zip"));
   }

   @Test
   public void openAsksForAFileAndOpensItInANewWindow() throws Exception
   {
      DviFile first = start("examples/sample.dvi");
      // getSource gives the DviMain whose log and selected file are checked below.
      DviMain main = first.getSource();
      String hi = new File("src/test/resources/hi.dvi").getAbsolutePath();
      JFileChooser chooser = (JFileChooser)answer(main, "Open...", hi, "Open");
      assertTrue(chooser.getFileFilter() instanceof DviFileFilter);
      int shown = 0;
      for (Window f : Window.getWindows())
      {
         shown += f instanceof DviFile && f.isShowing() ? 1 : 0;
      }
      // Opening adds a second file window instead of replacing the first.
      assertEquals(2, shown);
      assertEquals(hi, main.getSelectedFile().getAbsolutePath());
      // Cancelling from the file window's Open item is logged in the main window's log.
      answer(first, "Open...", null, "Cancel");
      assertTrue(main.getLog().getText().endsWith("Open command cancelled by user.\n"));
   }

   @Test
   public void pageItemsMoveThroughTheFileAndStopAtTheEnds() throws Exception
   {
      DviFile file = start("examples/sample.dvi");
      String pages = "";
      for (String item : new String[] {"Previous", "Next", "Next", "Next", "First", "Last", "Previous"})
      {
         click(file, item);
         pages += file.getCurrentPage();
      }
      // Previous on the first page and Next on the last leave the page as it is, giving the
      // sequence 0, 1, 2, 2, 0, 2, 1.
      assertEquals("0122021", pages);
   }

   @Test
   public void scrollingMovesTheViewAndTurnsPages() throws Exception
   {
      DviFile file = start("examples/sample.dvi");
      JViewport view = file.getScrollPane().getViewport();
      click(file, "Scroll Down");
      assertTrue(view.getViewPosition().y > 0);
      // At most ten more steps, so the test fails instead of looping if the page never turns.
      for (int i = 0; i < 10 && file.getCurrentPage() == 0; i++)
      {
         click(file, "Scroll Down");
      }
      // Scrolling past the bottom of page 0 turns to page 1, shown from its top.
      assertEquals(1, file.getCurrentPage());
      assertEquals(0, view.getViewPosition().y);
      click(file, "Scroll Up");
      // Scrolling up from the top of page 1 returns to page 0, shown at its bottom.
      assertEquals(0, file.getCurrentPage());
      int bottom = view.getViewPosition().y;
      assertTrue(bottom > 0);
      click(file, "Scroll Up");
      assertTrue(view.getViewPosition().y < bottom);
   }

   @Test
   public void zoomSliderSetsTheZoom() throws Exception
   {
      DviFile file = start("examples/sample.dvi");
      click(file, "Zoom...");
      JSlider slider = (JSlider)find(window(DviZoom.class), JSlider.class);
      // Setting the value directly fires the slider's change listeners, as a drag would.
      SwingUtilities.invokeAndWait(() -> slider.setValue(150));
      assertEquals(150, file.getZoom());
      // the page, and so the scrolled area, is one and a half times the 612 by 792 paper
      assertEquals(new Dimension(918, 1188), file.getPage().getPreferredSize());
   }

   @Test
   public void refreshReadsTheFileAgain() throws Exception
   {
      File dvi = m_Home.newFile("changing.dvi");
      // A copy is used because the test overwrites it with the one-page hi.dvi.
      Files.copy(Paths.get("examples/sample.dvi"), dvi.toPath(), StandardCopyOption.REPLACE_EXISTING);
      DviFile file = start(dvi.getPath());
      assertEquals(2, file.getLastPageNumber());
      Files.copy(Paths.get("src/test/resources/hi.dvi"), dvi.toPath(), StandardCopyOption.REPLACE_EXISTING);
      click(file, "Refresh");
      assertEquals(0, file.getLastPageNumber());
   }

   @Test
   public void closeDisposesOfThatWindowOnly() throws Exception
   {
      DviFile file = start("examples/sample.dvi", "src/test/resources/hi.dvi");
      click(file, "Close");
      // Only the closed window is disposed; the other file window and the main window stay shown.
      assertFalse(file.isDisplayable());
      assertEquals("hi.dvi", ((DviFile)window(DviFile.class)).getTitle());
      assertTrue(window(DviMain.class).isShowing());
   }

   @Test
   public void doubleSidedDialogShowsAndSavesTheOption() throws Exception
   {
      // A settings file written before start makes the dialog open with option 5.
      Files.write(new File(m_Home.getRoot(), "javaDVI.ini").toPath(), "PrintDoubleSided=5\n".getBytes());
      DviFile file = start("examples/sample.dvi");
      click(file, "Double Sided...");
      JDialog d = (JDialog)window(PrintDoubleSided.class);
      String radios = "";
      for (Component k : d.getContentPane().getComponents())
      {
         // Adds one digit per radio button, in content-pane order: 1 where it is selected, 0 where
         // it is not.
         radios += k instanceof JRadioButton ? ((JRadioButton)k).isSelected() ? 1 : 0 : "";
      }
      assertEquals("011001", radios);
      click(d, "Pages 1, 3, 5, ...");
      click(d, "Close");
      assertFalse(d.isDisplayable());
      // The chosen option is kept both on the file window and in the settings.
      assertEquals(1, file.getDefaultDoubleSide());
      assertEquals("1", DviMain.getResourceString("PrintDoubleSided"));
   }

   @Test
   public void fontChooserStoresTheFontArchive() throws Exception
   {
      start();
      String zip = m_Home.newFile("fonts.zip").getPath();
      JFileChooser chooser = (JFileChooser)answer(window(DviMain.class), "Font...", zip, "Open");
      assertTrue(chooser.getFileFilter() instanceof DviFontFileFilter);
      // The chosen archive path is stored as the FontFile setting.
      assertEquals(zip, DviMain.getResourceString("FontFile"));
   }

   @Test
   public void paperSizeItemSetsThePaper() throws Exception
   {
      start();
      DviMain main = (DviMain)window(DviMain.class);
      click(main, "A4");
      // A4 in points is 595 by 842.
      assertEquals(new Dimension(595, 842), main.getPaperSize());
   }

   @Test
   public void aboutWritesTheVersion() throws Exception
   {
      start();
      DviMain main = (DviMain)window(DviMain.class);
      click(main, "About");
      assertTrue(main.getLog().getText().contains("Version"));
   }

   @Test
   public void everyOpcodeHasACommand() throws Exception
   {
      // Building a table of 256 entries checks that every one-byte opcode gets a command.
      DviCommand[] table = new DviCommand[256];
      new DviCommandTable(table, start("examples/sample.dvi").getPage());
      for (int op = 0; op < 256; op++)
      {
         assertNotNull("opcode " + op, table[op]);
      }
   }

   @Test
   public void stackHoldsOneHundredLevels()
   {
      DviStack stack = new DviStack();
      try
      {
         // Popping an empty stack and a 101st push both raise StackOverflowError.
         stack.pop();
         fail("pop of an empty stack");
      }
      catch (StackOverflowError e)
      {
      }
      stack.addh(7);
      for (int i = 0; i < 100; i++)
      {
         stack.push();
      }
      try
      {
         stack.push();
         fail("101st push");
      }
      catch (StackOverflowError e)
      {
      }
      // This addh changes only the top level, which the pop discards, so h returns to the 7 set
      // before the hundred pushes.
      stack.addh(5);
      stack.pop();
      assertEquals(7, stack.geth());
   }

   @Test
   public void readersKeepOrDropTheSignBit() throws Exception
   {
      DviFile file = start("examples/sample.dvi");
      // the file ends in 223 (0xDF) bytes
      long end = new File("examples/sample.dvi").length();
      int[] read = new int[4];
      for (int i = 0; i < 4; i++)
      {
         // Seeks before each read because each read moves the position forward.
         file.seek(end - 4);
         // The argument i / 2 is 0 for the first pair and 1 for the second. The expected values
         // show that 0 reads one byte and 1 reads two: unsigned 223 and 57311, signed -33 and
         // -8225.
         read[i] = i % 2 == 0 ? file.getUnsigned(i / 2) : file.getSigned(i / 2);
      }
      assertArrayEquals(new int[] {0xDF, -33, 0xDFDF, -8225}, read);
   }

   @Test
   public void aFileThatIsNotADviIsLogged() throws Exception
   {
      DviFile file = start("examples/sample.tex");
      // The window still opens for a file that is not DVI, and the log reports it.
      assertTrue(file.getLog().getText().contains("Not a valid DVI File."));
   }

   @Test
   public void fontBaseGivesTheSameFontForAName()
   {
      // Fonts are cached by name: the same name gives the same object, and another name gives a
      // different one.
      assertSame(DviFontBase.getFontBase("cmr10"), DviFontBase.getFontBase("cmr10"));
      assertNotSame(DviFontBase.getFontBase("cmr10"), DviFontBase.getFontBase("cmbx10"));
   }

   @Test
   public void fontsThatAreNotInstalledComeFromTheFontFolderOrArchive() throws Exception
   {
      start();
      DviMain main = (DviMain)window(DviMain.class);
      // A real TrueType font is read from the system, so the test needs it installed at this path.
      byte[] ttf = Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/lyx/cmr10.ttf"));
      Files.write(new File(m_Home.getRoot(), "cmfile10.ttf").toPath(), ttf);
      File zip = m_Home.newFile("fonts.zip");
      try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip)))
      {
         for (String entry : new String[] {"cmzip10.ttf", "last.ttf"})
         {
            z.putNextEntry(new ZipEntry(entry));
            z.write(ttf);
         }
      }
      File empty = m_Home.newFile("empty.zip");
      // An archive with no entries, so no name can be found in it.
      new ZipOutputStream(new FileOutputStream(empty)).close();
      // a .ttf beside the archive, an entry of the archive, and the default font for a name in neither
      assertEquals("cmr10", fontFamily(main, zip, "cmfile10"));
      assertEquals("cmr10", fontFamily(main, zip, "cmzip10"));
      // A name found in neither place falls back to the Dialog family.
      assertEquals(Font.DIALOG, fontFamily(main, zip, "cmnone10"));
      assertEquals(Font.DIALOG, fontFamily(main, empty, "cmempty10"));
   }

   // the family of the font found for a name, with the archive's name read anew as at a new start
   static String fontFamily(DviMain main, File archive, String name) throws Exception
   {
      // The archive is set through the main window's settings.
      main.setProperty("FontFile", archive.getPath());
      // DviFontBase keeps the archive name in a static field after first use. Clearing it by
      // reflection makes the next lookup read the new FontFile setting.
      Field f = DviFontBase.class.getDeclaredField("m_FontFileName");
      f.setAccessible(true);
      f.set(null, null);
      // getFontBase caches by name, so each call here must use a name not asked for before.
      return DviFontBase.getFontBase(name).getFamily();
   }
}
