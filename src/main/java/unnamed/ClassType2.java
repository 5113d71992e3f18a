/*
 * Holds one parsed class type: its dotted class name and the type argument strings read for it.
 */
package unnamed;

import java.util.List;

public
class ClassType2 {
	public String className = "";
	public List<String> typeArguments;
}
