// Class for the DVI EOP command
class DviEOP implements DviCommand
{
   private DviPage m_Page;

   public DviEOP(DviPage dviPage)
   {
      m_Page = dviPage;
   }

   /**
    * Ends a page by printing it with the state built up since BOP.
    */
   public void execute(int c)
   {
      m_Page.printPage();
   }

}
