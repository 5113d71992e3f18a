package unnamed;

/**
 * Declares a single getter that returns a String label for an implementing type.
 */
public interface LabeledEnum {
   String getLabel();
}
