package unnamed;

import java.awt.Graphics;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Grid {
  private final int originX;
  private final int originY;
  private final int stepX;
  private final int stepY;
  private static final String[] attributeNames;

  // Unpacks the encoded attribute names.
  static {
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int pos = -1;
    outer:
    while (true) {
      int key = 103;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String value = decode(key, prepare(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            attributeNames = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\b';
            pos = -1;
            break;
        }
        key = 123;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  public Grid(Element element, int frameSize) throws ParseFailure {
    int originLimit = frameSize - 1;
    String[] names = attributeNames;
    originX = Math.min(Math.max(-originLimit,
        XmlHelper.getInteger(element, names[0])),
        originLimit);
    stepX = Math.min(Math.max(2,
        XmlHelper.getInteger(element, names[4])),
        frameSize);
    originY = Math.min(Math.max(-originLimit,
        XmlHelper.getInteger(element, names[5])),
        originLimit);
    stepY = Math.min(Math.max(2,
        XmlHelper.getInteger(element, names[7])),
        frameSize);
  }

  public Grid(int originX, int stepX, int originY, int stepY) {
    this.originX = originX;
    this.stepX = stepX;
    this.originY = originY;
    this.stepY = stepY;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof Grid otherGrid) {
      return this.stepX == otherGrid.stepX &&
          this.stepY == otherGrid.stepY &&
          this.originX == otherGrid.originX &&
          this.originY == otherGrid.originY;
    } else {
      return false;
    }
  }

  public int getOriginX() {
    return originX;
  }

  public int getStepX() {
    return stepX;
  }

  public int getOriginY() {
    return originY;
  }

  public int getStepY() {
    return stepY;
  }

  @Override
  public int hashCode() {
    return stepX * 1317 + stepY + originX * 25571 + originY * 1298303;
  }

  public void drawGrid(Graphics graphics, int width, int height) {
    for (int i = originX; i < width; i += stepX) {
      graphics.drawLine(i, 0, i, height);
    }
    for (int j = originY; j < height; j += stepY) {
      graphics.drawLine(0, j, width, j);
    }
  }

  public void saveTo(Document doc, Node parent) {
    String[] names = attributeNames;
    XmlHelper.appendInt(doc, parent, names[2], originX);
    XmlHelper.appendInt(doc, parent, names[6], stepX);
    XmlHelper.appendInt(doc, parent, names[1], originY);
    XmlHelper.appendInt(doc, parent, names[3], stepY);
  }

  public void snapPoint(Point mousePoint, int nodeWidth, int nodeHeight) {
    int quarterWidth = getStepX() / 2;
    int quarterHeight = getStepY() / 2;
    int refX = getOriginX() + nodeWidth;
    int refY = getOriginY() + nodeHeight;
    int remainderX = ((mousePoint.x - quarterWidth - refX) % stepX + stepX) % stepX;
    int remainderY = ((mousePoint.y - quarterHeight - refY) % stepY + stepY) % stepY;
    mousePoint.x = mousePoint.x - quarterWidth + stepX - remainderX;
    mousePoint.y = mousePoint.y - quarterHeight + stepY - remainderY;
  }

  private static char[] prepare(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x44;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 116;
          break;
        case 1:
          mask = 110;
          break;
        case 2:
          mask = 31;
          break;
        case 3:
          mask = 29;
          break;
        case 4:
          mask = 50;
          break;
        case 5:
          mask = 49;
          break;
        default:
          mask = 68;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

}
