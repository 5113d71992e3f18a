/*
 * Wraps a boolean that can change in place, for use in expression evaluation. Its type is looked
 * up through the evaluation context by a key that the static initializer sets once for the class.
 * getValue turns the current value into a target-VM mirror when it is called, so a call after
 * negate sees the flipped value.
 */
package unnamed;

import com.sun.jdi.Value;

public class BooleanValue extends TypedValue
{
    boolean value;
    
    final EvalContext evalContext;
    
    public BooleanValue(EvalContext evalContext, boolean value)
    {
        // The static initializer runs before any instance is built, so typeKey is already set when
        // the type lookup uses it.
        super(evalContext, evalContext.findType(typeKey));
        this.evalContext = evalContext;
        this.value = value;
    }
    
    @Override
    public String getTypeSignature()
    {
        return "";
    }
    
    @Override
    public Value getValue()
    {
        return this.evalContext.vm.mirrorOf(this.value);
    }
    
    public void negate()
    {
        // Changes this object itself rather than a copy, so every holder of this instance sees the
        // new value.
        this.value = !this.value;
    }
    
    @Override
    public String toText()
    {
        return Boolean.valueOf(this.value).toString();
    }
    
    @Override
    public String toString()
    {
        // Gives the same "true" or "false" text as toText.
        return String.valueOf(this.value);
    }

    private static final String typeKey;
    
    static
    {
        typeKey = decodeString(62, decodeChars(""));
    }
    
    private static char[] decodeChars(String str)
    {
        char[] cs = str.toCharArray();
        // Only an array with fewer than two characters gets its first character XORed with this
        // fixed value.
        if (cs.length < 2) cs[0] ^= 0x24;
        return cs;
    }

    // XOR-decodes an embedded string constant.
    private static String decodeString(int seed, char[] cs)
    {
        for (int i = 0; i < cs.length; ++i)
        {
            int key;
            // The key cycles with period seven. For example, index 8 gives 8 % 7 = 1 and takes the
            // second key.
            switch (i % 7)
            {
                case 0: key = 119; break;
                case 1: key = 22; break;
                case 2: key = 118; break;
                case 3: key = 110; break;
                case 4: key = 28; break;
                case 5: key = 120; break;
                default: key = 36; break;
            }
            // The seed is mixed into every position's key, so the same array decodes differently
            // under a different seed.
            cs[i] ^= seed ^ key;
        }
        // Interning makes equal results share one String instance.
        return new String(cs).intern();
    }
}
