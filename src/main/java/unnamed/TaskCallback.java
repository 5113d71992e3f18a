/*
 * Callback pair: onComplete receives a TreeSource result, and onRefresh takes no argument.
 */
package unnamed;

public interface TaskCallback
{
    void onComplete(TreeSource result);
    
    void onRefresh();
}
