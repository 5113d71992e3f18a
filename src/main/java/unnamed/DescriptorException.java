package unnamed;

/** A method or type descriptor (signature text) that cannot be parsed. */
public class DescriptorException extends Exception {
    public DescriptorException(String message) {
        super(message);
    }
}
