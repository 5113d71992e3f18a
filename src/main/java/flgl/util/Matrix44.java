package flgl.util;

import java.awt.Font;
import java.awt.geom.AffineTransform;

/**
 * Matrix44 is a 4x4 matrix of double elements
 */
public class Matrix44 {

  public double[][] matrix;
  public double scaleX, scaleY;
  private boolean fontScaled = true;

  public Matrix44() {
    matrix = new double[4][4];
  }

  public static Matrix44 createIdentityMatrix() {
    Matrix44 matrix = new Matrix44();

    for (int i = 0; i < 4; i++) matrix.matrix[i][i] = 1.0;

    matrix.scaleX = matrix.scaleY = 1.0;

    return matrix;
  }

  /**
   * Returns whether or not font scaling occurs.
   * @return default is true
   */
  public boolean isFontScaled() {
    return fontScaled;
  }

  /**
   * Multiply this matrix by transformation matrix.
   */
  public void mult(Matrix44 matrix) {
    double[][] r = new double[4][4];

    double[][] p, m;
    {
      p = this.matrix;
      m = matrix.matrix;
    }

    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        r[i][j] = p[i][0] * m[0][j] +
                  p[i][1] * m[1][j] +
                  p[i][2] * m[2][j] +
                  p[i][3] * m[3][j];
      }
    }

    for (int i = 0; i < 4; i++) {
      System.arraycopy(r[i], 0, p[i], 0, 4);
    }
  }

  public Font scaledFont(Font f) {
    Font tmp;

    if (!fontScaled || (this.scaleX == 1.0 && this.scaleY == 1.0))
      tmp = f;
    else {  // font scaling
      tmp = f.deriveFont(
                (float)
                  (int) (
                   f.getSize() * this.scaleY

                  )
                );

    // font transform scale to X value
      if (Double.compare(this.scaleX, this.scaleY) == 0)
        ;
      else {
        tmp = tmp.deriveFont(
               tmp.getStyle(),
               new AffineTransform(this.scaleX/this.scaleY, 0.0, 0.0, 1.0, 0.0, 0.0)
              );
      }
    }

    return tmp;
  }

  public Font scaledFont(Font f, double scale) {
    Font tmp;

    if (!fontScaled || (this.scaleX*scale == 1.0 && this.scaleY*scale == 1.0))
      tmp = f;
    else {  // font scaling
      tmp = f.deriveFont(
                (float)
                  (int) (
                   f.getSize()*this.scaleY*scale

                  )
                );

    // font transform scale to X value
      if (Double.compare(this.scaleX, this.scaleY) == 0) ;
      else {
        tmp = tmp.deriveFont(
               tmp.getStyle(),
               new AffineTransform(this.scaleX/this.scaleY, 0.0, 0.0, 1.0, 0.0, 0.0)
              );
      }
    }

    return tmp;
  }

  /**
   * Set Matrix to P * Q * L * M
   */
  public void set(Matrix44 pm, Matrix44 qm, Matrix44 lm, Matrix44 mm) {
    this.setTo(pm);
    this.mult(qm);
    this.mult(lm);
    this.mult(mm);
  }

  /**
   * Sets whether or not font scaling happens.
   */
  public void setFontScaled(boolean scaled) {
    this.fontScaled = scaled;
  }

  /**
   * Sets matrix to be inverse of the given P * Q * L * M matrices
   */
  public void setInverse(Matrix44 pm, Matrix44 qm, Matrix44 lm, Matrix44 mm) {
    Matrix44 r = new Matrix44();

  //1. Negate M ( r[1][0] = -r[1][0]; r[0][1] = -r[0][1];)
    this.setTo(mm);
    this.matrix[1][0] = -this.matrix[1][0];
    this.matrix[0][1] = -this.matrix[0][1];

  //2. LTransposed
    lm.matrix[2][1] = -lm.matrix[2][1];
    lm.matrix[1][2] = -lm.matrix[1][2];

    this.mult(lm);
    lm.matrix[2][1] = -lm.matrix[2][1];
    lm.matrix[1][2] = -lm.matrix[1][2];

  //3. Scale by inverse of Q ( r[0][0] = 1.0/r[0][0]; r[1][1] = 1.0/r[1][1];)
    r.setTo(qm);
    r.matrix[0][0] = 1.0/r.matrix[0][0];
    r.matrix[1][1] = 1.0/r.matrix[1][1];
    r.matrix[2][2] = 1.0/r.matrix[2][2];
    this.mult(r);

  //4. Negate P ( r[0][3] = -r[0][3]; r[1][3] = -r[1][3];)
    r.setTo(pm);
    r.matrix[0][3] = -r.matrix[0][3];
    r.matrix[1][3] = -r.matrix[1][3];
    this.mult(r);
  }

  /**
   * Put contents of m into this matrix
   */
  public void setTo(Matrix44 m) {
    for (int i = 0; i < 4; i++)
      System.arraycopy(m.matrix[i], 0, this.matrix[i], 0, 4);
  }

  /**
   * Get string representation of contents
   */
  @Override
  public String toString() {
    StringBuilder b = new StringBuilder(
               this.scaleX + " " +
               this.scaleY

               + strings[0]
              );

    for (int i = 0; i < 4; i++) {
      b.append("");

      for (int j = 0; j < 4; j++) {
        if (j>0) b.append(strings[1]);
        b.append(this.matrix[i][j]);
      }

      b.append("");
    }
 
    return b.toString();
  }

  // Decodes the obfuscated string table.

  private static final String[] strings;

  static {
      String[] tmp = new String[2];
      int offset = 0;
      String str = "";
      int len = str.length();
      int n = 2;
      int i = -1;
      while (true) {
          i++;
          tmp[offset++] = Matrix44.xorString(35, toXoredChars(str.substring(i, i + n)));
          if ((i += n) >= len) {
              break;
          }
          n = str.charAt(i);
      }
      strings = tmp;
  }

  private static char[] toXoredChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
          chars[0] ^= 'x';
      }
      return chars;
  }

  private static String xorString(int key, char[] chars) {
      int len = chars.length;
      for (int i = 0; i < len; i++) {
          int k;
          switch (i % 7) {
              case 0:  k = '\u0012'; break;
              case 1:  k = '<';  break;
              case 2:  k = '1'; break;
              case 3:  k = 'k'; break;
              case 4:  k = '='; break;
              case 5:  k = '\r'; break;
              default: k = 'x'; break;
          }
          chars[i] ^= key ^ k;
      }
      return new String(chars).intern();
  }
}
