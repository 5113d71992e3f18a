/*
 * Carries node and edge arrays; both fields are transient, so Java serialization skips them.
 */
package graphlayout;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.io.Serializable;

class GraphSnapshot implements Serializable
{
	public transient Node[] nodes;
	public transient Edge[] edges;
}
