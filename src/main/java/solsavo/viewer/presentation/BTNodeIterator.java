/*
 * Iterates a binary tree view's nodes row by row, then across each row, with nodeIndex as the row
 * and childIndex as the position in it. advance skips empty rows, so hasNext only has to compare
 * the row index with the row count.
 */
package solsavo.viewer.presentation;

import java.util.Iterator;
import java.util.NoSuchElementException;

class BTNodeIterator implements Iterator<NodeData<SimpleBinaryTreeView.BTNodeLoc>>
{
	final SimpleBinaryTreeView.BTStructData data;
	private int nodeIndex;
	private int childIndex;

	BTNodeIterator(SimpleBinaryTreeView.BTStructData data)
	{
		this.data = data;

		// If row 0 is empty, advance moves both indices to the first non-empty row before the
		// first call.
		if (!this.data.rowNodes.isEmpty())
		{
			if (this.data.rowNodes.get(0).isEmpty())
			{
				advance();
			}
		}
	}

	@Override
	public boolean hasNext()
	{
		return (nodeIndex < data.rowNodes.size());
	}

	@Override
	public NodeData<SimpleBinaryTreeView.BTNodeLoc> next()
	{
		if (!hasNext())
			throw new NoSuchElementException();

		NodeData<SimpleBinaryTreeView.BTNodeLoc> result =
			data.rowNodes.get(nodeIndex).get(childIndex);
		
		advance();

		return result;
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}

	private void advance()
	{
		childIndex++;

		while ((nodeIndex < data.rowNodes.size()) &&
			(childIndex >= data.rowNodes.get(nodeIndex).size()))
		{
			nodeIndex++;
			childIndex = 0;
		}
	}
}
