package solsavo.viewer;

import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * An interface for objects that are the public view of a value that a viewer is
 * displaying.
 */
public interface ViewerValueData
{
    Value value();

    Type declaredType();

    Type effectiveDeclaredType();

	String indexExpressions();
}
