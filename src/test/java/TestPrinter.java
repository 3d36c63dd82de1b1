/*
 * Registers a print service built as a dynamic proxy, whose single handler answers both
 * PrintService and DocPrintJob calls by method name. When a job prints, each page of its Pageable
 * is drawn into an image until one is reported missing. Each page's fingerprint and its paper size
 * in points are appended to static lists that the tests read. install clears those lists, so it
 * must run before the job being checked.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintServiceAttributeSet;

/**
 * Printer stand-in for the tests: a print service that draws each page it is sent into an image
 * and keeps the page's paper size and a fingerprint of the image.
 */
class TestPrinter implements InvocationHandler
{
   static final String NAME = "Test Printer";
   static final List<String> m_Papers = new ArrayList<>();
   static final List<Integer> m_Pages = new ArrayList<>();
   /**
    * Created at most once per JVM, because PrintServiceLookup keeps every service registered with
    * it.
    */
   private static PrintService m_Service;

   // registers the printer once; Java's print dialog lists it
   static synchronized void install()
   {
      if (m_Service == null)
      {
         TestPrinter t = new TestPrinter();
         m_Service = (PrintService)Proxy.newProxyInstance(TestPrinter.class.getClassLoader(),
               new Class<?>[] {PrintService.class}, t);
         PrintServiceLookup.registerService(m_Service);
      }
      m_Papers.clear();
      m_Pages.clear();
   }

   // the fingerprint of a page drawn by a Printable, or null when it has no such page
   static Integer draw(Printable p, PageFormat pf, int page) throws Exception
   {
      // The image has a fixed 400 by 500 size, so only drawing inside that area affects the
      // fingerprint.
      BufferedImage img = new BufferedImage(400, 500, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 400, 500);
      if (p.print(g, pf, page) != Printable.PAGE_EXISTS)
      {
         return null;
      }
      // A hash of all the pixels. Tests only compare fingerprints with each other, so equal pages
      // must give equal values.
      return Arrays.hashCode(img.getRGB(0, 0, 400, 500, null, 0, 400));
   }

   public Object invoke(Object proxy, Method m, Object[] a) throws Throwable
   {
      switch (m.getName())
      {
      case "getName":
      case "toString":
         return NAME;
      case "createPrintJob":
         // The job proxy shares this handler, so its calls land in this same switch.
         return Proxy.newProxyInstance(TestPrinter.class.getClassLoader(), new Class<?>[] {DocPrintJob.class}, this);
      case "getPrintService":
         return m_Service;
      case "equals":
         // Identity equality with a constant hashCode keeps the proxies consistent in hash-based
         // collections.
         return proxy == a[0];
      case "hashCode":
         return 1;
      case "isDocFlavorSupported":
         return true;
      case "getSupportedDocFlavors":
         return new DocFlavor[] {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
      case "getAttributes":
         // Only the service returns an attribute set; the job's getAttributes returns null.
         return m.getDeclaringClass() == PrintService.class ? new HashPrintServiceAttributeSet() : null;
      case "getSupportedAttributeCategories":
         return new Class<?>[0];
      case "print":
         Pageable book = (Pageable)((Doc)a[0]).getPrintData();
         // Pages are drawn until one is reported missing, which ends the job.
         for (int i = 0; ; i++)
         {
            PageFormat pf = book.getPageFormat(i);
            Integer page = draw(book.getPrintable(i), pf, i);
            if (page == null)
            {
               return null;
            }
            m_Pages.add(page);
            // The paper size is recorded in whole points, such as 612x792.
            m_Papers.add((int)pf.getWidth() + "x" + (int)pf.getHeight());
         }
      default:
         // Other calls return false for boolean methods and null otherwise, because a proxy
         // returning null for a primitive boolean would throw.
         return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
      }
   }
}
