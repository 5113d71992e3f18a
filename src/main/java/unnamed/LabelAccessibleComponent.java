/*
 * Accessible context for an HtmlPane that reports a label role, a name taken from the pane's text,
 * and an English locale.
 */
package unnamed;

import java.util.Locale;

import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

/**
 * The accessible context associated with this component.
 */
public class LabelAccessibleComponent extends JComponent
        .AccessibleJComponent {

   final HtmlPane owner;


   protected LabelAccessibleComponent(HtmlPane owner) {
      // owner.super() makes the given pane the enclosing instance of this inner context.
      owner.super();
      this.owner = owner;
   }


   public String getAccessibleName() {
      return owner.text;
   }


   public AccessibleRole getAccessibleRole() {
      return AccessibleRole.LABEL;
   }


   public Locale getLocale() {
      return Locale.ENGLISH;
   }
}
