/*
 * Runs a modal, multi-page welcome dialog. Its pages are a look-and-feel chooser with a live
 * preview editor, a statistics opt-in, and an announcement fetched over HTTP. showDialog builds
 * the pages selected by the caller into a CardLayout and wires one listener for back, next and
 * close. It returns the StatsOptions that the statistics checkbox edits. Navigation state, the
 * page list, the preview editor and the look-and-feel selection are static fields shared by the
 * helpers and listeners, so only one dialog should be in use at a time.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import solsavo.tool.SolsaVoDialog;

public class WelcomeDialog
{
  /**
   * Static navigation state read by updateNavigation; pages and pageIndex are reset at the start
   * of each showDialog call.
   */
  static JButton previousButton;

  static JButton nextButton;

  static int pageIndex;

  static Collection<JComponent> pages;

  /**
   * Preview editor from the theme page; ThemeChangeListener and the look-and-feel listener refresh
   * it.
   */
  static SplitLayout editor;

  /**
   * Last look and feel that applied successfully; a failed switch restores the combo to this item.
   */
  static LookAndFeelItem selectedLookAndFeel;

  /**
   * Set while the combo is changed programmatically, so the item listener ignores that change.
   */
  static boolean updatingLookAndFeel;

  public static StatsOptions showDialog(Component parent,
      EnumSet<WelcomePage> pageSet, String level)
  {
    // Clears pages left from an earlier call before this dialog's pages are added.
    pages.clear();
    pageIndex = 0;
    SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent,
        EnumSet.of(SolsaVoDialog.Flags.MODAL, SolsaVoDialog.Flags.DOUBLE_PACK));
    dialog.setTitle(strings[18] + level);
    CardLayout cards = new CardLayout();
    GridBagPanel pane = new GridBagPanel();
    dialog.setContentPane(pane);
    JPanel panel = new JPanel();
    panel.setLayout(cards);
    StatsOptions options = new StatsOptions();
    if (pageSet.contains(WelcomePage.THEME))
    {
      JComponent welcome = createThemePanel(parent, dialog);
      panel.add(welcome, strings[11]);
      pages.add(welcome);
    }
    if (pageSet.contains(WelcomePage.STATS_REPORT))
    {
      JComponent stats = createStatsPanel(options);
      panel.add(stats, strings[15]);
      pages.add(stats);
    }
    if (pageSet.contains(WelcomePage.ANNOUNCEMENT))
    {
      JComponent stats = createAnnouncementPanel();
      // A failed or empty fetch returns null, and the page is then left out instead of showing
      // blank.
      if (stats != null)
      {
        panel.add(stats, strings[12]);
        pages.add(stats);
      }
    }
    cards.first(panel);
    pane.add(panel, 103);
    // A single page gets a different button-bar label from a multi-page dialog.
    ScalablePanel buttonGroup = pane.addButtonBar(
        pages.size() == 1 ? strings[4] : strings[6], null,
        515, (ActionListener) e -> {
          // Commands other than back or next, such as the final button, simply hide the dialog.
          if (e.getActionCommand().equals(strings[0]))
          {
            cards.previous(panel);
            // After going back, next becomes the default button again, so Enter keeps moving
            // forward.
            dialog.getRootPane().setDefaultButton(nextButton);
            nextButton.requestFocusInWindow();
            pageIndex -= 1;
            updateNavigation();
          }
          else if (e.getActionCommand().equals(strings[2]))
          {
            cards.next(panel);
            pageIndex += 1;
            updateNavigation();
          }
          else
          {
            dialog.setVisible(false);
          }
        });
    // With one page there is no back button to look up.
    if (pages.size() != 1)
      previousButton = buttonGroup.findButton(strings[13]);
    nextButton = buttonGroup.findButton(strings[2]);
    updateNavigation();
    dialog.setAlwaysOnTop(true);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
    // The stats page's checkbox writes into this same options object, so the caller sees its final
    // state.
    return options;
  }

  /**
   * Enables back only after the first page and picks the next button's label. Example: with 3
   * pages at pageIndex 2, 2 < 2 fails and size is not 1, so strings[8] is used; with a single
   * page, strings[5] is used.
   */
  private static void updateNavigation()
  {
    if (previousButton != null)
      previousButton.setEnabled(pageIndex > 0);
    nextButton.setText(pageIndex < pages.size() - 1 ? strings[2]
        : pages.size() == 1 ? strings[5] : strings[8]);
  }

  private static JComponent createThemePanel(Component parent, Component dialog)
  {
    GridBagPanel p = new GridBagPanel();
    CharsetDefaults defs = createDefaults();
    // Assigned before the combo listener can fire, because both that listener and
    // ThemeChangeListener read this field.
    editor = new SizedTextPanel(defs, new NoOpHost(), false, true, strings[20]);
    editor.setGraphicsConfiguration(parent.getGraphicsConfiguration());
    char[] text = strings[3].toCharArray();
    // Feeds the sample text into the preview using an output buffer of the same length.
    editor.process(text, new char[text.length], text.length, null, false,
        false);
    p.add(editor, 547);
    HtmlPane label = new HtmlPane(strings[1]);
    p.add(label, 8803);
    JComboBox<Object> lafCombo = new SizeGuardComboBox<>(true, strings[21]);
    String currentName = MainWindow.getInstance().getLookAndFeelName();
    LookAndFeelItem selectedItem = null;
    for (UIManager.LookAndFeelInfo laf : MainWindow.getLookAndFeels())
    {
      LookAndFeelItem item = new LookAndFeelItem(laf.getName(),
          laf.getClassName());
      lafCombo.addItem(item);
      // The current look and feel is matched on class name; if nothing matches, the first item
      // becomes the fallback below.
      if (item.className.equals(currentName))
        selectedItem = item;
    }
    if (selectedItem != null)
      lafCombo.setSelectedItem(selectedItem);
    selectedLookAndFeel = selectedItem;
    if (selectedLookAndFeel == null && lafCombo.getItemCount() > 0)
      selectedLookAndFeel = (LookAndFeelItem) lafCombo.getItemAt(0);
    lafCombo.addItemListener(e -> {
      // Prevents the programmatic revert below from being treated as a new user choice.
      if (updatingLookAndFeel)
        return;
      // A selection change also fires a DESELECTED event for the old item, which is skipped.
      if (e.getStateChange() != ItemEvent.SELECTED)
        return;
      LookAndFeelItem item = (LookAndFeelItem) e.getItem();
      // Deferred so the look and feel is applied after the combo finishes its own event handling.
      SwingUtilities.invokeLater(() -> {
        if (MainWindow.getInstance().applyLookAndFeel(item.className, item.name,
            p) == null)
        {
          // A null result counts as failure: the combo goes back to the last working item under
          // the guard flag.
          if (selectedLookAndFeel != null)
          {
            updatingLookAndFeel = true;
            lafCombo.setSelectedItem(selectedLookAndFeel);
            updatingLookAndFeel = false;
          }
        }
        else
        {
          // On success, records the new item and repaints the preview and dialog in the new look.
          selectedLookAndFeel = item;
          editor.relayout();
          editor.repaintView();
          PopupUtils.refresh(dialog);
        }
      });
    });
    p.add(lafCombo, 1);
    return p;
  }

  /**
   * Charset defaults for the preview editor. ThemeChangeListener is added after the standard
   * listener, so it runs with an editor that may not exist yet.
   */
  private static CharsetDefaults createDefaults()
  {
    CharsetDefaults defs = new CharsetDefaults(4);
    defs.configure(3);
    defs.addListener(CharsetDefaults.standard());
    defs.addListener(new ThemeChangeListener());
    return defs;
  }

  private static JComponent createStatsPanel(StatsOptions options)
  {
    GridBagPanel p = new GridBagPanel();
    addBordered(new HtmlPane(
        UsageReporter.buildCode(strings[19], strings[7], strings[22],
            strings[17]) + strings[23]),
        p);
    JCheckBox statsEnableCheckbox = new JCheckBox(strings[24]);
    // Starts from the options' current value, which is true for a new StatsOptions.
    statsEnableCheckbox.setSelected(options.statsEnabled);
    statsEnableCheckbox.addActionListener(
        e -> options.statsEnabled = statsEnableCheckbox.isSelected());
    p.add(statsEnableCheckbox, 1);
    return p;
  }

  /**
   * Wraps content in a panel with a lowered bevel border before adding it to p.
   */
  private static void addBordered(Component content, GridBagPanel p)
  {
    GridBagPanel borderPanel = new GridBagPanel();
    borderPanel.add(content, 615);
    borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    p.add(borderPanel, 615);
  }

  /**
   * Fetches announcement text and splits it: part 0 is the body, part 1 a button label and part 2
   * the target to open. Example: parts ["body", "label", "target"] give a body plus a button; with
   * only two parts, just the body is shown. Returns null when there is nothing to show.
   */
  public static JComponent createAnnouncementPanel()
  {
    String source = HttpUtil.fetchUrl(strings[14], strings[10], strings[9],
        CONNECT_TIMEOUT, null, 0, READ_TIMEOUT);
    if (source == null || source.isEmpty())
      return null;
    String[] text = source.split(strings[16]);
    if (text.length == 0 || text[0].isEmpty())
      return null;
    GridBagPanel p = new GridBagPanel();
    addBordered(new HtmlPane(text[0]), p);
    // The button appears only when the platform can open the target and both parts are present and
    // non-empty.
    if (UrlOpener.isSupported())
    {
      if (text.length >= 3 && !text[1].isEmpty() && !text[2].isEmpty())
      {
        JButton more = new JButton(text[1]);
        more.addActionListener(e -> UrlOpener.open(text[2], p));
        p.add(more, 1);
      }
    }
    return p;
  }

  private static final String[] strings;

  /**
   * Passed to HttpUtil.fetchUrl as its last argument, after the connect timeout.
   */
  private static final int READ_TIMEOUT = 10000;

  private static final int CONNECT_TIMEOUT = 5000;

  // Unpacks the string table; after the first chunk, each chunk is preceded
  // by its length.
  static
  {
    String[] decoded = new String[25];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk; later lengths are read from the packed data.
    int chunkLength = 4;
    int pos = -1;
    do
    {
      pos++;
      decoded[count++] = decodeString(59,
          toXorChars(packed.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos < packedLength)
        chunkLength = packed.charAt(pos);
    }
    while (pos < packedLength);
    packed = "";
    packedLength = packed.length();
    chunkLength = 'c';
    pos = -1;
    do
    {
      pos++;
      decoded[count++] = decodeString(102,
          toXorChars(packed.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos < packedLength)
        chunkLength = packed.charAt(pos);
    }
    while (pos < packedLength);
    strings = decoded;
    // Created here so showDialog can clear it on its first call.
    pages = new ArrayList<>();
  }

  /**
   * A one-character input has its first character XORed with 0x4e; longer input is returned
   * unchanged.
   */
  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
      chars[0] ^= 0x4e;
    return chars;
  }

  /**
   * XORs each character in place with key ^ mask, where mask cycles through seven constants by
   * position modulo 7; the result is interned.
   */
  private static String decodeString(int key, char[] data)
  {
    for (int pos = 0; pos < data.length; pos++)
    {
      int mask;
      switch (pos % 7)
      {
      case 0:
        mask = 58;
        break;
      case 1:
        mask = 9;
        break;
      case 2:
        mask = 104;
        break;
      case 3:
        mask = 126;
        break;
      case 4:
        mask = 16;
        break;
      case 5:
        mask = 8;
        break;
      default:
        mask = 78;
        break;
      }
      data[pos] = (char) (data[pos] ^ (key ^ mask));
    }
    return new String(data).intern();
  }

  public WelcomeDialog()
  {
  }
}
