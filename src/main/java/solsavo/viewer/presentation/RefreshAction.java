/*
 * Command action that sets refreshRequested on its view and then calls update() on the view's
 * viData, so that the update it starts already sees the flag set.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;

import unnamed.AbstractCommandAction;
import unnamed.IconKey;

class RefreshAction extends AbstractCommandAction
{
   final GenericLinkedViewBase st;

   RefreshAction(GenericLinkedViewBase st, String shortDescription,
                                IconKey iconKey, int mnemonic, int accelerator,
                                String actionCommand, String longDescription)
   {
      super(shortDescription, iconKey, mnemonic, accelerator,
                               actionCommand, longDescription);
      this.st = st;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      st.refreshRequested = true;
      st.viData.update();
   }
}
