/*
 * Maintains one editable row of an ExpressionPanel: a text field plus a tree that shows the value
 * its text produces. Committing text asks the panel's source to evaluate it, and the result
 * arrives through selectionHandler, which rebuilds the tree root. The panel's entries list is
 * managed so that its last row stays empty: filling in the last row appends a new one, and
 * clearing an earlier row removes that row.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class ExpandingEntryRow
{
	private static final String[] labels = generateLabels();
	
	final ExpressionPanel owner;
	private final JTextField entryField;
	
	SelectableTree tree;
	
	private String lastText;
	
	/**
	 * The source calls this with the computed value; the tree update is queued on the Swing event
	 * thread rather than run on the caller's thread.
	 */
	private final ValueVisitor selectionHandler = (newValue) -> SwingUtilities.invokeLater
	(
		() ->
		{
			tree.setRootNodeSource(new NodeWrapper<ValueNode3>(newValue, null, true, false));
			tree.loadRoot();
		}
	);
	
	ExpandingEntryRow(ExpressionPanel owner)
	{
		this.owner = owner;
		this.entryField = new SizedTextField(this, labels[1], owner);
		this.tree = new SelectableTree(true, false, labels[0]);
		
		tree.setRootNodeSource(new NodeWrapper<ValueNode3>(null, null, true, false));
		
		if(owner.source != null) { tree.setDebugger(owner.source); }
		tree.addTreeSelectionListener(owner.selectionListener);
		
		owner.add(entryField);
		owner.add(tree);
		
		// Enter passes false, so pressing it again on unchanged text does nothing.
		entryField.addActionListener((event) -> commit(false));
		entryField.addFocusListener(new EntryFocusHandler(this, owner));
		owner.revalidate();
	}
	
	private void commit(boolean tabPressed)
	{
		String newText = entryField.getText();
		
		// Tab forces a recommit even when the text matches lastText.
		if(tabPressed || !newText.equals(lastText))
		{
			if(owner.source != null)
				{ owner.source.describe((ItemCollection<ValueNode3>) tree.getModel().getRoot()); }
			
			lastText = newText;
			
			if(newText.isEmpty())
			{
				// The trailing row is only reset, which keeps one blank row at the end; any other
				// blank row is detached from the panel and dropped from the list.
				if(this == owner.entries.get(owner.entries.size() - 1))
					{ tree.setRootNodeSource(new NodeWrapper<ValueNode3>(null, null, true, false)); }
				else
				{
					tree.setDebugger((EventSource) null);
					owner.remove(entryField);
					owner.remove(tree);
					owner.entries.remove(this);
					owner.revalidate();
				}
			}
			else
			{
				if(owner.source != null)
					{ owner.source.setProperty(newText, selectionHandler); }
				
				if(this == owner.entries.get(owner.entries.size() - 1))
					{ owner.entries.add(new ExpandingEntryRow(owner)); }
			}
		}
	}
	
	// Decodes the packed label table
	private static String[] generateLabels()
	{
		String[] results = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int index = -1;
		
		while(true)
		{
			index++;
			results[count++] = xlate((char) 44, packed.substring(index, index + chunkLength));
			index += chunkLength;
			
			if(index >= packedLength) { break; }
			chunkLength = packed.charAt(index);
		}
		
		return results;
	}
	
	private static String xlate(char ch, String t)
	{
		char[] cc;
		if((cc = t.toCharArray()).length < 2) { cc[0] ^= '*'; }
		
		final int len = t.length();
		
		for(int m = 0; m < len; ++m)
		{
			int k;
			
			switch(m % 7)
			{
				case 0: k = 0x4e; break;
				case 1: k = 0x10; break;
				case 2: k = 0x2e; break;
				case 3: k = 0x1f; break;
				case 4: k = 0x79; break;
				case 5: k = 0x75; break;
				default: k = 0x2a; break;
			}
			
			cc[m] = (char) (k ^ ((char) (ch ^ cc[m])));
		}
		return (new String(cc)).intern();
	}
}
