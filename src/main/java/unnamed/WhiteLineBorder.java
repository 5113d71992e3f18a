/*
 * Line border that starts white and whose color can be changed later.
 */
package unnamed;

import java.awt.Color;

import javax.swing.border.LineBorder;

public class WhiteLineBorder extends LineBorder {
	public WhiteLineBorder(int t) {
		super(Color.WHITE, t);
	}
	
	public void setLineColor(Color c) {
		this.lineColor = c;
	}
}
