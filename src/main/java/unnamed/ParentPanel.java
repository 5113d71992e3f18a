/*
 * Unbuffered panel that shows a child by asking its Container2 to bring that component's card
 * forward.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

class ParentPanel extends JPanel implements ChildSelector {
   final Container2 container;

   ParentPanel(Container2 container) {
      super(false);  //initialize as unbuffered
      this.container = container;
   }

   @Override
   public void selectChild(Component c) {
      container.showCard(c);
   }
}
