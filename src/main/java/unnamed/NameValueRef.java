/*
 * Plain holder of an integer tag with a name and a value string.
 */
package unnamed;

class NameValueRef {
	int tag;
	String name;
	String value;
}
