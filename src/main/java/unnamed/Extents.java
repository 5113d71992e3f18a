/*
 * Holds four lower and four upper double bounds plus a set of names.
 */
package unnamed;

import java.util.Set;

class Extents
{
	final double[] lower = new double[4];
	final double[] upper = new double[4];
	Set<String> names;
}
