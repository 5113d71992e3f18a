/*
 * Base for expression nodes that compute a value on demand. The type is set by subclasses, and two
 * results are memoized: computeCondition runs at most once, and resolve's result is cached only
 * when that condition is true.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class LazyResolver extends ContextHolder {
    private Type type;
    private boolean cached;
    private ValueWrapper cachedValue;
    private boolean checked;
    private boolean checkResult;
    private boolean flagged;

    public LazyResolver(Position position) {
        super(position);
    }

    public abstract ValueWrapper resolve() throws EvaluationException;

    public ValueWrapper getResolved() throws EvaluationException {
        if (cached) {
            return cachedValue;
        }
        ValueWrapper resolved = resolve();
        // When the condition is false, resolve runs on every call, so a value that can change is
        // read again each time.
        if (checkCondition()) {
            cached = true;
            cachedValue = resolved;
        }
        return resolved;
    }

    public boolean getFlagged() {
        return flagged;
    }

    public Type getType() {
        return type;
    }

    public abstract boolean computeCondition();

    public boolean checkCondition() {
        // The result is memoized after the first call, even when it is false.
        if (checked) {
            return checkResult;
        }
        checked = true;
        checkResult = computeCondition();
        return checkResult;
    }

    public boolean isDeferred() {
        return false;
    }

    public boolean isInverted() {
        return false;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    protected void setType(Type type) {
        this.type = type;
    }
}
