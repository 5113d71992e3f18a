/*
 * Immutable pair of a VariableAssignment and an ExcludingResolver, held together.
 */
package unnamed;

record PairHolder(
    VariableAssignment first,
    ExcludingResolver second
) {
}
