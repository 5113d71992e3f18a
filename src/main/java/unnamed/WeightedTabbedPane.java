/*
 * Tabbed pane that reports two fixed fractions through ProportionalSizable, weightA as the target
 * fraction and weightB as the maximum, and passes its preferred size through unchanged.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class WeightedTabbedPane	extends JTabbedPane
							implements ProportionalSizable
{
	private final double weightA;
	private final double weightB;

	public WeightedTabbedPane(int tabPlacement, double weightA, double weightB)
	{
		super(tabPlacement);
		this.weightA = weightA;
		this.weightB = weightB;
	}

		public double getMaxFraction()
		{
			return weightB;
		}

		public Dimension getPreferredSize2()
		{
			return getPreferredSize();
		}

		public double getTargetFraction()
		{
			return weightA;
		}

	
	

}
