/*
 * JDI Value that carries only display text in angle brackets and an object reference; it reports
 * no JDI type and no virtual machine.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public record BracketedValue(String text, ObjectReference reference) implements Value {
    public BracketedValue(final String text, final ObjectReference reference) {
        // The brackets are added here, so text x is stored and printed as <x>, and the text
        // accessor returns the bracketed form too.
        this.text = "<" + text + ">";
        this.reference = reference;
    }

    @Override
    public String toString() {
        return this.text;
    }

    @Override
    public Type type() {
        return null;
    }

    @Override
    public VirtualMachine virtualMachine() {
        return null;
    }
}
