/*
 * Runs a JDI attach through an AttachingConnector on its own thread. The outcome is left in two
 * package-visible fields that are not volatile, so a reader needs a happens-before edge, such as
 * join, before reading them. Failure texts put one of three strings in front of the exception
 * message. These strings are decoded once, in the static initializer, into a shared array. One
 * IOException case also increments a shared counter in DebugCounters. After the attach, release
 * drops the references to the connector and the arguments.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

import java.io.IOException;
import java.util.Map;

/**
 * Attaches to a VM on a separate thread.  Sets machine on success,
 * errorMessage on failure.
 */
class DebugAttachThread extends Thread
{
   /** decoded message texts */
   private static final String[] messages;

   static
   {
      // Three slots, which match the indices 0 to 2 that run reads.
      String[] decoded = new String[3];
      int index = 0;
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk; the length of each later chunk is read from the char just after
      // the previous chunk.
      char chunkLength = '\u0012';
      int position = -1;
      while (true)
      {
         position++;
         // Each chunk is decoded with key 5 and stored in the next slot, in order.
         String text = decodeString(5, prepareChars(data.substring(position, position + chunkLength)));
         decoded[index++] = text;
         // Step past the chunk and stop once the data is used up. Otherwise the char at the new
         // position gives the next chunk's length, and the increment at the top of the loop skips
         // over it.
         if ((position += chunkLength) >= dataLength)
         {
            break;
         } // if
         chunkLength = data.charAt(position);
      } // while
      messages = decoded;
   } // static

   /** attach connector */
   private AttachingConnector connector;

   /** connector argument map */
   private Map<String, ? extends Connector.Argument> arguments;

   /** error string */
   String errorMessage;

   /** constructed virtual machine handle */
   VirtualMachine machine;

   /**
    * Constructor
    */
   DebugAttachThread(AttachingConnector connector,
                     Map<String, ? extends Connector.Argument> arguments)
   {
      this.connector = connector;
      this.arguments = arguments;
   } // DebugAttachThread

   /**
    * Dereferences heavyweight members.
    */
   public void release()
   {
      connector = null;
      arguments = null;
   } // release

   /**
    * Execute the secondary thread.
    */
   @Override
   public void run()
   {
      try
      {
         // Blocks until the attach returns or throws; on any caught failure, machine stays null.
         machine = connector.attach(arguments);
      } // try
      catch (IOException exception)
      {
         // The first decoded text is the prefix. When the message begins with the second decoded
         // text, the shared attach error counter goes up as well.
         String message = ErrorMessages.messageOf(exception);
            
         errorMessage = messages[0] + message;

         if (message.startsWith(messages[1]))
         {
            DebugCounters.attachErrorCount++;
         } // if
      } // catch
      catch (IllegalConnectorArgumentsException exception)
      {
         String message = ErrorMessages.messageOf(exception);
         // Illegal connector arguments get the third decoded text as their prefix.
         errorMessage = messages[2] + message;
      } // catch (IllegalConnectorArgumentsException...
      catch (RuntimeException exception)
      {
         // Other runtime failures are caught so the thread ends normally; they report through
         // ErrorUtils.describe under the same prefix as illegal arguments.
         String message = ErrorUtils.describe(exception);
         errorMessage = messages[2] + message;
      } // catch
   } // run

   /**
    * Returns the chunk's chars as a new array; a chunk of one char also has that char XORed with
    * 0x5e before decoding.
    */
   private static char[] prepareChars(String chars)
   {
      char[] chaArr = chars.toCharArray();
      if (chaArr.length < 2)
      {
         chaArr[0] ^= 0x5e;
      } // if
      return chaArr;
   } // prepareChars

   /**
    * XORs each char in place with key combined with one entry of a fixed seven-entry table, chosen
    * by position mod 7, so positions 0 and 7 use the same entry, then returns the interned result.
    */
   private static String decodeString(int key, char[] chaArr)
   {
      int arrLength = chaArr.length;
      int position = 0;
      while (true)
      {
         if (arrLength <= position)
         {
            // Interning lets equal decoded texts share one instance.
            return new String(chaArr).intern();
         } // if
         char curChar = chaArr[position];
         int kchar;
         switch (position % 7)
         {
            case 0:
               kchar = 76;
               break;
            case 1:
               kchar = 122;
               break;
            case 2:
               kchar = 104;
               break;
            case 3:
               kchar = 44;
               break;
            case 4:
               kchar = 22;
               break;
            case 5:
               kchar = 61;
               break;
            default:
               kchar = 94;
               break;
         } // switch
         chaArr[position] = (char) (curChar ^ (key ^ kchar));
         position++;
      } // while
   } // decodeString
} // DebugAttachThread
