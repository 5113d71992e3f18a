package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;

import solsavo.Colors;

/**
 * contains one tree component per selectable item.
 */
public class TreeListPanel extends JPanel {
    private int gap;

	private final SelectableTree rootTree;
	private TreeSource model;
	private final Map<String, SelectableTree> treesByKey = new HashMap<>();
	// keeps the selection in at most one tree
	private final transient TreeSelectionListener selectionListener = event -> {
		JTree nextTree = (JTree) event.getSource();

		if (nextTree.getSelectionCount() == 0) {
			return;
		}

		for (SelectableTree iterTree : treesByKey.values()) {
			if ((iterTree != nextTree) && iterTree.getSelectionCount() > 0) {
				iterTree.clearSelection();
			}
		}
	};

	/**
     * creates a new, empty instance.
     */
    public TreeListPanel() {
        super();
		rootTree = new SelectableTree(true, false, labels[1]);
        
        KeyConstants.bindResizeHandler(this, (c, aX, aY, checkOnly) -> onClick(aX, aY));
    }
    
    /**
     * position all trees one below another, separated by the gap.
     */
    @Override
    public void doLayout() {
		Component[] treesAndGaps = getComponents();
		int oldExtent = 0;

        JComponent iterComponent;
        Dimension size;
        int y;
        
        if (treesAndGaps.length > 0) {
			Component lastGap = treesAndGaps[treesAndGaps.length - 1];
			oldExtent = lastGap.getY() + lastGap.getHeight();
        }
        
        Insets insets = getInsets();
        int w = getWidth() - insets.left - insets.right;
        y = insets.top;
        
		for (Component obj : treesAndGaps) {
			iterComponent = (JComponent) obj;
			
			size = iterComponent.getPreferredSize();
			
			iterComponent.setSize(size);
			iterComponent.setLocation(insets.left, y);
			
			y += size.height + gap;
		}
		int newExtent = 0;

        if (treesAndGaps.length > 0) {
			Component lastGap = treesAndGaps[treesAndGaps.length - 1];
			newExtent = lastGap.getY() + lastGap.getHeight();
        }
        
        if (oldExtent != newExtent) {
            //  clean remnants of previous or shifted position
			repaint(0, Math.max(oldExtent, newExtent), w, gap);
        }
    }
    
    /**
     * Return the background color of the root tree, once it exists.
     */
    @Override
    public Color getBackground() {
		return (rootTree == null) ? super.getBackground() : rootTree.getBackground();
    }
    
    /**
     * Insist that the minimum size equals the preferred size.
     * @return result
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    /**
     * Return the size needed to display the entire ui.
     *
     * @return result
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension result;
        Dimension iterSize;
		Component[] treesAndGaps = getComponents();

        if (treesAndGaps.length == 0) {
            result = new Dimension(0, 0);
        } else {
            int treeWidth = 0;
            int totalHeight = 0;
            
			for (Component obj : treesAndGaps) {
				iterSize = ((JComponent) obj).getPreferredSize();
                
                if (iterSize.width > treeWidth) {
                    treeWidth = iterSize.width;
                }
                totalHeight += iterSize.height + gap;
            }
            Insets insets = getInsets();
            
            result = new Dimension(treeWidth + insets.left + insets.right, totalHeight +
                    insets.top + insets.bottom);
        }
        
        return result;
    }
    
    /**
     * Associate the panel with a source of (subsidiary) tree definitions.
     * @param c the tree definition source
     */
    public void setModel(TreeSource c) {
        model = c;
        
        if (model != null) {
            model.addStateListener(new TreeRefreshListener(this));
        }
    }
    
    /**
     * Also updates the root tree and recomputes the gap from the font size.
     */
    @Override
    public void updateUI() {
        super.updateUI();

        if (rootTree != null) {
            rootTree.updateUI();
        }
        
        gap = Math.max(1, (getFont().getSize() + 10) / 20);
    }
    
    /**
     * Add a new set of trees, one per given child node.
     */
    final void addNodes(ItemListEvent aq) {
		SelectableTree lastTree = null;
		List<ValueNode3> source = aq.getItems();
		
		for (ValueNode3 obj : source) {
			ValueNode3 entry = obj;
			String moniker = entry.formatChild(null, null);
            SelectableTree tree = new SelectableTree(true, false, labels[0]);
            tree.setDebugger(model);
            tree.setRootNodeSource(new NodeWrapper<>(entry, null, true, false));
            tree.loadRoot();
            tree.addTreeSelectionListener(selectionListener);
			treesByKey.put(moniker, tree);
            add(tree);
            lastTree = tree;
        }
        
        if (lastTree != null) {
            validate();
			Rectangle r = lastTree.getBounds();
            r.width = 10;
            scrollRectToVisible(r);
            repaint();

            ComponentRevealer.reveal(this);
        }
    }
    
    /**
     * Reload the root of each given item's tree.
     */
    final void collapseNodes(ItemListEvent aq) {
		for (ValueNode3 obj : aq.getItems()) {
            String moniker = obj.formatChild(null, null);
			SelectableTree toolTree = treesByKey.get(moniker);
            toolTree.loadRoot();
        }
    }
    
    /**
     * Remove the trees of the given items.
     */
    final void removeNodes(ItemListEvent aq) {
		List<ValueNode3> source = aq.getItems();
		
		for (ValueNode3 entry : source) {
            String moniker = entry.formatChild(null, null);
			SelectableTree tool = treesByKey.remove(moniker);

			if (tool != null) {
				remove(tool);
            }
        }
        
        if (!source.isEmpty()) {
            validate();
            repaint();
        }
    }
    
    /**
     * Show popup menu for the tree that has a selection, if any.
     * @param aX x-coordinate of click
     * @param aY y-coordinate of click
     * @see ClickHandler#showPopup
     */
    private void onClick(int aX, int aY) {
		SelectableTree sourceTree = null;

		for (SelectableTree tree : treesByKey.values()) {
			if (tree.getSelectionCount() > 0) {
				sourceTree = tree;
				break;
            }
        }
        
        ClickHandler.showPopup(sourceTree, model, this, aX, aY);
    }
    
    /**
     * Paint a separator line below each tree.
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        
        graphics.setColor(ColorScheme.getInstance().getColor(Colors.FG));
        
        Insets insets = getInsets();
        int w = getWidth() - insets.left - insets.right;
        Point r;
        
		for (Component entry : getComponents()) {
			r = ((JComponent) entry).getLocation();
			graphics.fillRect(insets.left, r.y + ((JComponent) entry).getSize().height, w, gap);
        }
    }

	static {
		String[] table = new String[2];
		int index = 0;
		String string = "";
		int length = "".length();
		char subLength = '\u000e';
		int subStart = -1;

		while (true) {
			subStart++;
			table[index++] = unscramble(89, toXorChars(string.substring(subStart, subStart + subLength)));

			if ((subStart += subLength) >= length) {
				break;
			}

			subLength = string.charAt(subStart);
		}
		
		labels = table;
	}

	private static final String[] labels;

    private static char[] toXorChars(String s0) {
        char[] result = s0.toCharArray();
        
        if (result.length < 2) {
            result[0] ^= '\\';
        }
        
        return result;
    }

	private static String unscramble(int integer, char[] charArray) {
    	char[] o = charArray;
		int i = 0;

		while (o.length > i) {
			int i2;

			switch (i % 7) {
			case 0:
				i2 = 45;
				break;
			case 1:
				i2 = 65;
				break;
			case 2:
				i2 = 5;
				break;
			case 3:
				i2 = 46;
				break;
			case 4:
				i2 = 111;
				break;
			case 5:
				i2 = 56;
				break;
			default:
				i2 = 92;
				break;
			}

			o[i] ^= (integer ^ i2);
			i++;
		}

    	return new String(o).intern();
	}
}
