package unnamed;

/** The {@link DescriptorException} that {@link SignatureParser} throws. */
public class CheckedFailure extends DescriptorException {
    public CheckedFailure(String message) {
        // Only the message is kept; no cause is passed on.
        super(message);
    }
}
