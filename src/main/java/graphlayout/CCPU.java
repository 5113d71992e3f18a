/*
 * Copies the layout's selected nodes, and the edges whose two ends are both selected, into a
 * GraphSnapshot placed on the system clipboard. Pasting reads such a snapshot back and adds it as
 * new selected items, shifted slightly from where they were. Both directions exchange data through
 * graphFlavor, which the static block builds together with the message table used by the error
 * dialogs. Copies are linked to their sources through each node's nodeData field, which both
 * methods overwrite while building edge copies.
 */
package graphlayout;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class CCPU {

    /**
     * Clipboard flavor for GraphSnapshot objects; paste reads content only under this flavor and
     * returns false when it is not offered.
     */
    static final DataFlavor graphFlavor;

    /**
     * Messages for the clipboard error dialogs, filled in by the static block.
     */
    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '*';
        int offset = -1;
        outer: while (true) {
            int key = 57;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        // The flavor is built only after the table is assigned, because its name
                        // is read from that table.
                        graphFlavor = new DataFlavor(GraphSnapshot.class, CCPU.strings[2]);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '+';
                        offset = -1;
                        break;
                }
                key = 72;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }

    private final Layout layout;
    
    public CCPU(Layout layout) {
	    this.layout = layout;
    }

    /**
     * Nodes are copied first so that each selected node's nodeData points at its copy, which the
     * edge copies below look up.
     */
    public void copySelected() {
    	final Node[] nodes = layout.getSelectedNodes();
    	final Node[] nodesCopy = new Node[nodes.length];
    	for (int i = 0; i < nodes.length; i++) {
    		final Node copy = nodes[i].copyNode();
    		nodes[i].nodeData = copy;
    		nodesCopy[i] = copy;
    	}
    	
    	// The first pass only counts qualifying edges so the array can be sized exactly; with A
    	// and B selected, edges A->B and B->C give a count of 1.
    	int count = 0;
    	for (final Iterator<Edge> i = layout.getGraph().getEdges(); i.hasNext(); ) {
    		final Edge edge = i.next();
    		if (!layout.isSelected(edge.getTail())) {
    			continue;
    		}
    		if (layout.isSelected(edge.getHead())) {
    			count++;
    		}
    	}
    	
    	final Edge[] edges = new Edge[count];
    	count = 0;
    	for (final Iterator<Edge> i = layout.getGraph().getEdges(); i.hasNext(); ) {
    		final Edge edge = i.next();
    		if (!layout.isSelected(edge.getTail())) {
    			continue;
    		}
    		if (!layout.isSelected(edge.getHead())) {
    			continue;
    		}
    		// Both ends are selected, so the first loop has already set their nodeData to the node
    		// copies.
    		edges[count++] = edge.copyEdge((Node) edge.getTail().nodeData, (Node) edge.getHead().nodeData);
    	}
    	
    	final GraphSnapshot snapshot = new GraphSnapshot();
    	snapshot.nodes = nodesCopy;
    	snapshot.edges = edges;
    	
    	final SelectionTransferable data = new SelectionTransferable(snapshot);
        try {
            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The transferable is also registered as the clipboard owner.
            clipboard.setContents(data, data);
        } catch (final IllegalStateException exception) {
            // When the clipboard is unavailable the copy is dropped and only a dialog is shown.
            JOptionPane.showMessageDialog(null, strings[0], strings[1], JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns true once at least one node is pasted, and false when the clipboard holds no graph
     * snapshot or one with no nodes. The selection is cleared first, even when nothing is pasted.
     */
    public boolean paste() {
		layout.unselectItems();

		Transferable content = null;
        try {
            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            content = clipboard.getContents(this);
        } catch (final IllegalStateException exception) {
            // If reading fails, content stays null and the instanceof check below returns false
            // after the dialog.
            JOptionPane.showMessageDialog(null, strings[3], strings[4], JOptionPane.ERROR_MESSAGE);
        }

		Object data = null;
		if (content != null) {
			try {
				data = content.getTransferData(graphFlavor);
			} catch (final IOException | UnsupportedFlavorException exception) {
				return false;
			}
		}

		// This also covers null content and null transfer data.
		if (!(data instanceof GraphSnapshot)) {
			return false;
		}

		final GraphSnapshot snapshot = (GraphSnapshot) data;
		if (snapshot.nodes == null || snapshot.nodes.length == 0) {
			return false;
		}
		// The offset shrinks as the scale grows; at scale 2.0 each pasted item moves by 5.0 on
		// each axis.
		final double distance = 10.0 / layout.getScale(null);
		for (int i = 0; i < snapshot.nodes.length; i++) {
			// The snapshot nodes are copied again on every paste, so pasting the same snapshot
			// twice gives distinct nodes.
			final Node node = snapshot.nodes[i].copyNode();
			snapshot.nodes[i].nodeData = node;
			node.move(distance, distance);
			layout.addNode(node);
			layout.setNodeSelected(node, true);
			// Store the pasted node in the snapshot for edge creation below
			snapshot.nodes[i].nodeData = node;
		}

		// A snapshot with nodes but no edges still counts as a successful paste.
		if (snapshot.edges == null || snapshot.edges.length == 0) {
			return true;
		}
		for (int i = 0; i < snapshot.edges.length; i++) {
			final Edge oldEdge = snapshot.edges[i];
			// In a snapshot built by copySelected, the edge ends are the snapshot's own nodes,
			// whose nodeData now points at the freshly pasted nodes.
			final Edge newEdge = oldEdge.copyEdge((Node) oldEdge.getTail().nodeData, (Node) oldEdge.getHead().nodeData);
			// Edges get the same offset as the nodes so they stay attached visually.
			newEdge.move(distance, distance);
            layout.addEdge(newEdge);
        }

		return true;
    }

    /**
     * Helper for the static block: a one-character string has that character XORed with a fixed
     * value before decoding.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    /**
     * Each character is XORed with the key combined with a mask picked by its position modulo 7,
     * and the result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 61;
                    break;
                case 4:
                    mask = 59;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
