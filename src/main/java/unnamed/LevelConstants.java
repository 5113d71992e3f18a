/*
 * Three int constants; LEVEL_TWO and LEVEL_TWO_ALT share the value 2.
 */
package unnamed;

public class LevelConstants {
	
	public static final int LEVEL_ONE = 1;
	public static final int LEVEL_TWO = 2;
	public static final int LEVEL_TWO_ALT = 2;
	
}
