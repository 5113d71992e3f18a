/*
 * Button that carries a double value next to its label, held in a public field.
 */
package graphlayout;

import javax.swing.JButton;

class ValueButton extends JButton {

		public double	value;

		ValueButton( String text, double value )
		{
			super( text );
			this.value = value;
		}
	}
