package solsavo.tool;

/** Data stored for recovery of the location of an object that needs updating
 *  when the location changes.
 */
public interface LocData {

}
