/*
 * Immutable member search of name, modifier set, signature and order.
 */
package unnamed;

import java.util.EnumSet;

public record SearchCriteria(String name, EnumSet<MemberModifier> modifiers, String signature, int order) {}
