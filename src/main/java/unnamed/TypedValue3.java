/*
 * Named value with a jgrdi Type and a flag for whether it is constant.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

public interface TypedValue3 {
   Type getType();

   String getName();

   boolean isConstant();
}
