/*
 * Records one deferred call on a DebugSession2 together with all its arguments, so it can be
 * queued as an Action2 and run later. Running it forwards the stored values unchanged to
 * performCall. Equality and hashing cover every stored field except the session, so two pending
 * calls with the same arguments on different sessions compare equal.
 */
package unnamed;

import java.awt.Component;

class PendingCall implements Action2 {
    private final String methodName;
    private final Object argument;
    private final Component component;
    private final int rowIndex;
    private final int colIndex;
    private final int modifiers;
    private final Object extra;
    final DebugSession2 session;

    PendingCall(DebugSession2 session, String methodName, Object argument, Component component, int rowIndex, int colIndex, int modifiers, Object extra) {
        this.session = session;
        this.methodName = methodName;
        this.argument = argument;
        this.component = component;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
        this.modifiers = modifiers;
        this.extra = extra;
    }


    /**
     * Runs the call instead of testing a flag, and reports true once performCall returns.
     */
    @Override
    public boolean isCancelled() {
        session.performCall(methodName, argument, component, rowIndex, colIndex, modifiers, extra);
        return true;
    }


    @Override
    public boolean equals(Object other) {
        return (other instanceof PendingCall && HashUtil.pairsEqual(new Object[] { this.methodName, ((PendingCall)other).methodName, this.argument, ((PendingCall)other).argument, this.component, ((PendingCall)other).component, this.extra, ((PendingCall)other).extra }) && this.rowIndex == ((PendingCall)other).rowIndex && this.colIndex == ((PendingCall)other).colIndex && this.modifiers == ((PendingCall)other).modifiers);
    }


    @Override
    public int hashCode() {
        // Packs the int fields into one seed, e.g. row 2, col 3, modifiers 1 gives (2 << 8) + 3 *
        // 31 + 1 = 606, and then combines it with the hashes of the object fields.
        return HashUtil.combineHash((this.rowIndex << 8) + this.colIndex * 31 + this.modifiers, new Object[] { this.methodName, this.argument, this.component, this.extra });
    }
}
