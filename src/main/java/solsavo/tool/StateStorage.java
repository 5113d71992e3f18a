package solsavo.tool;

import java.io.File;

import unnamed.ContentMatcher;
import unnamed.ProjectContext2;

/** Static-only class with methods to allow tools to retrieve and store
 *  tool-specific data.
 */
public final class StateStorage {

    private static StateStorage instance;


    //----- Constructor ------------------------------------------------------

    // Private constructor
    private StateStorage() { }


    //----- Other methods ----------------------------------------------------

    /** Retrieves and returns data stored in the location defined by groupKey
     *  and member.
     *  @param state an object that characterizes the current project context
     *  @param groupKey a per-tool unique identifier
     *  @param member a per-class identifier of which object to retrieve
     *  @return the stored data, or null if there is no project
     */
    public static ToolState retrieveData(ProjectState state, String groupKey, File member) {
        // Although the query (state) is a ProjectState, following the
        // interface to find the actual project requires projects, so we have
        // to cast the object.
        ContentMatcher project = ((ProjectContext2)state).getProject();

        // A null project provides no results.
        if (project == null)
            return null;
        return project.loadData(groupKey, member);
    }
    
    /** Stores data for the project of the given state.
     *  @param data the data to store
     */
    public static void storeData(ProjectState state, String groupKey, File member, ToolState data) {
        // Although the query (state) is a ProjectState, following the
        // interface to find the actual project requires projects, so we have
        // to cast the object.
        ContentMatcher project = ((ProjectContext2)state).getProject();

        // Without a project nothing is stored.
        if (project == null)
            return;

        project.saveData(groupKey, member, data);
    }
}
