import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Turns a mnemonic string from the bundle, such as "F" or "DELETE", into its key code.
 */
class GetKeyCode
{
   /**
    * Returns KeyEvent.CHAR_UNDEFINED when the string names no key.
    */
   public static int getKeyCode(String s)
   {
      // getKeyStroke takes key names such as F or DELETE only in upper case, and gives null when
      // it cannot parse the string.
      KeyStroke ks = KeyStroke.getKeyStroke(s.trim().toUpperCase());
      if (ks == null || ks.getKeyCode() == KeyEvent.VK_UNDEFINED)
      {
         return KeyEvent.CHAR_UNDEFINED;
      }
      return ks.getKeyCode();
   }
}
