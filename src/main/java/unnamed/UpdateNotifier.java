/*
 * Decides when to look for an update, fetches an XML notice over HTTP and shows it in a dialog
 * once the user has been idle for a few seconds. recordLaunch gates calls by a stored next-check
 * time, a one-day spacing and a launch count. checkForUpdate adds failure backoff, reads the
 * notice and sets the next check from the interval the notice carries. All state is static:
 * launchCount, lastPromptTime and nextCheckTime are written out by getStatusText and restored by
 * parseConfig, which has to run before recordLaunch for the saved values to take effect. Text
 * constants come from a string table filled once by the static block.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Insets;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

import solsavo.Colors;
import solsavo.tool.SolsaVoDialog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class UpdateNotifier
{
  private static final int DELAY_MS = 5000;
  /**
   * ONE_HOUR_MS is computed in int (3,600,000 fits) and then widened. ONE_DAY_MS and ONE_YEAR_MS
   * multiply by a long, so the larger values do not overflow.
   */
  private static final long ONE_HOUR_MS = 60*60*1000;
  private static final long ONE_DAY_MS = 24*ONE_HOUR_MS;
  private static final long ONE_YEAR_MS = 365*ONE_DAY_MS;

  // Update check timing.
  private static long lastPromptTime = -1;

  /**
   * Counts launches that passed the time gates since the last notice was read; it is reset to 0
   * when a notice is read.
   */
  private static int launchCount;

  // Time before which no update check is made.
  private static long nextCheckTime;

  /**
   * True only until the first recordLaunch call of this run.
   */
  private static boolean startupPending = true;

  // Backoff state for failed update checks.
  private static int failureCount;
  /**
   * Consulted only once failureCount reaches MAX_FAILURES.
   */
  private static long retryAfter;
  private static final int MAX_RESPONSE_BYTES = 10000;
  private static final int TIMEOUT_MS = 5000;
  private static final int LAUNCH_THRESHOLD = 5;
  private static final int MAX_FAILURES = 10;

  private static final String[] strings;

  static
  {
    final String[] decoded = new String[23];
    // The second segment, under a different key, is written after the first, starting at the index
    // the first call returns.
    final int count = decodeSegment("", 2, 40, decoded, 0);
    decodeSegment("", 5, 88, decoded, count);
    strings = decoded;
  }

  public static void recordLaunch()
  {
    // Read and cleared at once, so only the first call in a run can take the first-launch path.
    final boolean isFirstLaunch = startupPending;
    startupPending = false;
    final long now = System.currentTimeMillis();
    if (now < nextCheckTime)
    {
      return;
    }

    // Proceeds on the first launch when no prompt has ever been recorded, or when more than a day
    // has passed since the last prompt. Otherwise it returns without counting.
    if (isFirstLaunch && lastPromptTime == -1)
    {
    }
    else if (now - lastPromptTime > ONE_DAY_MS)
    {
    }
    else
    {
      return;
    }
    lastPromptTime = now;
    launchCount++;
    // The check runs only from the sixth qualifying launch on; while launchCount goes from 1 to 5,
    // nothing happens.
    if (launchCount <= LAUNCH_THRESHOLD)
      return;

    checkForUpdate();
  }

  public static void checkForUpdate()
  {
    final long now = System.currentTimeMillis();

    // Backoff: skip if too many consecutive failures.
    if (failureCount >= MAX_FAILURES)
    {
      // Once the limit is reached, calls return until retryAfter passes. After that the counter
      // resets and this call goes on to fetch.
      if (now > retryAfter)
      {
        failureCount = 0;
      }
      else
      {
        return;
      }
    }

    final String url = strings[12];
    String resp = HttpUtil.fetchUrl(url, strings[18], strings[7], TIMEOUT_MS, null, 0, MAX_RESPONSE_BYTES);
    if (resp == null)
    {
      // A null response counts as a failure; ten in a row turn on the backoff above.
      failureCount++;
      retryAfter = now+3600000;  // 1 hour
      return;
    }

    final String[] lastModifiedOut = new String[1];
    final Node root = XmlHelper.parseString(resp, lastModifiedOut);
    if (root == null)
    {
      // Unparseable responses and missing fields set retryAfter but do not add to failureCount.
      retryAfter = now+86400000;  // 24 hours
      return;
    }

    final Document doc;
    final Element element;
    final int checkInterval;
    final String title;
    final String text;
    final String htmlText;
    try
    {
      doc = (Document) root;
      element = XmlHelper.getRootElement(doc, strings[2]);
      checkInterval = XmlHelper.getInteger(element, strings[13]);
      title = XmlHelper.getString(element, strings[17]);
      text = XmlHelper.getString(element, strings[20]);
      htmlText = XmlHelper.getString(element, strings[1]);
    }
    catch (ParseFailure e)
    {
      // Invalid XML — back off.
      retryAfter = now+86400000;  // 24 hours
      return;
    }

    // A valid notice resets the launch count and moves the next check checkInterval days ahead.
    // checkInterval*ONE_DAY_MS is long arithmetic, so 30 days gives 2,592,000,000 ms without int
    // overflow.
    launchCount = 0;
    nextCheckTime = now+checkInterval*ONE_DAY_MS;

    // The dialog appears only after 5 seconds with no key presses or mouse clicks. The listener is
    // removed just before the dialog is built.
    final Timer timer = new Timer(DELAY_MS, null);
    timer.setRepeats(false);
    // Restart the delay on key or mouse activity other than mouse movement.
    final AWTEventListener activityListener = event -> {
      if (event.getID() == MouseEvent.MOUSE_MOVED)
        return;
      timer.restart();
    };
    ComponentUtil.addAWTEventListener(activityListener, AWTEvent.KEY_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK);
    timer.addActionListener(e -> {
      ComponentUtil.removeAWTEventListener(activityListener);
      showUpdateDialog(title, text, htmlText, checkInterval);
    });
    timer.start();
  }

  private static void showUpdateDialog(String title, String text, String htmlText, int checkInterval)
  {
    final MainWindow parent = MainWindow.getInstance();
    final SolsaVoDialog dialog = new SolsaVoDialog(parent, EnumSet.of(SolsaVoDialog.Flags.DOUBLE_PACK));
    dialog.setDefaultCloseOperation(SolsaVoDialog.DISPOSE_ON_CLOSE);
    dialog.setAlwaysOnTop(true);
    dialog.setTitle(strings[10]);
    final GridBagPanel buttonPanel = new GridBagPanel();
    dialog.getContentPane().add(buttonPanel);
    buttonPanel.add(new HtmlPane(title), 543);
    final JPanel shortMsgPanel = new HtmlPane(text);
    // The short message starts hidden. The link-styled button below reveals it, hides itself and
    // repacks the dialog to fit.
    shortMsgPanel.setVisible(false);
    buttonPanel.add(shortMsgPanel, 543);

    final JButton button = new JButton(strings[3]);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    button.setBorder(null);
    button.setOpaque(false);
    button.addActionListener(e -> {
      shortMsgPanel.setVisible(true);
      button.setVisible(false);
      dialog.pack();
    });
    button.addMouseListener(new HoverEffect(button));
    button.setForeground(ColorScheme.getInstance().getColor(Colors.BG_BLUE));
    buttonPanel.add(button, 32793);
    // checkInterval is in days. More than 2 months is shown in months, otherwise more than 2 weeks
    // in weeks, otherwise in days. For 90 that gives 3 months. For 60, 2 months is not enough, so
    // it gives 8 weeks. For 14, 2 weeks is not enough, so it gives 14 days.
    final int monthsUntilExpiration = checkInterval / 30;
    final String timePeriod;
    if (monthsUntilExpiration > 2)
    {
      timePeriod = monthsUntilExpiration+strings[4];
    }
    else
    {
      final int weeksUntilExpiration = checkInterval/7;
      if (weeksUntilExpiration > 2)
      {
        timePeriod = weeksUntilExpiration+strings[14];
      }
      else
      {
        timePeriod = checkInterval+strings[21];
      }
    }
    // strings[19] is used as a regular expression, and every match in htmlText is replaced by the
    // period text.
    final String expMsg = htmlText.replaceAll(strings[19], timePeriod);
    final HtmlPane expMssgPanel = new HtmlPane(expMsg);
    buttonPanel.add(expMssgPanel, 543);
    final int options = 515;
    buttonPanel.addButtonBar(strings[16], strings[22], options, e -> {
      final String command = ((JButton) e.getSource()).getText();
      // Only the button whose label starts with strings[9] downloads; every button, including that
      // one, then hides the dialog.
      if (command.startsWith(strings[9]))
      {
        // the update is downloaded and installed from the download page's path; when it cannot be, the page opens
        final String problem = Downloader.download(java.net.URI.create(strings[8].trim()).getPath(), false, false);
        // A non-null result is the problem text; the user sees it, and then the page at strings[8]
        // is opened instead.
        if (problem != null)
        {
          Dialogs.showWarning(dialog, problem);
          UrlOpener.open(strings[8], MainWindow.getInstance());
        }
      }
      dialog.setVisible(false);
    });
    buttonPanel.clearConstraints();
    // Bound to the shortcut key plus C, this copies the title, the text and the unreplaced
    // htmlText, joined by table separators.
    final ActionListener listener = e -> {
      final String clipboardText = title+strings[15]+text+strings[0]+htmlText;
      ClipboardHelper.copyText(clipboardText, dialog);
    };
    KeyBindingAction.bind(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), KeyEvent.VK_C,
      ComponentUtil.shortcutMask, dialog.getRootPane().getActionMap(), strings[11], listener);
    dialog.validate();
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
  }

  // Serializes the notifier state.
  public static String getStatusText()
  {
    // Fields are written in the order launchCount, lastPromptTime, nextCheckTime, ending in a
    // newline.
    return ""+launchCount+strings[6]+lastPromptTime+strings[5]+nextCheckTime+'\n';
  }

  // Restores the notifier state from saved text.
  public static void parseConfig(String text)
  {
    final int length = text.length();

    for (int pos = 0; pos < length; pos++)
    {
      final char c = text.charAt(pos);
      // Each line is read only at its first character: a sets launchCount, c sets lastPromptTime
      // and d sets nextCheckTime, with the number directly after the letter.
      if ((c == 'a')||(c == 'd')||(c == 'c'))
      {
        final IntParseResult value = IntParser.parseIntAt(text, pos+1);
        // A bad number stops all parsing, and fields set by earlier lines keep their new values.
        if (value.isError())
          return;

        pos = value.getEnd();

        if (c == 'a')
          launchCount = value.getValue();
        else if (c == 'c')
          lastPromptTime = value.getLongValue();
        else
          nextCheckTime = value.getLongValue();
      }

      if (pos >= length)
        break;

      // Jumps to the end of the current line, and the loop's increment then moves onto the next
      // line's first character. Parsing ends when no newline follows.
      pos = text.indexOf('\n', pos);
      if (pos == -1)
        break;
    }
  }

  // Decodes one segment of length-prefixed entries into the string table.
  private static int decodeSegment(String data, int length, int key, String[] out, int count)
  {
    // After each entry, one character gives the next entry's length; the return value is the next
    // free index in out.
    int pos = -1;
    while (true)
    {
      pos++;
      out[count++] = decode(key, toMaskedChars(data.substring(pos, pos+length)));
      pos += length;
      if (pos >= data.length())
        return count;
      length = data.charAt(pos);
    }
  }

  private static char[] toMaskedChars(String s)
  {
    final char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      // Single-character entries get an extra fixed XOR with this class's own constant.
      chars[0] ^= 0x67;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      final int mask;
      // Seven masks cycle by position and are combined with the segment key before XOR, and the
      // results are interned.
      switch (i % 7)
      {
        case 0:
          mask = 69;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 4;
          break;
        case 3:
          mask = 65;
          break;
        case 4:
          mask = 32;
          break;
        case 5:
          mask = 15;
          break;
        default:
          mask = 103;
          break;
      }
      chars[i] = (char) (chars[i]^(key^mask));
    }
    return new String(chars).intern();
  }
}
