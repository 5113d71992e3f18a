/*
 * A list node that also stores a key string and a value string.
 */
package unnamed;

class KeyValueNode extends ListNode2 {
	String key;
	String value;
}
