/*
 * Lays out the visible nodes, or only the selected ones when any node is selected, by lowering a
 * spring energy in which each connected pair wants to sit at its shortest-path distance. compute
 * calls initialize to build the node array and the distance matrix, then repeatedly picks the node
 * with the largest gradient and moves it with Newton steps. forceAndHessian writes the force and
 * Hessian fields, and moveNode reads them right after.
 */
package flgl.spring;

import flgl.algorithm.GraphAlgorithm;
import flgl.algorithm.GraphUpdate;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Spring implements GraphAlgorithm {
	private int nodeCount;
	private Node[] nodes;
	/**
	 * Target distance for each pair of compact indexes. Double.MAX_VALUE marks a pair with no
	 * path, and such a pair exerts no force.
	 */
	private double[][] distances;
	private double forceX, forceY;
	private double hessianXX, hessianXY, hessianYX, hessianYY;
	/**
	 * unit is one hundredth of the horizontal spacing. It serves as the smallest separation
	 * assumed for nodes that nearly coincide.
	 */
	private double unit, unitSquared;
	
	@Override
	public String compute(Graph g, GraphUpdate d) {
		g.removeAllBends();
		
		initialize(g, d, d.getHSpacing());
		
		unit = d.getHSpacing() / 100.0;
		unitSquared = unit * unit;
		
		// Threshold on the squared gradient. For example, spacing 50 gives unit 0.5, so a node
		// counts as settled once its gradient is shorter than 0.5.
		double desiredMaxGradientSquared = unit * unit;
		double maxGradient = 0.;
		int maxGradientNode = 0;
	  	
		// At most 50 rounds, and the early exit is allowed only after round 10.
		for (int i = 0; i < 50; i++){
			maxGradient = 0.;
	  		for (int j = 0; j < nodeCount; j++){
	  			double gradient = gradientNorm(j);
	  			if (gradient > maxGradient){
	  				maxGradient = gradient;
	  				maxGradientNode = j;
	  			}
	  		}	
	  		if (maxGradient < desiredMaxGradientSquared && i > 10)
	  			break;
	  	
	  		int k = 0;
	  		// Up to 10 Newton steps on the worst node. moveNode returns the squared gradient
	  		// measured before its step, so one step may follow convergence.
	  		while (maxGradient > desiredMaxGradientSquared && k < 10){
	  			maxGradient = moveNode(maxGradientNode);
	  			k++;
	  		}
	  	}
	  	// The arrays are rebuilt by initialize on every call.
	  	distances = null;
	  	nodes = null;
		
		return null;
	}
	
	/**
	 * Sums, over each other node with a finite target L, (|d| - L) times the direction of d, where
	 * d runs from that node to this one. Returns the squared length of the sum.
	 */
	private double gradientNorm(int node){
		forceX = 0.;
		forceY	= 0.;
		
		double x1 = nodes[node].getX();
		double y1 = nodes[node].getY();
		
		for (int i = 0; i < nodeCount; i++){
			if (i != node && distances[node][i] != Double.MAX_VALUE){
	  			double x2 = nodes[i].getX();
	  			double y2 = nodes[i].getY();
			
	  			// vzdialenost
	  			double d1 = x1 - x2;
	  			double d2 = y1 - y2;
	  			double d = d1 * d1 + d2 * d2;
			
	  			double distance;
	  			// When two nodes are closer than unit, the smaller coordinate difference is
	  			// replaced by ±unit, which makes the distance at least unit. Coincident nodes get
	  			// d2 = unit.
	  			if (d < unitSquared){
					// vypocitam bod, ktory by mal blizsie k bodu
	  				if (Math.abs(d1) < Math.abs(d2))
	  					d1 = d1 == 0.0 ? unit : unit * d1 / Math.abs(d1);
	  				else
	  					d2 = d2 == 0.0 ? unit : unit * d2 / Math.abs(d2);
				
	  				distance = Math.sqrt(d1 * d1 + d2 * d2);
	  			} else
					distance = Math.sqrt(d);
			
	  			forceX += d1 - distances[node][i] * d1 / distance;
				forceY += d2 - distances[node][i] * d2 / distance;
			}
	  	}
		
	  	return forceX * forceX + forceY * forceY;
	}
	
	private double forceAndHessian(int node){
		forceX = 0.;
	  	forceY = 0.;
	  	hessianXX = 0.;
	  	hessianXY = 0.;
	  	hessianYX = 0.;
	  	hessianYY = 0.;
		
	  	for (int i = 0; i < nodeCount; i++){
	  		if (i != node && distances[node][i] != Double.MAX_VALUE){
	  			double d1 = nodes[node].getX() - nodes[i].getX();
	  			double d2 = nodes[node].getY() - nodes[i].getY();
	  			double d = d1 * d1 + d2 * d2;
			
	  			double distance;
	  			if (d < unitSquared){
					// vypocitam bod, ktory by mal blizsie k vrcholu
	  				if (Math.abs(d1) < Math.abs(d2))
	  					d1 = d1 == 0.0 ? unit : unit * d1 / Math.abs(d1);
	  				else
	  					d2 = d2 == 0.0 ? unit : unit * d2 / Math.abs(d2);
				
	  				distance = Math.sqrt(d1 * d1 + d2 * d2);
	  			} else
					distance = Math.sqrt(d);
			
	  			forceX += d1 - distances[node][i] * d1 / distance;
	  			forceY += d2 - distances[node][i] * d2 / distance;
	  			// Second derivatives of the same energy: xx = 1 - L·dy²/|d|³ and xy = yx =
	  			// L·dx·dy/|d|³.
	  			hessianXX += 1 - distances[node][i] * d2 * d2 / (distance * distance * distance);
	  			hessianXY += distances[node][i] * d1 * d2 / (distance * distance * distance);
	  			hessianYX += distances[node][i] * d2 * d1 / (distance * distance * distance);
	  			hessianYY += 1 - distances[node][i] * d1 * d1 / (distance * distance * distance);
			}
	  	}
		
	  	return forceX * forceX + forceY * forceY;
	}

	
	/**
	 * nodes is sized for every node, but only the first nodeCount slots are filled. nodeMapping
	 * turns a node into its compact index for the edge pass.
	 */
	private void initialize(Graph g, GraphUpdate d, double hGraphSpacing){
		boolean selected = false;
		for (Node n = g.firstNode(); n != null; n = g.nextNode(n)){
			if (d.isSelected(n)){
				selected = true;
				break;
			}
		}
		
	  	nodeCount = g.numberOfNodes();
	  	nodes = new Node[nodeCount];
		
		Map nodeMapping = new HashMap();
	  	int l = 0;
		for (Node node = g.firstNode(); node != null; node = g.nextNode(node)){
	  		if (node.isVisible() && (!selected || d.isSelected(node))){
	  			nodeMapping.put(node, l);
	  			nodes[l++] = node;
	  		}
	  	}
		
	  	nodeCount = l;
	  	distances = new double[nodeCount][nodeCount];
		
	  	for (int i = 0; i < nodeCount; i++){
	  		distances[i][i] = 0.0;
	  		for (int j = i + 1; j < nodeCount; j++){
	  			distances[i][j] = Double.MAX_VALUE;
	  			distances[j][i] = Double.MAX_VALUE;
			}
		}
		
		for (Iterator it = g.getEdges(); it.hasNext(); ) {
			Edge e = (Edge)it.next();
			if (!e.isVisible()) continue;
			
			Node source = e.getTail();
			Node target = e.getHead();
			
			Integer I1 = (Integer)nodeMapping.get(source);
	  		Integer I2 = (Integer)nodeMapping.get(target);
	  		if (I1 != null && I2 != null){
				int i1 = I1;
				int i2 = I2;
				double sW = source.getWidth();
				double sH = source.getHeight();
				double tW = target.getWidth();
				double tH = target.getHeight();
		  		// Edge length is the spacing plus half of each node's diagonal. For example,
		  		// spacing 50 with a 30x40 node and a 60x80 node gives 50 + 25 + 50 = 125.
		  		distances[i2][i1] = hGraphSpacing + Math.sqrt(sW * sW + sH * sH) / 2.0 + Math.sqrt(tW * tW + tH * tH) / 2.0;
	  			distances[i1][i2] = distances[i2][i1];
			}
	  	}
		
	  	// All-pairs shortest paths. Adding a finite length to Double.MAX_VALUE rounds back to
	  	// Double.MAX_VALUE, and MAX_VALUE + MAX_VALUE is infinity, so min keeps unreachable pairs
	  	// at exactly MAX_VALUE.
	  	for (int k = 0; k < nodeCount; k++)
	  		for (int i = 0; i < nodeCount; i++)
	  			for (int j = 0; j < nodeCount; j++)
	  				distances[i][j] = Math.min(distances[i][j], distances[i][k] + distances[k][j]);
	  	
	}
	
	
	/**
	 * Newton step solving H·delta = -F by Cramer's rule: a2 is the x shift and a1 the y shift.
	 */
	private double moveNode(int node){
	  	double x = nodes[node].getX();
	  	double y = nodes[node].getY();
	  	double gradient = forceAndHessian(node);
	  	double rozh = hessianXX * hessianYY - hessianXY * hessianYX;
	  	// Keeps the determinant's sign but raises its magnitude to at least 0.001 so the division
	  	// stays bounded.
	  	if (Math.abs(rozh) < 0.001)
	  		rozh = rozh == 0.0 ? 0.001 : 0.001 * rozh / Math.abs(rozh);
	  	double a1 = (forceX * hessianYX - hessianXX * forceY)/ rozh;
	  	double a2 = (hessianXY * forceY - forceX * hessianYY)/ rozh;
	  	nodes[node].setPosition(x + a2, y + a1);
	  	return gradient;
	}
	
	

}
