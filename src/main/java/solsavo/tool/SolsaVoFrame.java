package solsavo.tool;

import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import solsavo.GIconData;

import unnamed.BaseFrame;
import unnamed.ButtonContent;
import unnamed.CompatUtils;
import unnamed.FrameWindowWrapper;
import unnamed.IconCache;
import unnamed.IconToggleButton;
import unnamed.ImageKind;
import unnamed.ToolBarFactory;

/** Top-level frame class for a tool.
 */
public class SolsaVoFrame extends BaseFrame {

    //----- Constants --------------------------------------------------------

    /** Decoded keys for the input and action maps and the content pane
     *  layout.
     */
    private static final String [] keys;
    
    //----- Instance variables -----------------------------------------------

    /** Always-on-top toggle.
     */
    private final IconToggleButton aatToggle;

    /** Notification interface for visibility changes.
     */
    private static VisibilityHandler visibilityHandler;

    /**
     * The message label. Filled by setMessageText.
     */
    private final JLabel messageLabel;
    
    /**
     * The name of this tool frame.
     */
    private final String frameTitle;

    /**
     * The handle for the tool window.
     */
    private final transient ButtonContent frameHandle;

    /** True if this frame is always on top.
     */
    private boolean aatEnabled;


    //----- Constructor ------------------------------------------------------

    /** Constructor.
     *  @param frameTitle the name of this tool frame
     */
    public SolsaVoFrame(String frameTitle, GIconData icon,
                       GraphicsConfiguration conf) {
        super(conf, null, icon);

        this.frameTitle = frameTitle;
        frameHandle = new FrameWindowWrapper(this, "" + this.frameTitle + "", icon);
        
        if (icon != null)
            IconCache.setWindowIcon(this, icon);
        else
            IconCache.setWindowIcon(this, ImageKind.DEFAULT_ICON);

        JPanel topPanel = new JPanel(false);
        topPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        messageLabel = new JLabel(" ");

        aatToggle = ToolBarFactory.createAlwaysOnTopToggle(messageLabel);
        aatToggle.addActionListener(e ->setAat(aatToggle.isSelected()));

        topPanel.add(aatToggle);
        topPanel.add(messageLabel);

        getContentPane().add(topPanel, keys[3]);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                                       .put(CompatUtils.getKeyStroke(KeyEvent.VK_W),
                                            keys[2]);
        getRootPane().getActionMap().put(keys[1], new HideFrameAction(this));
        
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0),
             keys[0]);
getRootPane().getActionMap().put(keys[4], new ToBackAction(this));
                    
    }


    //----- Nested types -----------------------------------------------------

    // Interface for an object capable of receiving visibility change events.
    public static interface VisibilityHandler {

        /** Notifies the handler that the given SolsaVoFrame's visibility has
         *  changed.
         */
        void visibilityChanged(boolean visible, String frameTitle, SolsaVoFrame jgf,
                               ButtonContent handle);
    }


    //----- Methods (alphabetized) -------------------------------------------

    /** A static method to establish or clear the visibility handler.
     */
    public static void setVisibilityHandler(VisibilityHandler handler) {
        visibilityHandler = handler;
    }

    /** Sets the always-on-top flag.
     */
    public void setAat(boolean enabled) {
        if (aatEnabled == enabled)
            return;

        aatEnabled = enabled;
        setAlwaysOnTopTracked(enabled);

        // Keeps the toggle selection in step with the flag.
        if (aatToggle.isSelected() != enabled) {
            aatToggle.setSelected(enabled);
        }
    }

    /** Sets the text of the message label.
     */
    public void setMessageText(String s) { messageLabel.setText(s); }

    /** Sets the temporary always-on-top flag.
     */
    public void setTmpAat(boolean enabled) {
        // Turning on raises the frame unless it is already always on top;
        // turning off restores the regular setting.
        if (enabled && !aatEnabled) {
            setAlwaysOnTopTracked(true);
        } else if (!enabled) {
            setAlwaysOnTopTracked(aatEnabled);
        }
    }

    /** Overrides base method to report the visibility change to the
     *  registered handler after calling the base method.
     */
    @Override
    public void setVisible(boolean newState) {
        super.setVisible(newState);

        if (visibilityHandler == null)
            return ;
        
        visibilityHandler.visibilityChanged(newState, "" + frameTitle + "", this, frameHandle);
    }
    
    /** Converts the string to a char array, flipping the first character
     *  when the string has only one character.
     *  The string must not be empty.
     */
    private static char [] toKeyedChars(String s) {
        char [] enc = s.toCharArray();

        if (enc.length < 2)
           enc[0] ^= 40;
        return enc;
    }

    
    /** Decodes a string from the characters prepared by toKeyedChars.
     */
    private static String decodeString(int key, char [] enc) {
       for (int i = 0; i < enc.length; i++) {
           int mask;
           switch (i % 7) {
               case 0: mask = 110; break;
               case 1: mask = 89; break;
               case 2: mask = 77; break;
               case 3: mask = 61; break;
               case 4: mask = 40; break;
               case 5: mask = 119; break;
               default: mask = 40; break;
           }
           enc[i] ^= (char)(key ^ mask);
       }
       return new String(enc).intern();
    }
    
    // Decodes the key table from two packed strings of length-prefixed chunks.
    static
    {
        String [] k = new String[5];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 6;
        int pos = -1;
        int cryptKey = 46;
        boolean lastPart = false;

        while (true)
        {
            pos++;
            k[count++] = decodeString(cryptKey, toKeyedChars(data.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
            } else if (lastPart) {
                break;
            } else {
                lastPart = true;
                data = "";
                dataLength = data.length();
                chunkLength = 5;
                pos = -1;
                cryptKey = 31;
            }
        }

        keys = k;
    }
}
