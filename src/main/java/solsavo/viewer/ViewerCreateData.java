package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * Interface of data used when creating a new viewer.
 */
public interface ViewerCreateData
{
    DebugContext getDebugContext();

	String getNativeValueTypeName();

    Value getValue();

    boolean isSubViewer();

    boolean supportsAnimation();

    boolean supportsSubViewers();

    int getLanguage();
}
