/*
 * Abstract event base that takes any object as its source, unchecked.
 */
package unnamed;

import java.util.EventObject;

public abstract class AbstractSourceEvent extends EventObject {
   public AbstractSourceEvent(Object source) {
      super(source);
   }
}
