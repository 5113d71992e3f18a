package unnamed;

import com.sun.jdi.Value;

class ErrorSetter extends ValueSetter
{
  final EvalContext evalContext;
  private final String detail;
  private static final String[] strings;

  ErrorSetter(EvalContext evalContext, String detail)
  {
    this.evalContext = evalContext;
    this.detail = detail;
  }

  @Override
  public void assign(Value value)
    throws EvaluationException
  {
    throw new EvaluationException(this.evalContext, strings[0] + this.detail + strings[1]);
  }
  
  static {
	  String[] strings2 = new String[2];
	  int iStrings = 0;
	  final String ss= "";
	  char c = '\u000f';
  	
	  int size = ss.length();
	  int current = -1;

	  // each segment is preceded by its length
	  while (true)
	  {
	    current++;
	    strings2[(iStrings++)] = decode(24, mask(ss.substring(current, current + c)));
	    if ((current += c) >= size) {
	      break;
	    }
	    c = ss.charAt(current);
	  }

	  strings = strings2;
  }

  private static char[] mask(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x6a;
    }
    return chars;
  }

  // XOR-decodes the characters with a rotating key
  private static String decode(int key, char[] chars)
  {
    for (int pos = 0; pos < chars.length; pos++) {
      int k;
      switch (pos % 7) {
        case 0:
          k = 67;
          break;
        case 1:
          k = 114;
          break;
        case 2:
          k = 67;
          break;
        case 3:
          k = 102;
          break;
        case 4:
          k = 5;
          break;
        case 5:
          k = 125;
          break;
        default:
          k = 106;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (key ^ k));
    }
    return new String(chars).intern();
  }
  
}
