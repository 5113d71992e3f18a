package unnamed;

import com.sun.jdi.Value;

public class FloatValue extends NumericValue
{
    float value;
    
    final EvalContext evalContext;
    
    public FloatValue(EvalContext evalContext, float value)
    {
        super(evalContext, evalContext.findType(typeKey));
        this.evalContext = evalContext;
        this.value = value;
    }
    
    @Override
    public ByteValue asByte()
    {
        return new ByteValue(this.evalContext, (byte) this.value);
    }
    
    @Override
    public CharValue asChar()
    {
        return new CharValue(this.evalContext, (char) this.value);
    }
    
    @Override
    public DoubleValue asDouble()
    {
        return new DoubleValue(this.evalContext, this.value);
    }
    
    @Override
    public FloatValue asFloat()
    {
        return this;
    }
    
    @Override
    public IntValue asInt()
    {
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
        if (sign == '-') this.value = -this.value;
    }
    
    @Override
    public String toText()
    {
        return Float.valueOf(this.value).toString();
    }
    
    @Override
    public String toString()
    {
        return String.valueOf(this.value);
    }
    
    private static final String typeKey;
    
    static
    {
        typeKey = decodeString(89, decodeChars(""));
    }
    
    private static char[] decodeChars(String str)
    {
        char[] cs = str.toCharArray();
        if (cs.length < 2) cs[0] ^= 0x51;
        return cs;
    }
    
    // XOR-decodes an embedded string constant.
    private static String decodeString(int seed, char[] cs)
    {
        for (int i = 0; i < cs.length; ++i)
        {
            int key;
            switch (i % 7)
            {
                case 0: key = 126; break;
                case 1: key = 26; break;
                case 2: key = 10; break;
                case 3: key = 99; break;
                case 4: key = 25; break;
                case 5: key = 84; break;
                default: key = 81; break;
            }
            cs[i] ^= seed ^ key;
        }
        return new String(cs).intern();
    }
}
