/*
 * Command action that sets resetRequested on its view and then calls update() on the view's
 * viData, so that the update it starts already sees the flag set.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;

import unnamed.AbstractCommandAction;
import unnamed.IconKey;

class ResetAction extends AbstractCommandAction
{
   final GenericLinkedViewBase st;

   ResetAction(GenericLinkedViewBase st, String shortDescription,
                                IconKey iconKey, int mnemonic, int accelerator,
                                String actionCommand, String longDescription)
   {
      super(shortDescription, iconKey, mnemonic, accelerator,
                               actionCommand, longDescription);
      this.st = st;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      st.resetRequested = true;
      st.viData.update();
   }
}
