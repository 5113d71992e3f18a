package flgl.graph;

import flgl.util.DPoint;
import flgl.util.DPoint3;

import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ErrorReporter;

public class Graph
{
  private NodeList2 nodes;
  private Map<Integer, Node> nodesById;
  private Map<Point, List<Edge>> edgesByPoint;
  private boolean directed = true;
  private int nextId;
  
  public Graph()
  {
    nodes = new NodeList2();
    nodesById = new HashMap<>();
    edgesByPoint = new HashMap<>();
    nextId = 0;
  }
  
  public Graph(boolean pDirected)
  {
    nodes = new NodeList2();
    nodesById = new HashMap<>();
    edgesByPoint = new HashMap<>();
    nextId = 0;
    directed = pDirected;
  }
  
  public Graph(GMLObject gmlGraph, GMLGraphFactory factory)
  {
    nodes = new NodeList2();
    nodesById = new HashMap<>();
    edgesByPoint = new HashMap<>();
    nextId = 0;
    directed = false;
    Integer value = (Integer) gmlGraph.getValue(strings[10], 0);
    if (value != null)
    {
      directed = value.intValue() != 0;
    }
    
    // read nodes; nodes with an already used id are skipped
    for (GMLObject gmlNode = gmlGraph.getGMLSubObject(strings[4], 3, false); gmlNode != null; gmlNode = gmlGraph.getNextGMLSubObject())
    {
      Node node = factory.newNode(gmlNode);
      Integer id = node.getIdObject();
      if (id == null)
      {
        nodes.add(node);
      }
      else if (!nodesById.containsKey(id))
      {
        nodesById.put(id, node);
        nodes.add(node);
      }
    }
    
    // read edges; edges referring to unknown nodes are skipped
    for (GMLObject gmlEdge = gmlGraph.getGMLSubObject(strings[11], 3, false); gmlEdge != null; gmlEdge = gmlGraph.getNextGMLSubObject())
    {
      Integer id1 = (Integer) gmlEdge.getValue(strings[2], 0);
      Integer id2 = (Integer) gmlEdge.getValue(strings[6], 0);
      if (id1 == null || id2 == null)
        continue;
      Node node1 = nodesById.get(id1);
      Node node2 = nodesById.get(id2);
      if (node1 == null || node2 == null)
        continue;
      insertEdge(factory.newEdge(node1, node2, gmlEdge), true);
    }
    assignMissingIds();
  }
  
  public int addNode(Node node)
  {
    nodes.add(node);
    node.setID(nextId);
    nodesById.put(nextId, node);
    do
    {
      nextId++;
    }
    while(nodesById.containsKey(nextId));
    return node.getIndex();
  }
  
  public void addNodeAt(Node node, int index) throws IOException
  {
    if(nodes.get(index) != null)
    {
      throw new IOException(strings[8] + index + strings[1]);
    }
    nodes.setAt(node, index);
    node.setID(nextId);
    nodesById.put(nextId, node);
    do
    {
      nextId++;
    }
    while(nodesById.containsKey(nextId));
  }
  
  public IntSet children(int nodeIndex)
  {
    return nodes.get(nodeIndex).getChildren();
  }
    
  /**
   * copies a graph
   *
   * @param g to be cloned graph
   */
  public void copy(Graph g)
  {
    directed = g.directed;
    nodes = g.nodes;
    nodesById = g.nodesById;
    edgesByPoint = g.edgesByPoint;
    nextId = g.nextId;
  }

  public int countEdges()
  {
    int count = 0;
    for (List edgeList : edgesByPoint.values())
      count += edgeList.size();
    return count;
  }

  public void dummysToEdgeBends()
  {
    Node startNode, endNode, dummyNode;
    Edge edge;
    int childIndex;
    int dummycount;
    DPoint3[] bends;
    
    // Node selection
    for (startNode = firstNode(); startNode != null; startNode = nextNode(startNode))
    {
      // Don't check dummy nodes
      if (startNode.isDummyNode())
        continue;

      // Check children of current node
      for (childIndex = startNode.firstChild(); childIndex != -1; childIndex = startNode.nextChild())
      {
        endNode = getNodeFromIndex(childIndex);

        // Count the number of dummy nodes on the outgoing segment
        dummycount = 0;
        dummyNode = endNode;

        // Note the index of the edge corresponding to the segment passing by dummy nodes.
        edge = getEdge(startNode.getIndex(), childIndex);
        
        while (dummyNode != null && dummyNode.isDummyNode())
        {
          dummycount++;
          dummyNode = getNodeFromIndex(dummyNode.firstChild());
        }

        // Is there work to do?
        if(dummycount > 0 && dummyNode != null)
        {
          // Fill the new list of bend points
          bends = new DPoint3[dummycount];
          dummycount = 0;

          dummyNode = endNode;
          
          while(dummyNode.isDummyNode())
          {
            bends[dummycount++] = dummyNode.getPosition3();
            dummyNode = getNodeFromIndex(dummyNode.firstChild());
          }

          removeEdge(edge);
          insertEdge(edge.copyEdge(startNode, dummyNode, bends), false);
        }  // end if
      }  //end of for childIndex
    }  // end of for startNode
    
    // Select dummy nodes
    for (dummyNode = firstNode(); dummyNode != null; dummyNode = nextNode(dummyNode))
    {
      if (dummyNode.isDummyNode())
        removeNode(dummyNode);
    }
  }
  
  public int firstAvailable()
  {
    return nodes.getFreeIndex();
  }
  
  public Node firstNode()
  {
    return nodes.first();
  }
  
  public int firstNodeIndex()
  {
    return nodes.firstIndex();
  }
  
  public List<Edge> getConnectedEdges(Node node)
  {
    Iterator<Edge> iterator = getEdges();
    List<Edge> connectedEdges = new ArrayList<>();
    
    while(iterator.hasNext())
    {
      Edge edge = iterator.next();
      if(edge.getHead().equals(node) || edge.getTail().equals(node))
      {
        connectedEdges.add(edge);
      }
    }
    return connectedEdges;
  }
  
  /**
   * method to retrieve the first edge between two nodes
   *
   * @param n1 first node
   * @param n2 second node
   * @return the first edge between the nodes
   */
  public Edge getEdge(int n1, int n2)
  {
    List<Edge> edges = edgesByPoint.get(new Point(n1, n2));
    if (edges == null)
      return null;
    else
      return edges.get(0);
  }

  /**
   * method to retrieve the i-th edge between two nodes if more than one present
   *
   * @param n1 first node
   * @param n2 second node
   * @param i pos of the edge asked for ( starting at 0 )
   * @return the i-th edge between the nodes
   */
  public Edge getEdge(int n1, int n2, int i)
  {
    List<Edge> edges = edgesByPoint.get(new Point(n1, n2));
    if (edges == null)
      return null;
    else
      return edges.get(i);
  }

  public Iterator<Edge> getEdges()
  {
    return new EdgeIterator(edgesByPoint);
  }
  
  /**
   * method to retrieve all the edge between two nodes
   *
   * @param n1 first node
   * @param n2 second node
   * @return the edges between the nodes
   */
  public Edge[] getEdges(int n1, int n2)
  {
    List<Edge> edges = edgesByPoint.get(new Point(n1, n2));
    if (edges == null)
    {
      return new Edge[0];
    }
    else
    {
      Edge[] result = new Edge[edges.size()];
      for (int i = 0; i < result.length; i++)
      {
        result[i] = edges.get(i);
      }
      return result;
    }
  }
  
  public static int getIndexFromNode(Node node)
  {
    return node.getIndex();
  }
  
  public Node getNodeFromID(int id)
  {
    return nodesById.get(id);
  }
  
  public Node getNodeFromIndex(int index)
  {
    return nodes.get(index);
  }
  
  /**
   * method to return the number of the edges that exists between two nodes
   *
   * @param n1 first node
   * @param n2 second node
   * @return the number of the edges that exists between the nodes
   */
  public int getNumEdges(int n1, int n2)
  {
    List<Edge> edges = edgesByPoint.get(new Point(n1, n2));
    if (edges == null)
      return 0;
    else
      return edges.size();
  }
  
  public Set<Node> getParents(Node node)
  {
    Set<Node> parents = new HashSet<>();
    Edge edge;
    Iterator<Edge> edgeIter = getEdges();
    
    while(edgeIter.hasNext())
    {
      edge = edgeIter.next();
      if(edge.getHead().equals(node))
      {
        parents.add(edge.getTail());
      }
    }
    return parents;
  }
  
  public boolean hasEdge(Edge edge)
  {
    int n1 = edge.getTail().getIndex();
    int n2 = edge.getHead().getIndex();
    List<Edge> edges = edgesByPoint.get(new Point(n1, n2));
    return edges != null && edges.contains(edge);
  }
  
  /**
   * method to test if the given node is elemnt of the graph
   *
   * @param node the node to be tested
   * @return true if node is element of the graph; otherwise false
   */
  public boolean hasNode(Node node)
  {
    return nodes.get(node.getIndex()) == node;
  }
  
  public int highestIndex()
  {
    return nodes.lastIndex();
  }
  
  public void insertEdge(Edge e, boolean delete_edge)
  {
    int head = e.getTail().getIndex();
    int tail = e.getHead().getIndex();

    e.getTail().setChild(tail);
    if (!directed) // only if undirected graph
    {
      e.getHead().setChild(head);
    }

    List<Edge> edges = edgesByPoint.computeIfAbsent(
        new Point(head, tail), p -> new ArrayList<>(1));

    // multiple equal edges are prohibited
    if (edges.contains(e))
    {
      ErrorReporter.report(new RuntimeException(strings[7]));
      return;
    }

    if (edges.isEmpty())
    {
      edges.add(e);
    }
    else if (delete_edge) // delete all
    {
      edges.clear();
      edges.add(e);
    }
    else // keep existing edges
    {
      edges.add(e);
    }
  }

  public boolean isDirected()
  {
    return directed;
  }
  
  public Node nextNode(Node node)
  {
    return nodes.next(node);
  }
  
  public int nextNodeIndex(int index)
  {
    return nodes.nextIndex(index);
  }
  
  public Node nodeFromIndex(int index)
  {
    return nodes.get(index);
  }
  
  public DPoint normalize()
  {
    // Calculate minimum and maximum of x and y
    boolean first = true;
    double x, y;
    double min_x = 0, max_x = 0, min_y = 0, max_y = 0;
    
    for(Node node = firstNode(); node != null; node = nextNode(node))
    {
      x = node.getX();
      y = node.getY();
      if(first)  // Remember first value
      {
        min_x = max_x = x;
        min_y = max_y = y;
        first = false;
      }
      else  // Otherwise compare with minium and maximium
      {
        if(x < min_x)
          min_x = x;
        else if(x > max_x)
          max_x = x;

        if(y < min_y)
          min_y = y;
        else if(y > max_y)
          max_y = y;
      } // end if
    } // end for
    
    // Compute and set correction
    double cx = -(min_x + max_x) / 2.0;
    double cy = -(min_y + max_y) / 2.0;
    
    for(Node node = firstNode(); node != null; node = nextNode(node))
    {
      node.move(cx, cy);
    }
    
    for (List<Edge> edgesList : edgesByPoint.values())
      for (Edge edge : edgesList)
        edge.move(cx, cy);
    
    return new DPoint(cx, cy);
  }
  
  public int numberOfEdges()
  {
    int count = 0;
    for (List edgeList : edgesByPoint.values())
      count += edgeList.size();
    return count;
  }
  
  public int numberOfUniqueEdges()
  {
    return edgesByPoint.size();
  }
  
  public int numberOfNodes()
  {
    return nodes.size();
  }

  public void pack()
  {
    // method pack: remove gaps in numbering of nodes and edges
    
    // preliminary check to avoid useless processing
    int ntotnodes = numberOfNodes(),i,k,ind[];
    if (ntotnodes == nodes.lastIndex()+1) return;
    i = nodes.lastIndex();
    ind = new int[i+1]; // conversion of array
    
    // update nodes: fill holes
    for (int j=nextNodeIndex(ntotnodes-1);j!=-1;j=nextNodeIndex(j))
    {
      Node n = getNodeFromIndex(j);
      nodes.add(n);
      int newpos = n.getIndex();
      // update conversion array
      ind[j] = newpos;
      nodes.removeAt(j);
    }
    
    for (Node n = firstNode(); n != null; n = nextNode(n))
    {
      // update all children
      for (k=n.searchNextChild(ntotnodes-1);k!=-1;k=n.searchNextChild(k+1))
      {
        if (k>=ntotnodes)
        {
          // suboptimal way to update a single children: could be improved
          n.setChild(ind[k]);
          n.clearChild(k);
        }
      }
    }
    
    // update edgesByPoint: move from a full segment
    ArrayList<Point> add2remove = new ArrayList<>();
    Map<Point, List<Edge>> add2Edges = new HashMap<>(); // to add (avoid concurrency problems) 
    for (Map.Entry<Point, List<Edge>> e : edgesByPoint.entrySet())
    {
      Point p = e.getKey();
      if (p.x < ntotnodes && p.y < ntotnodes) continue;
      if (p.x > i || p.y > i) { add2remove.add(p); continue; } // less likely, but cover it
      List<Edge> edges = e.getValue();
      add2remove.add(p);
      // update all incident edges points on a new key, the old one is still in the map
      Point np = new Point(p);
      if (np.x >= ntotnodes) np.x = ind[np.x];
      if (np.y >= ntotnodes) np.y = ind[np.y];
      add2Edges.put(np, edges); // add back the list
    }
    for (Point p : add2remove)
      edgesByPoint.remove(p);
    edgesByPoint.putAll(add2Edges);

  }

  public IntSet parents(int index)
  {
    IntSet parents = new IntSet();
    Node n;

    n = nodes.first();
    while(n != null)
    {
      if(n.hasChild(index))
      {
        parents.includeElement(n.getIndex());
      }
      n = nodes.next(n);
    }
    return parents;
  }
  
  public void removeAllBends()
  {
    for (List<Edge> edgesList : edgesByPoint.values())
      for (Edge edge : edgesList)
        edge.setBends(new DPoint3[0]);
  }
  
  public void removeEdge(Edge e)
  {
    int n1 = e.getTail().getIndex();
    int n2 = e.getHead().getIndex();
    Point p = new Point(n1, n2);
    List<Edge> edges = edgesByPoint.get(p);
    int size = edges.size();
    for (int i = 0; i < size; i++)
    {
      if (edges.get(i) == e)
      {
        edges.remove(i);
        if (size == 1) // last edge to be removed
        {
          edgesByPoint.remove(p);
          e.getTail().clearChild(n2);

          // for undirected graphs the inverse edge is not checked
        }
        return;
      }
    }
  }
  
  public void removeEdgeBends()
  {
    Iterator<Edge> iterator = getEdges();
    while (iterator.hasNext())
    {
      Edge edge = iterator.next();
      edge.setBends(new DPoint3[0]);
    }
  }
  
  /**
   * method to remove all edges between two nodes
   *
   * @param n1 first node
   * @param n2 second node
   */
  public void removeEdges(int n1, int n2)
  {
    nodes.get(n1).clearChild(n2);
    edgesByPoint.remove(new Point(n1, n2));
    if (!directed && n1 != n2)
    {
      nodes.get(n2).clearChild(n1);
      edgesByPoint.remove(new Point(n2, n1));
    }
  }
  
  /**
   * method to remove the given node
   *
   * @param index index of node to be removed
   */
  public void removeNode(int index)
  {
    Node node = nodes.get(index);
    int child;
    Node parent;

    child = node.firstChild();
    while(child != -1)
    {
      removeEdges(index, child);
      child = node.nextChild();
    }

    parent = nodes.first();
    
    while(parent != null)
    {
      if(parent.hasChild(index))
      {
        removeEdges(parent.getIndex(), index);
      }
      parent = nodes.next(parent);
    }

    nodes.removeAt(index);
    Integer id = node.getIdObject();
    nodesById.remove(id);
    if (id < nextId)
      nextId = id;
  }
  
  public void removeNode(Node node)
  {
    removeNode(node.getIndex());
  }
  
  public void setDirected(boolean pDirected)
  {
    if (pDirected == directed)
    {
      return;
    }
    directed = pDirected;
    Iterator<Edge> it = getEdges();

    while (it.hasNext())
    {
      it.next().setBidirectional(directed);
    }
  }
  
  public void setGMLvalues(GMLObject gmlGraph, GMLGraphFactory factory)
  {
    GMLObject gmlNode, gmlEdge;
    
    gmlGraph.deleteAll(strings[3], 3);
    for(Node node = nodes.first(); node != null; node = nodes.next(node))
    {
      gmlNode = new GMLObject(strings[4], 3);
      gmlGraph.addObjectToEnd(gmlNode);
      node.setGMLvalues(gmlNode);
      factory.setNodeGML(gmlNode, node);
    }
    gmlGraph.setValue(strings[9], 0, (directed ? 1 : 0));
    
    gmlGraph.deleteAll(strings[5], 3);
    for (Iterator<Edge> it_edges = getEdges(); it_edges.hasNext();)
    {
      Edge edge = it_edges.next();
      gmlEdge = new GMLObject(strings[11], 3);
      gmlGraph.addObjectToEnd(gmlEdge);
      edge.setGMLvalues(gmlEdge);
      factory.setEdgeGML(gmlEdge, edge);
    }
  }
  
  private void assignMissingIds()
  {
    nextId = 0;
    while (nodesById.containsKey(nextId))
      nextId++;
    Node node = firstNode();
    while(node != null)
    {
      if (node.getIdObject() == null)
      {
        node.setID(nextId);
        nodesById.put(nextId, node);
        do
        {
          nextId++;
        }
        while(nodesById.containsKey(nextId));
      }
      node = nextNode(node);
    }
  }

  public List<Node> getNodes()
  {
    return nodes.toList();
  }
  
  private static final String[] strings;
  static
  {
    // string table decoded at class load, from two encoded parts
    String[] decoded = new String[12];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char partLength = '\u000b';
    int pos = -1;
    int key = 5;
    boolean secondPart = false;
    while (true)
    {
      pos++;
      decoded[count++] = decode(key, toChars(encoded.substring(pos, pos + partLength)));
      if ((pos += partLength) < length)
      {
        partLength = encoded.charAt(pos);
        continue;
      }
      if (secondPart)
        break;
      secondPart = true;
      encoded = "";
      length = "".length();
      partLength = '\b';
      pos = -1;
      key = 109;
    }
    strings = decoded;
  }
  
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x1a;
    }
    return chars;
  }
  
  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 79;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 102;
          break;
        case 3:
          mask = 19;
          break;
        case 4:
          mask = 15;
          break;
        case 5:
          mask = 118;
          break;
        default:
          mask = 26;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
  /***
   * iterator over all exisitng edges
   */
  public static class EdgeIterator
      implements Iterator<Edge>
  {
    private final Map<Point, List<Edge>> edgesByPoint;
    private final Iterator<List<Edge>> listIterator;
    private int index;
    private List<Edge> currentList;
    private static final String[] strings;

    static
    {
      // string table decoded at class load
      String[] decoded = new String[2];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char partLength = '\t';
      int pos = -1;
      while (true)
      {
        pos++;
        decoded[count++] = decode(21, toChars(encoded.substring(pos, pos + partLength)));
        if ((pos += partLength) >= length)
          break;
        partLength = encoded.charAt(pos);
      }
      strings = decoded;
    }

    public EdgeIterator(Map<Point, List<Edge>> edgesByPoint)
    {
      listIterator = edgesByPoint.values().iterator();
      currentList = null;
      if (listIterator.hasNext())
        currentList = listIterator.next();
      index = 0;
      this.edgesByPoint = new HashMap<>();
      for (Map.Entry<Point, List<Edge>> e : edgesByPoint.entrySet())
        this.edgesByPoint.put(e.getKey(), new ArrayList<>(e.getValue())); 
    }
    
    public String getEdgeDescription()
    {
      StringBuilder b = new StringBuilder();
      for (Map.Entry<Point, List<Edge>> e :  edgesByPoint.entrySet())
      {
        b.append(strings[1]);
        b.append(e.getKey());
        b.append("\n");
        for (Edge ed : e.getValue())
        {
          b.append(strings[0]);
          b.append(ed);
          b.append("\n");
        }
      }
      return b.toString();
    }

    @Override
    public boolean hasNext()
    {
      if (currentList == null)
        return false;
      if (index < currentList.size())
        return true;
      if (listIterator.hasNext())
        return true;
      else
        return false;
    }

    @Override
    public Edge next()
    {
      if (index < currentList.size())
        return currentList.get(index++);
      if (!listIterator.hasNext())
        return null;
      currentList = listIterator.next();
      index = 0;
      return currentList.get(index++);
    }
    
    @Override
    public void remove()
    {
      throw new UnsupportedOperationException();
    }
    
    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
      {
        chars[0] ^= 0xd;
      }
      return chars;
    }
    
    private static String decode(int key, char[] chars)
    {
      for (int i = 0; i < chars.length; i++)
      {
        int mask;
        switch (i % 7)
        {
          case 0:
            mask = 24;
            break;
          case 1:
            mask = 105;
            break;
          case 2:
            mask = 80;
            break;
          case 3:
            mask = 39;
            break;
          case 4:
            mask = 49;
            break;
          case 5:
            mask = 94;
            break;
          default:
            mask = 13;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
  }
}
