/*
 * Joins IndexedEnum and LabeledEnum without adding any members.
 */
package unnamed;

public interface Item extends IndexedEnum, LabeledEnum {
}
