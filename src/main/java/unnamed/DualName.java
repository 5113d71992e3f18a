/*
 * Holds one name in either the primary or the secondary slot, chosen by the constructor flag; the
 * other getter returns null.
 */
package unnamed;

public class DualName {
	private String secondary;
	private String primary;
	
	public DualName(String name, boolean isPrimary) {
		if (isPrimary) {
			this.primary = name;
		} else {
			this.secondary = name;
		}
	}
	
	public String getPrimary() {
		return primary;
	}
	
	public String getSecondary() {
		return secondary;
	}
}
