/*
 * Named group of structure types whose fields are filled directly by same-package code such as
 * ViewConfig. getStructures wraps the list read-only, so later changes to it still show through.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedViewBase;

public class StructureGroup
{
	List<GenericLinkedViewBase.StructureType> structures;
	String name;

	/**
	 * @return the structures
	 */
	public List<GenericLinkedViewBase.StructureType> getStructures()
	{
		return Collections.unmodifiableList(structures);
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}
}
