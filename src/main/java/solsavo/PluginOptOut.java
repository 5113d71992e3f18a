/*
 * Error subclass with no members, so throwing it skips handlers that catch only Exception.
 */
package solsavo;

public class PluginOptOut extends Error {

}
