package unnamed;

/**
 * The outcome of a statement of the expression evaluator that ends it early: a labelled
 * {@link Instance}, a {@link LabelResult} to go on with, or a {@link ValueResult} to hand back.
 */
public interface Result {
}
