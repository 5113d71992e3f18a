package unnamed;

import com.sun.jdi.Value;

/**
 * Holds a double that can be negated in place by applySign and converts it to each other primitive
 * wrapper by Java narrowing rules. asDouble returns this instance, and each other conversion
 * builds a new object in the same context. The type is found through a class-wide key, and
 * getValue mirrors the current value into the target VM.
 */
public class DoubleValue extends NumericValue
{
    double value;
    
    final EvalContext evalContext;
    
    public DoubleValue(EvalContext evalContext, double value)
    {
        super(evalContext, evalContext.findType(typeKey));
        this.evalContext = evalContext;
        this.value = value;
    }
    
    @Override
    public ByteValue asByte()
    {
        // Java first converts to int with truncation and then keeps the low 8 bits. For example,
        // 300.7 becomes 300 and then 44.
        return new ByteValue(this.evalContext, (byte) this.value);
    }
    
    @Override
    public CharValue asChar()
    {
        // The conversion also goes through int, so -1.5 becomes -1 and then char 65535.
        return new CharValue(this.evalContext, (char) this.value);
    }
    
    @Override
    public DoubleValue asDouble()
    {
        return this;
    }
    
    @Override
    public FloatValue asFloat()
    {
        // Rounds to the nearest float, and values beyond the float range become infinity.
        return new FloatValue(this.evalContext, (float) this.value);
    }
    
    @Override
    public IntValue asInt()
    {
        // Truncates toward zero. NaN gives 0, and values out of range clamp to Integer.MIN_VALUE
        // or MAX_VALUE. The long conversion follows the same rules.
        return new IntValue(this.evalContext, (int) this.value);
    }
    
    @Override
    public LongValue asLong()
    {
        return new LongValue(this.evalContext, (long) this.value);
    }
    
    @Override
    public ShortValue asShort()
    {
        // The conversion goes through int, so 70000.0 becomes 70000 and then short 4464 (70000 -
        // 65536).
        return new ShortValue(this.evalContext, (short) this.value);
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
    
    @Override
    public void applySign(char sign)
    {
        // Any sign character other than '-' leaves the value unchanged. Negating 0.0 gives -0.0.
        if (sign == '-') this.value = -this.value;
    }
    
    @Override
    public String toText()
    {
        // Large and small magnitudes use exponent form. For example, 1e10 prints as "1.0E10".
        return Double.valueOf(this.value).toString();
    }
    
    @Override
    public String toString()
    {
        return String.valueOf(this.value);
    }
    
    private static final String typeKey;
    
    static
    {
        // Runs once when the class initializes, before any constructor reads typeKey.
        typeKey = decodeString(95, decodeChars(""));
    }
    
    private static char[] decodeChars(String str)
    {
        char[] cs = str.toCharArray();
        // The fixed XOR is applied only when the array holds fewer than two characters.
        if (cs.length < 2) cs[0] ^= 0x03;
        return cs;
    }
    
    // XOR-decodes an embedded string constant.
    private static String decodeString(int seed, char[] cs)
    {
        for (int i = 0; i < cs.length; ++i)
        {
            int key;
            // The index modulo seven picks the key. For example, index 10 gives 10 % 7 = 3 and
            // takes the fourth key.
            switch (i % 7)
            {
                case 0: key = 121; break;
                case 1: key = 43; break;
                case 2: key = 59; break;
                case 3: key = 122; break;
                case 4: key = 54; break;
                case 5: key = 48; break;
                default: key = 3; break;
            }
            // Each character is XORed with the seed combined with the positional key.
            cs[i] ^= seed ^ key;
        }
        // Interning makes equal results share one String instance.
        return new String(cs).intern();
    }
}
