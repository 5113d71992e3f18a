package solsavo.tool;

/** Interface for an object supplying project state information needed to
 *  retrieve storage objects.
 */
public interface ProjectState {

}
