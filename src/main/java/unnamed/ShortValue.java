/*
 * Holds a fixed short and converts it to each other primitive wrapper by Java cast rules. Each
 * conversion builds a new object in the same context, and asShort returns this instance. The type
 * is found through a class-wide key, and getValue mirrors the short into the target VM.
 */
package unnamed;

import com.sun.jdi.Value;

public class ShortValue extends PrimitiveValue
{
    private final short value;
    
    final EvalContext evalContext;
    
    public ShortValue(EvalContext evalContext, short value)
    {
        super(evalContext, evalContext.findType(typeKey));
        this.evalContext = evalContext;
        this.value = value;
    }
    
    @Override
    public ByteValue asByte()
    {
        // Only the low 8 bits are kept. For example, 300 becomes 44.
        return new ByteValue(this.evalContext, (byte) this.value);
    }
    
    @Override
    public CharValue asChar()
    {
        // Negative values wrap to high char codes. For example, -1 becomes 65535.
        return new CharValue(this.evalContext, (char) this.value);
    }
    
    @Override
    public DoubleValue asDouble()
    {
        // Widening is exact, so -7 stays -7 here and in the float, int and long conversions.
        return new DoubleValue(this.evalContext, this.value);
    }
    
    @Override
    public FloatValue asFloat()
    {
        return new FloatValue(this.evalContext, this.value);
    }
    
    @Override
    public IntValue asInt()
    {
        return new IntValue(this.evalContext, this.value);
    }
    
    @Override
    public LongValue asLong()
    {
        return new LongValue(this.evalContext, this.value);
    }
    
    @Override
    public ShortValue asShort()
    {
        return this;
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
    public String toText()
    {
        // Widening to int gives the signed decimal text. For example, -32768 prints as "-32768".
        return Integer.toString((int) this.value);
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
        typeKey = decodeString(56, decodeChars(""));
    }
    
    private static char[] decodeChars(String str)
    {
        char[] cs = str.toCharArray();
        // The fixed XOR is applied only when the array holds fewer than two characters.
        if (cs.length < 2) cs[0] ^= 0x16;
        return cs;
    }
    
    // XOR-decodes an embedded string constant.
    private static String decodeString(int seed, char[] cs)
    {
        for (int i = 0; i < cs.length; ++i)
        {
            int key;
            // The index modulo seven picks the key. For example, index 8 gives 8 % 7 = 1 and takes
            // the second key.
            switch (i % 7)
            {
                case 0: key = 18; break;
                case 1: key = 100; break;
                case 2: key = 68; break;
                case 3: key = 88; break;
                case 4: key = 85; break;
                case 5: key = 53; break;
                default: key = 22; break;
            }
            // Each character is XORed with the seed combined with the positional key.
            cs[i] ^= seed ^ key;
        }
        // Interning makes equal results share one String instance.
        return new String(cs).intern();
    }
}
