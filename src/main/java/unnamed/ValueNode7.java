/*
 * Leaf node carrying a single string, exposed through getValue.
 */
package unnamed;

class ValueNode7 extends XmlAttributes {
	String value;
	
	@Override
	public String getValue() {
		return value;
	}
}
