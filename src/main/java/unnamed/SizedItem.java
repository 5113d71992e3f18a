/*
 * Item that also reports minimum and maximum integer values.
 */
package unnamed;

public interface SizedItem extends Item {
    int getMinValue();

    int getMaxValue();
}
