/*
 * Keeps nodes in a growable array of slots, with null for an empty slot, and writes each node's
 * slot number back into the node so that remove and next can find it again. freeIndex is the
 * lowest slot known to be empty, size counts the occupied slots, and maxIndex is the last valid
 * array index. add fills freeIndex directly or grows the array through setAt, and removals lower
 * freeIndex so freed slots get reused.
 */
package flgl.graph;

import java.util.ArrayList;
import java.util.List;

class NodeList2 {
    private Node[] nodes;
    private int maxIndex,freeIndex,size;

    public NodeList2() {
        nodes = new Node[1];
        maxIndex = -1;
    }

    public void add(Node n) {
        if (freeIndex < maxIndex) {
            size++;
            nodes[freeIndex] = n;
            n.setIndex(freeIndex);
            updateFreeIndex(freeIndex);
        }
        else
            setAt(n,freeIndex);
    }

    /**
     * The array grows whenever ix reaches maxIndex, to length ix+30. For example, the first add
     * calls setAt(n,0) with maxIndex -1, which gives 30 slots, maxIndex 29 and then freeIndex 1.
     * Because of this, slot maxIndex is never filled.
     */
    public void setAt(Node n,int ix) {
        // ix > maxIndex is tested first so that nodes[ix] is not read past the end of the array.
        if (ix > maxIndex || nodes[ix] == null)
            size++;
        if (ix >= maxIndex) {
            Node[] b = new Node[ix+30];
            System.arraycopy(nodes,0,b,0,maxIndex+1);
            for (int i=maxIndex+1;i<=ix+29;i++)
                b[i] = null;
            maxIndex = ix+29;
            nodes = b;
        }
        nodes[ix] = n;
        n.setIndex(ix);
        if (ix == freeIndex)
            updateFreeIndex(ix);
    }

    public int size() {
        return size;
    }

    public Node first() {
        for (int i=0;i<=maxIndex;i++)
            if (nodes[i] != null)
                return nodes[i];
        return null;
    }

    public int firstIndex() {
        for (int i=0;i<=maxIndex;i++)
            if (nodes[i] != null)
                return i;
        return -1;
    }

    public int getFreeIndex() {
        return freeIndex;
    }

    /**
     * Slot maxIndex is skipped because no write fills it. Returns 0 when the list is empty.
     */
    public int lastIndex() {
        int num = 0;
        for (int i=0;i<maxIndex;i++)
            if (nodes[i] != null)
                num = i;
        return num;
    }

    public Node next(Node n) {
        for (int i=n.getIndex()+1;i<=maxIndex;i++)
            if (nodes[i] != null)
                return nodes[i];
        return null;
    }

    public int nextIndex(int ix) {
        for (int i=ix+1;i<=maxIndex;i++)
            if (nodes[i] != null)
                return i;
        return -1;
    }
    
    public Node get(int ix) {
    	if (ix > maxIndex || ix < 0)
    		return null;
        return nodes[ix];
    }

    public void remove(Node n) {
        int ix = n.getIndex();
        if (nodes[ix] != null)
            size--;
        if (freeIndex > ix)
            freeIndex = ix;
        nodes[ix] = null;
    }

    public void removeAt(int ix) {
        if (nodes[ix] != null)
            size--;
        if (ix <= maxIndex) {
            if (freeIndex > ix)
                freeIndex = ix;
            nodes[ix] = null;
        }
    }

    /**
     * Moves freeIndex to the first null slot at or after ix. If there is none, freeIndex is left
     * unchanged.
     */
    private void updateFreeIndex(int ix) {
        for (int i=ix;i<=maxIndex;i++)
            if (nodes[i] == null) {
                freeIndex = i;
                return;
            }
    }

	public List<Node> toList() {
		List<Node> list = new ArrayList<Node>();
		for (Node n : nodes) {
			if (n != null)
				list.add(n);
		}
		return list;
	}
}
