/*
 * Immutable descriptor of kind, name, signature, description, scope and options.
 */
package unnamed;

public record Descriptor2(DescriptorKind type, String name, String signature, String description, DescriptorScope scope,
DescriptorOptions options) {
    /**
     * The shorter form leaves description and scope null.
     */
    public Descriptor2(DescriptorKind type, String name, String signature, DescriptorOptions options) {
        this(type, name, signature, null, null, options);
    }
}
