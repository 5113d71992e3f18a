package unnamed;

import java.awt.FocusTraversalPolicy;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;

public class PolicyFrame extends BaseFrame {
   public PolicyFrame(CharSequence title, CharSequence subtitle, FocusTraversalPolicy policy, ImageKind kind) {
      super(null, kind, null);
      setTitle(FrameSource.buildTitle(title, subtitle));
      setFocusTraversalPolicy(policy);

      addWindowListener(FrameSource.windowListener);
      FrameSource.rootPaneHandler.register(getRootPane());
      InputMap im = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      //the W key stroke closes the window
      im.put(CompatUtils.getKeyStroke(KeyEvent.VK_W), keyNames[0]);
      getRootPane().getActionMap().put(keyNames[1], new CloseWindowAction(this));
   }

   private static final String[] keyNames;
   static {
      String[] decodedStrings = new String[2];
      int dstIdx = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0006';
      int offset = -1;
      while(true) {
         offset++;
         String decoded = decodeString(73, decodeChars(encoded.substring(offset, offset + chunkLength)));
         decodedStrings[dstIdx++] = decoded;
         if((offset += chunkLength) >= length)
            break;
         chunkLength = encoded.charAt(offset);
      }
      keyNames = decodedStrings;
   }

   private static char[] decodeChars(String src) {
      char[] buf = src.toCharArray();
      if(buf.length < 2)
         buf[0] ^= 0x61;
      return buf;
   }

   private static String decodeString(int key, char[] buf) {
      int mask, keyOffset = key;
      for(int i=0, len = buf.length; i < len; i++) {
         switch(i % 7) {
            case 0:
               mask = 0x28;
               break;
            case 1:
               mask = 0x15;
               break;
            case 2:
               mask = 0x64;
               break;
            case 3:
               mask = 0x29;
               break;
            case 4:
               mask = 0x65;
               break;
            case 5:
               mask = 0x47;
               break;
            default:
               mask = 0x61;
               break;
         }
         buf[i] ^= keyOffset ^ mask;
      }
      return new String(buf).intern();
   }
}
