/*
 * Number holding either a double or a BigDecimal, with comparison and arithmetic that use exact
 * BigDecimal math when both sides have one. A finite double also keeps BigDecimal.valueOf of
 * itself, so decimal is null only for infinities and NaN. isDouble records which constructor built
 * the value, and methods fall back to special handling for non-finite operands.
 */
package solsavo;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class BigDec implements Comparable<BigDec> {
    private final boolean isDouble;
    private final double doubleVal;
    private final BigDecimal decimal;

  public static final BigDec ZERO = new BigDec(BigDecimal.ZERO);
  public static final BigDec ONE = new BigDec(BigDecimal.ONE);


    private static final DecimalFormat format = new DecimalFormat(xorString(26, toXoredChars("")));

    public BigDec(String bdString) {
        this.isDouble = false;
        this.doubleVal = 0;
        this.decimal = new BigDecimal(bdString);
    }


    public BigDec(BigDecimal bigDecimal) {

        this.isDouble = false;
        this.doubleVal = 0;
        this.decimal = bigDecimal;
    }

  public BigDec(BigInteger bigInteger) {
    this(new BigDecimal(bigInteger));
  }

    public BigDec(double d) {
        this.isDouble = true;
        this.doubleVal = d;
        // Non-finite values have no BigDecimal form, so decimal stays null, which the other
        // methods treat as the special case.
        decimal = Double.isFinite(d) ? BigDecimal.valueOf(d) : null;
    }

    public String toShortString() {
        if (decimal == null) {
            return String.valueOf(doubleVal);
        }
        // Values below 10000 in magnitude use the plain BigDecimal text; larger ones go through
        // the shared DecimalFormat.
        if (decimal.abs().compareTo(BigDecimal.valueOf(10000)) < 0) {
            return decimal.toString();
        }
        return format.format(decimal);
    }

    @Override
    public String toString() {
        if (decimal == null) {
            return String.valueOf(doubleVal);
        }
        return decimal.toString();
    }

    @Override
    public int compareTo(BigDec bigDec) {
        if (this.isDouble && bigDec.isDouble) {
            return Double.compare(this.doubleVal, bigDec.doubleVal);
        }
        if (this.decimal != null && bigDec.decimal != null) {
            return this.decimal.compareTo(bigDec.decimal);
        }
        // One side is non-finite and is compared with zero instead of the other value, so
        // +Infinity sorts above any finite value and NaN also counts as greater, since
        // Double.compare(NaN, 0) is 1.
        if (this.decimal == null) {
            return Double.compare(this.doubleVal, 0);
        }
        return Double.compare(0, bigDec.doubleVal);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BigDec)) {
            return false;
        }
        BigDec bigDec = (BigDec) obj;
        if (this.isDouble && bigDec.isDouble) {
            return this.doubleVal == bigDec.doubleVal;
        } else {
            // BigDecimal.equals also checks scale, so values built from "2.0" and "2.00" are
            // unequal although compareTo gives 0; two double-backed values use ==, so NaN never
            // equals itself.
            return this.decimal != null && bigDec.decimal != null && this.decimal.equals(bigDec.decimal);
        }
    }

    @Override
    public int hashCode() {
        return decimal == null ? Double.hashCode(doubleVal) : decimal.hashCode();
    }

    public int signum() {
        if (decimal != null) {
          return decimal.signum();
        } else {
          return Double.compare(doubleVal, 0);
        }
    }

    public BigDec subtract(BigDec o) {
        if (this.isDouble && o.isDouble) {
            return new BigDec(this.doubleVal - o.doubleVal);
        }
        if (this.decimal != null && o.decimal != null) {
            return new BigDec(this.decimal.subtract(o.decimal));
        }
        // A non-finite minuend is returned unchanged; a non-finite subtrahend yields its negation,
        // so 5 minus +Infinity gives -Infinity.
        if (this.decimal == null) {
            return this; // ignore the others decimal value
        } else {
            return new BigDec(-o.doubleVal); // ignore the decimal value
        }
    }

    public BigDec multiply(BigDec o) {
        // Unlike subtract, two finite doubles multiply through BigDecimal here, so the result is
        // not double-backed.
        if (this.decimal != null && o.decimal != null) {
            return new BigDec(this.decimal.multiply(o.decimal));
        }
        if (this.decimal == null && o.decimal == null) {
            return new BigDec(this.doubleVal * o.doubleVal);
        }
        if (this.decimal != null) {
            return new BigDec(this.decimal.doubleValue() * o.doubleVal);
        } else {
          return new BigDec(this.doubleVal * o.decimal.doubleValue());
        }
    }

    public BigDec divide(BigDec o) {
        if (this.decimal != null && o.decimal != null) {
            // The quotient keeps this value's scale, rounded half up: 10/4 at scale 0 gives 3, and
            // BigDec(1.0)/BigDec(3.0) gives 0.3 because valueOf(1.0) has scale 1. A zero divisor
            // throws ArithmeticException.
            return new BigDec(this.decimal.divide(o.decimal, RoundingMode.HALF_UP));
        }
        if (this.decimal == null && o.decimal == null) {
            return new BigDec(this.doubleVal / o.doubleVal);
        }
        if (this.decimal != null) {
            return new BigDec(this.decimal.doubleValue() / o.doubleVal);
        } else {
          return new BigDec(this.doubleVal / o.decimal.doubleValue());
        }
    }

  public double doubleValue() {
    if (isDouble) return doubleVal;
    return decimal.doubleValue();
  }

  public int intValue() {
    // BigDecimal.intValue keeps the low 32 bits of the integer part, while the double cast
    // saturates at the int limits.
    if (decimal != null) return decimal.intValue();
    return (int) doubleVal;
  }

  /**
   * Null for infinities and NaN.
   */
  public BigDecimal getBDValue() {
    return decimal;
  }

  public boolean isFinite() {
    return !isDouble || Double.isFinite(doubleVal);
  }

  public BigDec abs() {
    // NaN has signum 1 here, so it is returned as is.
    if (signum() >= 0) return this;

    if (isDouble) {
      return new BigDec(-doubleVal);
    } else {
      return new BigDec(decimal.negate());
    }
  }

  private static char[] toXoredChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 'p';
    }
    return chars;
  }

  private static String xorString(int key, char[] chars) {
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      int k;
      switch (i % 7) {
        case 0:
          k = 'k';
          break;
        case 1:
          k = ')';
          break;
        case 2:
          k = 'P';
          break;
        case 3:
          k = 'D';
          break;
        case 4:
          k = '_';
          break;
        case 5:
          k = ')';
          break;
        default:
          k = 'p';
          break;
      }
      chars[i] ^= key ^ k;
    }
    return (new String(chars)).intern();
  }
}
