/*
 * Holds one pair of angles, theta and phi, and keeps any number of attached AngleControls in step
 * with it. Controls are synchronised as soon as they are added. A change from any source is
 * stored, pushed to every other control and finally applied through the abstract setAngles.
 */
package graphlayout;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AngleElement {

	private double theta;
	private double phi;
	
	private final Collection<AngleControl> controls = new ArrayList<AngleControl>();
	
	/**
	 * The new control is pointed at this element and given the current angles at once.
	 */
	public void addAngleControl(AngleControl control) {
		controls.add(control);
		control.connect(this);
		control.setAngles(theta, phi);
	}
	
	public double getPhi() {
		return phi;
	}

	public double getTheta() {
		return theta;
	}

	public void removeAngleControl(AngleControl control) {
		control.connect(null);
		controls.remove(control);
	}
	
	public abstract void setAdjusting(boolean adjusting);

	public abstract void setAngles(double theta, double phi); 
	
	public void setAngles(double theta, double phi, AngleControl from) {
		this.theta = theta;
		this.phi = phi;
		// The control that reported the change is skipped so it is not fed its own value back.
		for (final AngleControl control : controls) {
			if (control == from) {
				continue;
			}
			control.setAngles(theta, phi);
		}
		setAngles(theta, phi);
	}
}
