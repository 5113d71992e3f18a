/*
 * Runs one branch of a switch-style choice over a resolved subject value. The constructor checks
 * the subject's static type once to decide whether it is an enum and whether it is matched by its
 * text. evaluate then resolves the subject, looks up a starting index in the matching map, and
 * falls back to the default index. From there it runs alternatives in order until one yields a
 * result.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Type;

import java.util.List;
import java.util.Map;

public final class CaseSelector extends EvaluableExpression {

    private final LazyResolver subject;
    private final boolean isEnumType;
    private final boolean resolvesInline;
    private final List<? extends EvaluableExpression> alternatives;
    /**
     * Both maps give the index of the first alternative to run; indexByName is consulted only when
     * resolvesInline is set, indexByValue otherwise.
     */
    private final Map<ValueWrapper, Integer> indexByValue;
    private final Map<String, Integer> indexByName;
    /**
     * Used when the lookup misses; if it is also null, evaluate returns null without running any
     * alternative.
     */
    private final Integer defaultIndex;

    final EvalContext evalContext;

    CaseSelector(EvalContext context, LazyResolver subject, List<? extends EvaluableExpression> clauses,
                 Map<ValueWrapper, Integer> indexByCompiledValue, Map<String, Integer> indexByName,
                 Integer defaultIndex) {
        this.evalContext = context;
        this.subject = subject;
        this.alternatives = clauses;
        this.indexByValue = indexByCompiledValue;
        this.indexByName = indexByName;
        this.defaultIndex = defaultIndex;
        Type subjectType = subject.getType();
        this.isEnumType = subjectType instanceof ClassType && ((ClassType) subjectType).isEnum();
        this.resolvesInline = EvalContext.matchesByName(subjectType);
    }

    @Override
    public Result evaluate() throws EvaluationException {
        ValueWrapper subjectValue = subject.getResolved();
        Integer matchIndex;
        if (isEnumType) {
            // Enum subjects skip unboxing and are looked up directly, but a null enum value is
            // rejected first.
            if (subjectValue.getValue() == null) {
                throw new EvaluationException(evalContext, evalContext.nullValueMessage());
            }
        } else if (!resolvesInline) {
            subjectValue = evalContext.unbox(subjectValue);
        }
        if (resolvesInline) {
            // Text-matched subjects are expected to resolve to an ArrayResult; a null reference
            // throws the null-value error instead of looking anything up.
            ArrayResult arrayValue = (ArrayResult) subjectValue;
            if (arrayValue.reference != null) {
                String stringValue = subjectValue.toText();
                matchIndex = indexByName.get(stringValue);
            } else {
                throw new EvaluationException(evalContext, evalContext.nullValueMessage());
            }
        } else {
            matchIndex = indexByValue.get(subjectValue);
        }
        if (matchIndex == null) {
            matchIndex = defaultIndex;
        }
        if (matchIndex == null) {
            return null;
        }
        int i = matchIndex;
        // Alternatives after the chosen one run in turn while each returns null. With matchIndex 2
        // of five, a null from alternative 2 moves on to 3, and the first non-null result is
        // returned.
        while (i < alternatives.size()) {
            // Cancellation is checked before each alternative is evaluated.
            if (evalContext.cancelled.isSatisfied()) {
                throw new EvaluationException(evalContext, errorMessage);
            }
            EvaluableExpression alternative = alternatives.get(i);
            Result alternativeResult = alternative.evaluate();
            if (alternativeResult != null) {
                if (alternativeResult instanceof Instance) {
                    Instance instance = (Instance) alternativeResult;
                    // An Instance result with no reference ends the whole evaluation with null
                    // rather than being returned.
                    if (instance.getReference() == null) {
                        return null;
                    }
                }
                return alternativeResult;
            }
            i++;
        }
        return null;
    }

    private static final String errorMessage = decode(25, toChars(""));

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3a;
        }
        return chars;
    }

    // Decodes a string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 8;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
