package solsavo;

import java.io.File;

import solsavo.tool.Conditions;
import solsavo.tool.ProjectState;
import solsavo.tool.ToolAction;
import solsavo.tool.ToolState;

/**
 * This is the interface for tool objects.
 */
public interface Tool
{
    public String getDataId();

    public String getClasspath();

    public String getMenuName();

    public void unload();

    public void closeWindows();

    public ToolAction[] getToolActions();

    public ToolState createState();

    /**
     * Called when a file is removed.
     * @param conds the current conditions
     * @param fileID the removed file
     * @param recursive the recursive flag
     */
    public void fileRemoved(Conditions conds, File fileID, boolean recursive);

    /**
     * Allows tool to modify its availability, depending on application and file factors
     * @param conds The conditions currently true about the file and the application
     */
    public void applyConditions(Conditions conds);

    /**
     * Gets the icon for this tool for the given project state and file.
     * @param state Current project state
     * @param fileID file to consider
     * @param liveFile the live file flag
     * @return the icon
     */
    public ResizableFlexWidthIcon getStateIcon(ProjectState state, File fileID, 
            boolean liveFile);
    
}
