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

		if (!this.data.nodeLists.isEmpty())
		{
			if (this.data.nodeLists.get(0).isEmpty())
			{
				advance();
			}
		}
	}

	@Override
	public boolean hasNext()
	{
		return (nodeIndex < data.levels.length);
	}

	@Override
	public NodeData<SimpleBinaryTreeView.BTNodeLoc> next()
	{
		if (!hasNext())
			throw new NoSuchElementException();

		NodeData<SimpleBinaryTreeView.BTNodeLoc> result =
			data.nodeLists.get(nodeIndex).get(childIndex);
		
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

		while ((nodeIndex < data.levels.length) &&
			(childIndex >= data.nodeLists.get(nodeIndex).size()))
		{
			nodeIndex++;
			childIndex = 0;
		}
	}
}
