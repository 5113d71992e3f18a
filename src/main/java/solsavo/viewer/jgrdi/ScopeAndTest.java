/*
 * Key pairing a Scope with a ScopeTest, both final, so equals and hashCode depend only on the two
 * fields.
 */
package solsavo.viewer.jgrdi;

import java.util.Objects;

import unnamed.HashUtil;

/**
 * A class to encapsulate an association between a scope and its test
 */
public class ScopeAndTest {
    private final Scope scope;
    private final ScopeTest test;

    public ScopeAndTest(Scope scope, ScopeTest test) {
        this.scope = scope;
        this.test = test;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before the cast.
        if (!(obj instanceof ScopeAndTest)) {
            return false;
        }
        ScopeAndTest o = (ScopeAndTest)obj;
        // The array lists each field next to its counterpart: scope with o.scope, then test with
        // o.test.
        return HashUtil.pairsEqual(new Object[]{scope, o.scope, test, o.test});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, so a null scope or test still hashes.
        return Objects.hash(scope, test);
    }
}
