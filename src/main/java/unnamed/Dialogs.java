package unnamed;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/**
 * Modal message, question and input dialogs
 */
public class Dialogs extends SolsaVoDialog {
    /**
     * Either the index of the selected button,
     * or {@link #NO_SELECTION}
     */
    private int selectedIndex = NO_SELECTION;

    /**
     * Text of the selected button,
     * or a default text if no button was selected
     */
    private String selectedText = texts[4];

    /**
     * Dialog result when the window was closed
     * without clicking on one of the buttons
     */
    public static final int NO_SELECTION = 65535;

    private ScalablePanel buttons;

    private HtmlPane messageLabel;

    private JCheckBox dontShowAgainBox;

    private JTextField inputField;

    private InputValidator validator;

    /**
     * Window used as owner when there is no active window
     */
    private static Window fallbackWindow;

    /**
     * @param owner     owner window; if null, the dialog stays always on top
     * @param message   dialog text
     * @param button1Text   button labels passed to the button bar
     * @param button2Text   ditto
     * @param messageType   provides the icon shown before the text
     * @param owningScreenConfiguration not used
     * @param options dialog options
     */
    public Dialogs(Window owner, String message, String button1Text, String button2Text, MessageType2 messageType, GraphicsConfiguration owningScreenConfiguration, EnumSet<DialogOption> options) {
        super(owner, EnumSet.of(Flags.DOUBLE_PACK));

        buildContent(message, button1Text, button2Text, messageType, options);

        if (owner == null)
            setAlwaysOnTop(true);
    }

    /**
     * @param title dialog title
     * @return the title with the common prefix, if there is one
     */
    public static String prefixTitle(String title)
    {
        String prefix = CommentFormatter.getPrefix();
        return prefix == null ? title : prefix + texts[9] + title;
    }

    /**
     * Question dialog whose buttons start with the given choices
     *
     * @param owner {@link #askOkCancel(Component, String)}
     * @param question  ditto
     * @param choices  text put before the other button labels
     * @return true unless the first button was chosen
     * @see #askConfirm(Component, String)
     */
    public static boolean askYesNo(Component owner, String question, String choices)
    {
        int res = showQuestion(owner, question, prefixTitle(texts[12]), choices + texts[17], texts[23]).code();

        return res != OK_ID;
    }

    /**
     * Question dialog with two choices, either of which may be the default one
     *
     * @param owner {@link #askOkCancel(Component, String)}
     * @param text  ditto
     * @param defaultRefuse true to make the second choice the default one
     * @return true if the first choice was selected, false if the second one was;
     * if the dialog was closed without a choice, the opposite of defaultRefuse
     */
    public static boolean askChoice(Component owner, String text, String dialogTitle, String choice1, String choice2, boolean defaultRefuse)
    {
        int choice = showQuestion(owner, text, prefixTitle(dialogTitle), choice1 + "" + choice2, defaultRefuse ? choice2 : choice1).code();
        return
                choice == OK_ID ? true : choice == CANCEL_ID ? false :
                !defaultRefuse;
    }

    /**
     * Question dialog asking for confirmation
     *
     * @param owner {@link #askOkCancel(Component, String)}
     * @param text  ditto
     * @return true if the first button was chosen
     */
    public static boolean askConfirm(Component owner, String text)
    {
        return
                showQuestion(owner, text, prefixTitle(texts[13]), texts[1], texts[6]).code() == Dialogs.OK_ID;
    }

    /**
     * {@link #showErrorDialog(Component, Rectangle, String, String)} with a default title
     */
    public static void showErrorAt(Component owner, Rectangle screenMessageLocation, String message)
    {
        showErrorDialog(owner, screenMessageLocation, prefixTitle(texts[14]), message);
    }

    /**
     * Error-type modal dialog
     *
     * @param owner     the parent component, or null to use the active window
     * @param screenMessageLocation the location used when there is no owner
     * @param title     dialog title
     * @param message   dialog text
     */
    public static void showErrorDialog(Component owner, Rectangle screenMessageLocation, String title, String message)
    {

        showDialog(owner == null ? activeOrFallbackWindow() : owner, message, title,
                texts[10], texts[10], MessageType2.ERROR, screenMessageLocation, EnumSet.noneOf(DialogOption.class));
    }

    /**
     * Error-type modal dialog with another default title
     *
     * @param owner     the parent component, or null to use the active window
     * @param message   dialog text
     */
    public static void showWarning(Component owner, String message)
    {
        showErrorDialog(owner, null, prefixTitle(texts[7]), message);
    }

    /**
     * @return the active window, or the fallback window if none is active
     * @see KeyboardFocusManager#getActiveWindow()
     */
    public static Window activeOrFallbackWindow()
    {
        Window res = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return res == null ? fallbackWindow : res;
    }

    /**
     *
     * Information modal dialog
     *
     * @param owner dialog parent component, can be null
     * @param text  dialog text
     */
    public static void showInformation(Component owner, String text)
    {
        showInformationDialog(owner, prefixTitle(texts[5]), text);
    }

    /**
     *
     * Information modal dialog with custom title
     *
     * @param owner     {@link #showInformation(Component, String)}
     * @param title     dialog window title
     * @param text      {@link #showInformation(Component, String)}
     */
    public static void showInformationDialog(Component owner, String title, String text)
    {
        showTypedDialog(owner == null ? activeOrFallbackWindow() : owner, text, title,
                texts[10], texts[10], MessageType2.INFORMATION, EnumSet.noneOf(DialogOption.class));
    }

    /**
     *
     * Question dialog for saving changes
     *
     * @param owner {@link #showInformation(Component, String)}
     * @param text  dialog text
     * @param firstChoices text put before the other button labels
     * @return  a corresponding save choice; cancel if the dialog was closed without a choice
     */
    public static SaveChoice askSaveChanges(Component owner, String text, String firstChoices)
    {
        int res = showQuestion(owner, text, prefixTitle(texts[19]),
                firstChoices + texts[8], texts[6]).code();
        return res == NO_SELECTION || res == 2 ? SaveChoice.CANCEL : res == 1 ? SaveChoice.DISCARD :
                SaveChoice.SAVE;
    }

    /**
     * Asks whether to use the given file
     *
     * @param owner dialog parent component
     * @param file  file to use
     * @return whether the first button was chosen
     */
    public static boolean confirmFileUse(Component owner, File file)
    {
        String fileName = file.getPath();
        StringBuilder sb = new StringBuilder(texts[22] + fileName + texts[2]);

        // mention the other file name when it differs
        String name = FileUtil.getBackupFile(file).getName();
        if (!name.equals(file.getName()))
        {
            sb.append(texts[11]).append(name).append("");
        }

        sb.append("");
        return askOkCancel(owner, sb.toString());
    }

    /**
     * Ok/Cancel modal dialog for convenient use
     *
     * @param owner {@link #showInformation(Component, String)}
     * @param text  see {@link #showInformation(Component, String)}
     * @return true if the first button was chosen
     */
    public static boolean askOkCancel(Component owner, String text)
    {
        return showQuestion(owner, text, prefixTitle(texts[3]), texts[15], texts[6])
                .code() == OK_ID;
    }

    /** {@link #showInformation(Component, String)} under the name most callers use */
    public static void showMessage(Component owner, String text)
    {
        showInformation(owner, text);
    }

    public static void showInfo(Component owner, String text)
    {
        showInformation(owner, text);
    }

    public static void showMessageDialog(Component owner, String text, String title)
    {
        showInformationDialog(owner, title, text);
    }

    /** {@link #showErrorAt(Component, Rectangle, String)} at the owner */
    public static void showError(Component owner, String message)
    {
        showErrorAt(owner, null, message);
    }

    /** {@link #askChoice(Component, String, String, String, String, boolean)} */
    public static boolean confirm(Component owner, String text, String title, String choice1, String choice2, boolean defaultRefuse)
    {
        return askChoice(owner, text, title, choice1, choice2, defaultRefuse);
    }

    /** A question with two buttons; the result tells which was chosen */
    public static ItemDescriptor confirm(Component owner, String text, String title, String choice1, String choice2)
    {
        return showQuestion(owner, text, prefixTitle(title), choice1, choice2);
    }

    public static ItemDescriptor ask(Component owner, String text, String title, String choice1, String choice2)
    {
        return showQuestion(owner, text, prefixTitle(title), choice1, choice2);
    }

    public static ItemDescriptor showOptionDialog(Component owner, String text, String title, String option1, String option2)
    {
        return showQuestion(owner, text, title, option1, option2);
    }

    /** Ok/Cancel question whose title is given; true if the first button was chosen */
    public static boolean showConfirm(Component owner, String text, String title)
    {
        return showQuestion(owner, text, prefixTitle(title), texts[15], texts[6]).code() == OK_ID;
    }

    /** Asks whether to drop unsaved changes; true if the first button was chosen */
    public static boolean askDiscard(Component owner, String text)
    {
        return askOkCancel(owner, text);
    }

    public static SaveChoice askSaveChoice(Component owner, String text, String firstChoices)
    {
        return askSaveChanges(owner, text, firstChoices);
    }

    /** Asks whether an existing file may be replaced (a backup is kept) */
    public static boolean confirmOverwrite(Component owner, File file)
    {
        return confirmFileUse(owner, file);
    }

    /**
     * Sets the window used as owner when no window is active
     *
     * @param w     fallback window
     */
    public static void setFallbackWindow(Window w)
    {
        fallbackWindow = w;
    }

    /**
     * A modal dialog with an input text box;
     * blocks until the dialog is closed
     *
     * @param owner parent component
     * @param message     dialog text
     * @param title  dialog title
     * @param initialInput  initial input; null not to set
     * @param screenMessageLocation the location used when there is no owner
     * @param options dialog options; {@link DialogOption#WANTS_INPUT} is added to them
     * @param v validator for the user input; null for no validation
     * @return the result, or null if the first button was not chosen
     */
    public static ItemDescriptor showInputDialog(
            Component owner, String message, String title, String initialInput, Rectangle screenMessageLocation, EnumSet<DialogOption> options, InputValidator v)
    {
        options.add(DialogOption.WANTS_INPUT);

        Dialogs dlg = createDialog(owner, title, message, texts[18], texts[10], MessageType2.QUESTION, owner == null && screenMessageLocation != null ?
                ComponentUtil.getGraphicsConfiguration(screenMessageLocation) : null,
                options);
        if (v != null)
            dlg.validator = v;

        dlg.pack();
        dlg.inputField.requestFocusInWindow();

        if (initialInput != null)
            dlg.inputField.setText(initialInput);


        if (owner == null && screenMessageLocation != null)
            dlg.setLocationRelativeTo(screenMessageLocation);
        else dlg.setLocationRelativeTo(owner);


        dlg.setVisible(true);
        ItemDescriptor res = dlg.createResult();

        dlg.dispose();
        return res.code() != 0 ? null : res;
    }

    /**
     * The simplest version of asking for input in this class
     *
     * @param owner parent component
     * @param message dialog text
     * @param title  dialog title
     * @param v validator for the user input; null for no validation
     * @return the entered text, or null if the dialog was canceled
     */
    public static String askInput(Component owner, String message, String title, InputValidator v)
    {
        ItemDescriptor res = showInputQuestion(owner, message, title, null, EnumSet.noneOf(DialogOption.class), v);

        return res == null ? null : res.tooltip();
    }

    /**
     *
     * A modal input dialog
     *
     * @param owner {@link #showInformation(Component, String)}
     * @param text  {@link #showInformation(Component, String)}
     * @param messageTitle  dialog title
     * @param initialInput   initial input; null not to set
     * @param options dialog options
     * @param v validator for the user input; null for no validation
     * @return {@link #showInputDialog(Component, String, String, String, Rectangle, EnumSet, InputValidator)} result
     */
    public static ItemDescriptor showInputQuestion(Component owner, String text, String messageTitle, String initialInput, EnumSet<DialogOption> options, InputValidator v)
    {
        return showInputDialog(owner, text, messageTitle, initialInput, null, options, v);
    }

    /**
     * A question-type modal dialog
     *
     * @param owner parent component
     * @param message dialog text
     * @param title dialog title
     * @param button1 button labels passed to the button bar
     * @param button2 ditto
     * @return the dialog result
     */
    public static ItemDescriptor showQuestion(Component owner, String message, String title, String button1, String button2)
    {
        return showTypedDialog(owner, message, title, button1, button2, MessageType2.QUESTION, EnumSet.noneOf(DialogOption.class));
    }

    /**
     * A modal message dialog
     *
     * @param owner parent component
     * @param message dialog text
     * @param title dialog title
     * @param button1 button labels passed to the button bar
     * @param button2   ditto
     * @param messageType   provides the icon shown before the text
     * @param options dialog options
     * @return the dialog result; its code is {@link Dialogs#NO_SELECTION} if the user closed the dialog w/o clicking any button
     * @see #showQuestion(Component, String, String, String, String)
     */
    public static ItemDescriptor showTypedDialog(final Component owner, String message, String title, String button1, String button2, MessageType2 messageType, EnumSet<DialogOption> options)
    {
        return showDialog(owner, message, title, button1, button2, messageType, (Rectangle)null, options);
    }

    /**
     * A modal message dialog
     *
     * @param owner parent component
     * @param message dialog text
     * @param title dialog title
     * @param button1 button labels passed to the button bar
     * @param button2   ditto
     * @param messageType   provides the icon shown before the text
     * @param screenMessageLocation the location used when there is no owner
     * @param options dialog options
     * @return the dialog result; its code is {@link Dialogs#NO_SELECTION} if the user closed the dialog w/o clicking any button
     * @see #showQuestion(Component, String, String, String, String)
     */
    public static ItemDescriptor showDialog(final Component owner, String message, String title, String button1, String button2, MessageType2 messageType, Rectangle screenMessageLocation, EnumSet<DialogOption> options)
    {
        Dialogs dlg = createDialog(owner, title, message, button1, button2, messageType, owner == null && screenMessageLocation != null ?
                ComponentUtil.getGraphicsConfiguration(screenMessageLocation) : null,
                options);
        dlg.pack();

        if (owner == null && screenMessageLocation != null)
            dlg.setLocationRelativeTo(screenMessageLocation);
        else dlg.setLocationRelativeTo(owner);

        dlg.setVisible(true);
        ItemDescriptor res = dlg.createResult();
        dlg.dispose();

        return res;
    }

    /**
     * Information modal dialog with another default title
     *
     * @param owner dialog parent component, can be null
     * @param text  {@link #showInformation(Component, String)}
     */
    public static void showNotice(Component owner, String text)
    {
        showTypedDialog(owner == null ? activeOrFallbackWindow() : owner, text, prefixTitle(texts[16]),
                texts[10], texts[10], MessageType2.INFORMATION, EnumSet.noneOf(DialogOption.class));
    }

    /**
     * Creates a modal dialog with the given title
     */
    private static Dialogs createDialog(final Component owner, String title, String text, String button1, String button2, MessageType2 messageType, GraphicsConfiguration gc, EnumSet<DialogOption> options)
    {
        // the owner itself if it is a window, else its window ancestor
        Window owningWnd =
                owner == null || owner instanceof Window ? (Window) owner :
                        SwingUtilities.getWindowAncestor(owner);


        Dialogs res = new Dialogs(owningWnd, text, button1, button2, messageType, gc, options);
        res.setModal(true);
        res.setTitle(title);

        return res;
    }

    public ItemDescriptor createResult()
    {
        return new ItemDescriptor(selectedIndex, selectedText, isDontShowAgainChecked(), selectedIndex == NO_SELECTION ? null : getInputText());
    }

    private boolean isDontShowAgainChecked()
    {
        return dontShowAgainBox == null ? false : dontShowAgainBox.isSelected();
    }

    private String getInputText()
    {
        return inputField == null ? null : inputField.getText();
    }

    /**
     * Content creation
     *
     * @param text  dialog text
     * @param button1 button labels passed to the button bar
     * @param button2 ditto
     * @param messageType provides the icon shown before the text
     * @param options dialog options
     */
    private void buildContent(String text, String button1, String button2, MessageType2 messageType, EnumSet<DialogOption> options)
    {
        GridBagPanel capsule = new GridBagPanel();
        getContentPane().add(capsule);

        boolean wantInput = options.contains(DialogOption.WANTS_INPUT);

        final Icon icon = messageType.getIcon();
        if (icon != null)
        {
            if (wantInput)
                capsule.setGridHeight(2);
            capsule.add(new JLabel(icon), 4608);
            if (wantInput)
                capsule.setGridHeight(1);
        }


        messageLabel = new HtmlPane(text);

        capsule.add(messageLabel, 1567);

        if (wantInput)
        {
            inputField = new ConfiguredTextField(20, text);
            capsule.addInColumn(inputField, 11, 1, 1);
        }

        if (options.contains(DialogOption.ADD_DONT_SHOW_AGAIN_CHECK))
        {
            dontShowAgainBox = new JCheckBox(texts[0]);
            capsule.add(dontShowAgainBox, 537);
        }
        buttons = capsule.addButtonBar(button1, button2, 515, this::onButtonClicked);

        capsule.clearConstraints();
        ActionListener copyTextAction = event -> ClipboardHelper.copyText(messageLabel.getText(), this);

        KeyBindingAction.bind(getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), KeyEvent.VK_C, ComponentUtil.shortcutMask,
                getRootPane().getActionMap(), texts[20], copyTextAction);

        validate();
    }

    private void onButtonClicked(ActionEvent event) {
        JButton src = (JButton) event.getSource();

        for (int i = 0; i < buttons.getComponentCount(); ++i)
            if (buttons.getComponent(i) == src)
            {
                selectedIndex = i;
                selectedText = src.getText();

                if (validator != null && selectedText.equals(texts[21]))
                {
                    String input = getInputText();
                    String errorMessage = validator.sanitize(input);

                    // show the error message and keep the dialog open
                    if (errorMessage != null)
                    {
                        selectedIndex = NO_SELECTION;
                        selectedText = texts[4];
                        showInformation(this, errorMessage);
                        return;
                    }
                }

                setVisible(false);
                break;
            }
    }

    private static final String[] texts;
    static
    {
        String[] a = new String[24];
        int b = 0;
        String c = "";
        int d = "".length();
        char e = 16;
        int f = -1;
        outer:
        while (true)
        {
            int k = 17;
            f++;
            String s = c.substring(f, f + e);
            int j = -1;
            while (true)
            {
                String value = decodeString(k, toXoredChars(s));
                switch (j)
                {
                    case 0:
                        a[b++] = value;
                        if ((f += e) < d)
                        {
                            e = c.charAt(f);
                            break;
                        }
                        break outer;
                    default:
                        a[b++] = value;
                        if ((f += e) < d)
                        {
                            e = c.charAt(f);
                            continue outer;
                        }
                        c = "";
                        d = "".length();
                        e = 6;
                        f = -1;
                        break;
                }
                k = 117;
                f++;
                s = c.substring(f, f + e);
                j = 0;
            }
        }
        texts = a;
    }

    private static final int OK_ID = 0, CANCEL_ID = 1;

    private static char[] toXoredChars(String a) {char[] b = a.toCharArray();
        if (b.length < 2) b[0] ^= 0x66;
        return b;
    }

    private static String decodeString(int key, char[] b)
    {
        char[] a = b; for (int j=0, l = a.length; l > j; j++) a[j] ^= (key ^ "R.wjVpf".charAt(j%7)); return new String(a).intern();
    }
}
