/*
 * Lays out the visible part of a graph as a tidy tree growing in one of four directions, using a
 * two-pass placement of preliminary offsets and modifiers. compute picks the roots, buildTree and
 * expandNode turn the reachable nodes into a LayoutNode tree under a virtual root, firstWalk with
 * apportion sets sibling offsets, computeLevelSizes and an offset array space the levels, and
 * assignPositions writes coordinates. Node.nodeData is shared state throughout: a marker in
 * collectNodes, then each node's LayoutNode, and compute clears it on every node at the end.
 * maxLevel grows while the tree is built and sizes the per-level arrays, so it is reset before
 * each build.
 */
package unnamed;

import flgl.algorithm.GraphAlgorithm;
import flgl.algorithm.GraphUpdate;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.DPoint;
import flgl.util.DPoint3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TidyTreeLayout implements GraphAlgorithm
{
// ================================================== PUBLIC

    public static final int MODE_ALL = 0;
    public static final int MODE_SELECTED_ONLY = 1;

    /**
     * Tested as 'u', 'd', 'l' or 'r': u and d put siblings side by side along x and levels along
     * y, l and r swap the axes; any other character leaves positions unset in assignPositions.
     */
    private char direction;
    private int maxLevel;
    /**
     * collectNodes filters by selection for any value other than MODE_ALL, while expandNode
     * filters only for MODE_SELECTED_ONLY.
     */
    private int selectionMode = MODE_ALL;
    /**
     * When set, this node is the only root and overrides both the directed and undirected root
     * choices.
     */
    private Node startNode;

    private boolean bendEdges = true;


    public TidyTreeLayout(char direction)
    {
        this.direction = direction;
    }


    @Override
    public String compute(Graph g, GraphUpdate u)
    {
        int n;
        Node r = null;
        List<Node> nodeList = new ArrayList<>();
        if (startNode != null)
        {
            n = 1;
            r = startNode;
            nodeList.add(r);
        }
        else
        {
            // A directed graph takes as roots the nodes without a visible incoming edge, and the
            // last of them anchors the final shift; an undirected graph uses the selected node as
            // its single root.
            if (g.isDirected())
            {
                nodeList = collectNodes(g, u);
                n = nodeList.size();
                if (n > 0)
                {
                    r = nodeList.get(n-1);
                }
            }
            else
            {
                r = u.getSelectedNode();
                n = r != null? 1 : 0;
                if (n > 0)
                {
                    nodeList.add(r);
                }
            }
        }
        // With no root an error message is returned instead of null and no position is changed.
        if (n == 0)
        {
            return messages[1];
        }

        double hspc, vspc;
        // vspc separates siblings and hspc separates levels, as the calls below use them; for u
        // and d the graph's horizontal spacing therefore goes between siblings.
        if ((direction == 'u') || (direction == 'd'))
        {
            hspc = u.getVSpacing();
            vspc = u.getHSpacing();
        }
        else
        {
            hspc = u.getHSpacing();
            vspc = u.getVSpacing();
        }
        // Read before any position is written, since the shift below needs the position from
        // before the layout.
        DPoint rp = r.getPosition();

        // expandNode only ever raises maxLevel, so it must start at zero before the tree is built
        // and the arrays below are sized from it.
        maxLevel = 0;
        LayoutNode root = buildTree(nodeList, g, u);
        // nodes holds, per depth, the most recently visited LayoutNode; firstWalk turns it into
        // each node's thread.
        LayoutNode[] nodes = new LayoutNode[maxLevel+1];

        for (int i = 0; i < (maxLevel+1); i++)
        {
            nodes[i] = null;
        }

        // compute's vspc fills both spacing parameters, so sibling gaps in firstWalk and the
        // overlap test in apportion use the same distance.
        firstWalk(root, vspc, vspc, nodes);

        double[] s = new double[maxLevel+1];
        for (int i = 0; i < (maxLevel+1); i++)
        {
            s[i] = 0.0;
        }

        computeLevelSizes(root, s);

        double[] o = new double[maxLevel+1];
        o[0] = 0.0;
        for (int i = 1; i < (maxLevel+1); i++)
        {
            // o[i] is the distance from level 0 to level i, adding half of each adjacent level's
            // largest extent: sizes 0, 0, 20, 40 give offsets 0, 0, 10, 40.
            o[i] = o[i-1]+(s[i-1]+s[i])/2.0;
        }

        // hspc goes in as the per-level step, so with a step of 50 levels 2 and 3 land at -110 and
        // -190, 80 apart: the step plus half of 20 plus half of 40.
        assignPositions(root, 0.0, hspc, o);

        // keep the root node where it was before the layout
        double dx = rp.x()-r.getPosition().x();
        double dy = rp.y()-r.getPosition().y();
        for (Node v = g.firstNode(); v != null; v = g.nextNode(v))
        {
            // Only nodes that got a LayoutNode are shifted; nodes outside the tree keep their
            // positions.
            if (v.nodeData != null)
            {
                if (((LayoutNode) v.nodeData).depth != -1)
                {
                    DPoint p = v.getPosition();
                    v.setPosition(p.x()+dx, p.y()+dy);
                }
            }
        }

        if (bendEdges)
        {
            setEdgeBends(g, hspc, s);
        }

        for (Node v = g.firstNode(); v != null; v = g.nextNode(v))
        {
            // Clearing nodeData on every node leaves no LayoutNode behind for a later run or for
            // other code that reads the field.
            v.nodeData = null;
        }
        return null;
    }


// ================================================== GETTER / SETTER

    public boolean isBendEdges()
    {
        return bendEdges;
    }

    public Node getStartNode()
    {
        return startNode;
    }

    public void setBendEdges(boolean bendEdges)
    {
        this.bendEdges = bendEdges;
    }

    public void setSelectionMode(int selectionMode)
    {
        this.selectionMode = selectionMode;
    }

    public void setStartNode(Node startNode)
    {
        this.startNode = startNode;
    }

// ================================================== PRIVATE

    private void setEdgeBends(Graph g, double hspc, double[] s)
    {
        Iterator<Edge> iter = g.getEdges();
        while (iter.hasNext())
        {
            Edge e = iter.next();
            if (!e.isVisible())
            {
                continue;
            }
            Node tail = e.getHead();
            Node head = e.getTail();
            // Only visible edges between two tree nodes whose LayoutNodes are child and parent get
            // bends; all other edges keep theirs.
            if ((tail.nodeData != null) && (head.nodeData != null))
            {
                // Here head holds the parent and tail the child, matching the parent link set by
                // linkChildren.
                if (((LayoutNode) tail.nodeData).parent == head.nodeData)
                {
                    DPoint3 p1 = tail.getPosition3();
                    DPoint3 p2 = head.getPosition3();
                    DPoint3[] bends = new DPoint3[2];
                    if ((direction == 'l') || (direction == 'r'))
                    {
                        // The bend line sits halfway through the gap after the parent's level:
                        // half that level's largest extent plus half the level spacing. With an
                        // extent of 40 and spacing 20 the offset is 30, negative for l and d,
                        // where deeper levels lie at smaller coordinates.
                        double x = s[((LayoutNode) head.nodeData).depth]/2.0;
                        double dx;
                        if (direction == 'l')
                        {
                            dx = -x-hspc/2.0;
                        }
                        else
                        {
                            dx = x+hspc/2.0;
                        }
                        x = dx+p2.x();
                        // The two points make an orthogonal route: from the parent out to the bend
                        // line, along it to the child's sibling-axis coordinate, then on to the
                        // child.
                        bends[0] = new DPoint3(x, p2.y(), 0.0);
                        bends[1] = new DPoint3(x, p1.y(), 0.0);
                    }
                    else
                    {
                        double y = s[((LayoutNode) head.nodeData).depth]/2.0;
                        double dy;
                        if (direction == 'd')
                        {
                            dy = -y-hspc/2.0;
                        }
                        else
                        {
                            dy = y+hspc/2.0;
                        }
                        y = dy+p2.y();
                        bends[0] = new DPoint3(p2.x(), y, 0.0);
                        bends[1] = new DPoint3(p1.x(), y, 0.0);
                    }
                    e.setBends(bends);
                }
            }
        }
    }

    // pushes the subtree of v away from its left neighbours, level by level
    private void apportion(LayoutNode v, double vspc)
    {
        LayoutNode v1;
        LayoutNode w;
        LayoutNode wr;
        int j;

        LayoutNode vl;
        LayoutNode vli1;
        // v1 walks the leftmost node of v's subtree one level deeper each pass and vli1 is its
        // thread, the node just left of v's subtree on that level; the loop ends when either is
        // missing.
        v1 = v.firstChild;
        vli1 = v1.thread;
        j = 1;

        for (;;)
        {
            if (v1 == null)
            {
                break;
            }
            if (vli1 == null)
            {
                break;
            }

            double smv1 = 0.0;
            double sm1 = 0.0;
            w = v1;
            wr = vli1;
            // Climbing j levels from each node sums the modifiers of its j ancestors, ending at v
            // for v1 and at wr, the thread's ancestor on v's level, for the thread.
            for (int k = 0; k < j; k++)
            {
                w = w.parent;
                wr = wr.parent;
                sm1 += w.modifier;
                smv1 += wr.modifier;
            }
            double x = 0.0;
            if ((direction == 'u') || (direction == 'd'))
            {
                x = v1.node.getWidth();
                double yy = vli1.node.getWidth();
                x = (x+yy)/2.0-v1.prelim-sm1;
            }
            else
            {
                x = v1.node.getHeight();
                double yy = vli1.node.getHeight();
                x = (x+yy)/2.0-v1.prelim-sm1;
            }
            // delta is how far the thread's position plus spacing and half of both sizes reaches
            // past v1's position; a positive value means the two subtrees are too close.
            double delta = vli1.prelim+smv1+vspc+x;

            if (delta > 0.0)
            {
                vl = v;
                int lc = 0;
                // Counts the steps from v leftwards to wr; if wr is not a left sibling of v the
                // walk reaches null and the method returns without moving anything more.
                while ((vl != null) && (vl != wr))
                {
                    lc++;
                    vl = vl.leftSibling;
                }
                if (vl == null)
                {
                    return;
                }
                // v moves by the full delta and each sibling further left by one step less: delta
                // 30 over 3 steps moves v by 30, its left sibling by 20, the next by 10 and wr not
                // at all. Raising modifier along with prelim carries each subtree along.
                double step = delta/lc;
                vl = v;
                while (vl != wr)
                {
                    vl.prelim += delta;
                    vl.modifier += delta;
                    delta -= step;
                    vl = vl.leftSibling;
                }
            }

            j++;
            // With no child under v1, findAncestor searches v's whole subtree for the leftmost
            // node j levels down.
            if (v1.firstChild == null)
            {
                v1 = findAncestor(v, 0, j);
            }
            else
            {
                v1 = v1.firstChild;
            }
            if (v1 != null)
            {
                vli1 = v1.thread;
            }
        }
    }


    // collects the visible nodes that have no visible incoming edge
    private List<Node> collectNodes(Graph g, GraphUpdate u)
    {
        Node v;
        Edge e;
        Iterator<Edge> iter;

        List<Node> res = new ArrayList<>();
        // Any non-null object works as the mark, since only whether nodeData is null is tested.
        Object t = new Object();
        iter = g.getEdges();
        while (iter.hasNext())
        {
            e = iter.next();
            if (e.isVisible())
            {
                // In selection mode only edges leaving a selected node mark their head, so an
                // unselected parent does not keep a selected node from being a root.
                if ((selectionMode == MODE_ALL) || (u.isSelected(e.getTail())))
                {
                    Node w = e.getHead();
                    w.nodeData = t;
                }
            }
        }
        for (v = g.firstNode(); v != null; v = g.nextNode(v))
        {
            if ((v.isVisible()) && ((selectionMode == MODE_ALL) || (u.isSelected(v))))
            {
                if (v.nodeData == null)
                {
                    res.add(v);
                }
                else
                {
                    // nodeData is cleared on every node on the way, so buildTree starts from null
                    // fields and a null in expandNode means the node is not yet in the tree.
                    v.nodeData = null;
                }
            }
            else
            {
                v.nodeData = null;
            }
        }
        return res;
    }


    private void linkChildren(LayoutNode[] lc, int n, LayoutNode w, int d, Graph g, GraphUpdate u)
    {
        // Sorting by the current coordinate along the sibling axis keeps the siblings' existing
        // order in the new layout; Arrays.sort on objects is stable, so ties keep their incoming
        // order.
        Arrays.sort(lc, 0, n, coordinateComparator);
        w.firstChild = lc[0];
        w.lastChild = lc[n-1];
        for (int i = 0; i < n; i++)
        {
            lc[i].parent = w;
        }
        for (int i = 0; i < (n-1); i++)
        {
            lc[i].rightSibling = lc[i+1];
        }
        for (int i = 1; i < n; i++)
        {
            lc[i].leftSibling = lc[i-1];
        }
        // Children are expanded only after all siblings are linked, and each expansion runs
        // depth-first before the next sibling's.
        for (int i = 0; i < n; i++)
        {
            expandNode(lc[i], d+1, g, u);
        }
    }


    private LayoutNode buildTree(Collection<? extends Node> nc, Graph g, GraphUpdate u)
    {
        Node v;
        int n = nc.size();
        LayoutNode[] lc = new LayoutNode[n];
        int i = 0;
        Iterator<? extends Node> iter = nc.iterator();
        while (iter.hasNext())
        {
            v = iter.next();
            // Each LayoutNode constructor claims its node through nodeData.
            lc[i++] = new LayoutNode(v);
        }
        // w is a virtual root at depth 0 with no graph node; the real roots become its children
        // and it is never positioned.
        LayoutNode w = new LayoutNode();
        w.depth = 0;
        // With no nodes the virtual root is a leaf, so firstWalk looks for no children.
        if (n == 0)
        {
            w.leaf = true;
            return w;
        }
        // linkChildren expands with d+1, so the roots get depth 2 and level 1 holds no node,
        // contributing a size of zero.
        linkChildren(lc, n, w, 1, g, u);
        return w;
    }


    private void expandNode(LayoutNode w, int d, Graph g, GraphUpdate u)
    {
        Node v, vv;

        w.depth = d;
        if (d > maxLevel)
        {
            maxLevel = d;
        }
        v = w.node;
        // The array is sized for all children; n counts only those kept.
        LayoutNode[] lc = new LayoutNode[v.numberOfChildren()];
        int n = 0;
        int wi = Graph.getIndexFromNode(v);
        for (int c = v.firstChild(); c != -1; c = v.nextChild())
        {
            // Children come as indices, and the edge from v to each is looked up to test its
            // visibility.
            Edge e = g.getEdge(wi, c);
            if (e.isVisible())
            {
                vv = g.getNodeFromIndex(c);
                if ((selectionMode != MODE_SELECTED_ONLY) || (u.isSelected(vv)))
                {
                    if (vv.isVisible())
                    {
                        // A node that already has a LayoutNode is skipped, so a node reachable
                        // along several paths is placed once, under the first parent that reaches
                        // it, and cycles end.
                        if (vv.nodeData == null)
                        {
                            lc[n++] = new LayoutNode(vv);
                        }
                    }
                }
            }
        }
        // A node whose children are all filtered out becomes a leaf.
        if (n == 0)
        {
            w.leaf = true;
            return;
        }
        linkChildren(lc, n, w, d, g, u);
    }


    private static LayoutNode findAncestor(LayoutNode p, int from, int to)
    {
        LayoutNode r;

        // Searching depth-first with children taken left to right, it returns the first node to
        // minus from levels below p, or null when p's subtree is shallower.
        if (from >= to)
        {
            return p;
        }
        if (p.firstChild == null)
        {
            return null;
        }
        LayoutNode a = p.firstChild;
        r = findAncestor(a, from+1, to);
        while (r == null)
        {
            if (a.rightSibling == null)
            {
                break;
            }
            a = a.rightSibling;
            r = findAncestor(a, from+1, to);
        }
        return r;
    }


    private void assignPositions(LayoutNode v, double x, double vspc, double[] o)
    {
        // x is the sum of all ancestors' modifiers, so prelim plus x is the final sibling-axis
        // coordinate; children receive x plus this node's modifier, while right siblings share x.
        double px = v.prelim+x;
        // Deeper levels get smaller values; the direction branches below mirror or swap the axes
        // so the tree grows the requested way.
        double y = -v.depth*vspc-o[v.depth];
        if (v.firstChild != null)
        {
            assignPositions(v.firstChild, x+v.modifier, vspc, o);
        }
        if (v.rightSibling != null)
        {
            assignPositions(v.rightSibling, x, vspc, o);
        }
        Node w = v.node;
        // The virtual root has no graph node and is skipped.
        if (w != null)
        {
            if (direction == 'd')
            {
                w.setPosition(px,  y);
            }
            else
            if (direction == 'u')
            {
                w.setPosition(px, -y);
            }
            else
            if (direction == 'l')
            {
                w.setPosition(y, px);
            }
            else
            if (direction == 'r')
            {
                w.setPosition(-y, px);
            }
        }
    }


    private void firstWalk(LayoutNode v, double vspc, double hspc, LayoutNode[] nodes)
    {
        LayoutNode w;
        Node h, ls;

        h = v.node;
        // Visiting left to right in preorder means nodes[depth] still holds the nearest node to
        // the left on this level, which becomes the thread before v replaces it.
        v.thread = nodes[v.depth];
        nodes[v.depth] = v;
        if (v.leftSibling != null)
        {
            double x = 0.0;
            ls = v.leftSibling.node;
            if ((direction == 'u') || (direction == 'd'))
            {
                x = (h.getWidth()+ls.getWidth())/2.0;
            }
            else
            {
                x = (h.getHeight()+ls.getHeight())/2.0;
            }
            // Sizes 40 and 60 with spacing 10 put v 60 past its left sibling, the spacing plus
            // half of 100; a first child keeps prelim 0.
            v.prelim = v.leftSibling.prelim+hspc+x;
        }
        if (v.leaf == false)
        {
            w = v.firstChild;
            while (w != null)
            {
                firstWalk(w, vspc, hspc, nodes);
                w = w.rightSibling;
            }
            if (v.firstChild == null)
            {
                throw new InternalError(messages[0]);
            }

            // A first child is centred over its children; a later sibling keeps its own prelim and
            // stores the difference in modifier so its subtree is moved under it, then apportion
            // pushes it clear of subtrees to the left.
            double midpoint = (v.firstChild.prelim+v.lastChild.prelim)/2.0;
            if (v.leftSibling != null)
            {
                v.modifier = v.prelim-midpoint;
                apportion(v, vspc);
            }
            else
            {
                v.prelim = midpoint;
            }
        }
    }


    private void computeLevelSizes(LayoutNode v, double[] s)
    {
        // Records per depth the largest extent along the level axis, height for u and d and width
        // for l and r, reaching every node through first-child and right-sibling links.
        if ((direction == 'u') || (direction == 'd'))
        {
            if (v.node != null)
            {
                if (v.node.getHeight() > s[v.depth])
                {
                    s[v.depth] = v.node.getHeight();
                }
            }
        }
        else
        {
            if (v.node != null)
            {
                if (v.node.getWidth() > s[v.depth])
                {
                    s[v.depth] = v.node.getWidth();
                }
            }
        }
        if (v.firstChild != null)
        {
            computeLevelSizes(v.firstChild, s);
        }
        if (v.rightSibling != null)
        {
            computeLevelSizes(v.rightSibling, s);
        }
    }


    private final Comparator<LayoutNode> coordinateComparator = (LayoutNode vv, LayoutNode ww) ->
    {
        double a;
        double b;
        Node v, w;

        v = vv.node;
        w = ww.node;
        // Compares along the sibling axis: x for u and d, y for l and r.
        if ((direction == 'u') || (direction == 'd'))
        {
            a = v.getX();
            b = w.getX();
        }
        else
        {
            a = v.getY();
            b = w.getY();
        }
        return Double.compare(a, b);
    };

// ================================================== STATIC MESSAGE BUNDLE

    private static char[] stringToChars(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length < 2)
        {
            // A single-character entry gets one extra XOR constant before xorChars runs.
            cs[0] ^= 0x20;
        }
        return cs;
    }


    private static String xorChars(int mask, char[] cs)
    {
        final int n = cs.length;
        for (int i = 0; i < n; i++)
        {
            // Position i is XORed with mask combined with one of seven constants picked by i % 7;
            // the result is interned.
            switch (i % 7)
            {
                case 0:
                    cs[i] ^= mask ^ 0x0F;
                    break;
                case 1:
                    cs[i] ^= mask ^ 0x7C;
                    break;
                case 2:
                    cs[i] ^= mask ^ 0x40;
                    break;
                case 3:
                    cs[i] ^= mask ^ 0x2A;
                    break;
                case 4:
                    cs[i] ^= mask ^ 0x6E;
                    break;
                case 5:
                    cs[i] ^= mask ^ 0x1A;
                    break;
                default:
                    cs[i] ^= mask ^ 0x20;
            }
        }
        return new String(cs).intern();
    }


    private static final String[] messages;
    static
    {
        // each entry is preceded by its length in the packed text
        String[] ss = new String[2];
        int k = 0;
        String text = "";
        int length = text.length();
        char mode = 30;
        int j = -1;
        for (;;)
        {
            j++;
            // Each slice is mode characters long and begins after its length character; the
            // character right after a slice is the next length. messages[0] is thrown by firstWalk
            // and messages[1] is returned by compute when there is no root.
            ss[k++] = xorChars(30, stringToChars(text.substring(j, j+mode)));
            if ((j += mode) >= length)
            {
                break;
            }
            mode = text.charAt(j);
        }
        messages = ss;
    }
}
