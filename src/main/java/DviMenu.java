/*
 * Builds Swing menus from resource strings: an entry's own key lists its children by name, "-"
 * adds a separator, and each child's "Type" key chooses between a leaf item and a recursive
 * submenu. Labels, mnemonics and accelerators come from the "Label", "Mnemonic" and "Accelerator"
 * keys; no action listeners are attached here.
 */
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

class DviMenu
{
  public DviMenu()
  {
  }

  public static JMenu createMenu(String item)
  {
    String s;
    JMenu m;
    int ch;
    String[] tokens;
    JMenuItem mi;
    JMenu sub;

    m = new JMenu(DviMain.getResourceString(item + "Label"));

    // Add the mnemonic
    s = DviMain.getResourceString(item + "Mnemonic");
    if(s != null)
    {
      ch = GetKeyCode.getKeyCode(s);
      m.setMnemonic(ch);
    }

    // Get the new Item
    tokens = tokenize(DviMain.getResourceString(item));

    // Iterate over the items
    for(int i=0; i<tokens.length; i++)
    {
      s = tokens[i];
      // A child name needs a "Type" value, since equals is called on the lookup result; any type
      // other than "item" is built as a submenu.
      if(s.equals("-"))
      {
        m.addSeparator();
      }
      else if(DviMain.getResourceString(s + "Type").equals("item"))
      {
        mi = createMenuItem(s);
        if(mi != null)
          m.add(mi);
      }
      else
      {
        sub = createMenu(s);
        if(sub != null)
          m.add(sub);
      }
    }

    return m;
  }

  public static JMenuItem createMenuItem(String item)
  {
    String s;
    JMenuItem mi;

    mi = new JMenuItem(DviMain.getResourceString(item + "Label"));

    // Add the mnemonic
    s = DviMain.getResourceString(item + "Mnemonic");
    if(s != null)
    {
      int ch = GetKeyCode.getKeyCode(s);
      if(ch != KeyEvent.CHAR_UNDEFINED)
        mi.setMnemonic(ch);
    }

    // Add the Accelerator
    s = DviMain.getResourceString(item + "Accelerator");
    if(s != null)
    {
      // Accelerator text that KeyStroke cannot parse gives null and is skipped, while text such as
      // "control O" sets Ctrl+O.
      KeyStroke ks = KeyStroke.getKeyStroke(s);
      if(ks != null)
        mi.setAccelerator(ks);
    }

    // Return the item
    return mi;
  }

  public static String[] tokenize(String s)
  {
    StringTokenizer st;

    st = new StringTokenizer(s);
    String[] s1 = new String[st.countTokens()];
    for(int i=0; i<s1.length; i++)
      s1[i] = st.nextToken();

    return s1;
  }
}
