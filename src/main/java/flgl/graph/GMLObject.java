package flgl.graph;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a GML (Graph Modelling Language) tree: a key with a value of one of
 * the types 0 (int), 1 (double), 2 (string) or 3 (list of GML objects).
 * Keys given to the lookup methods may be paths of keys separated by dots,
 * which lead through nested lists ("graphics.center.x").
 * GML text is read into a tree by {@link #read(Reader)} and written from it by
 * {@link #write(Writer)}.
 */
public class GMLObject {
  private final String key;
  private final int type;
  private Object value;

  // state of the search started by getGMLSubObject and continued by getNextGMLSubObject
  private GMLObject searchList;
  private String searchKey;
  private int searchType;
  private int searchIndex;

  public GMLObject(String key, int type) {
    this.key = key;
    this.type = type;
    switch (type) {
      case 0:
        value = Integer.valueOf(0);
        break;
      case 1:
        value = Double.valueOf(0.0);
        break;
      case 2:
        value = "";
        break;
      // Every type other than 0, 1 and 2 makes a list, so unknown types behave as 3.
      default:
        value = new ArrayList<GMLObject>();
        break;
    }
  }

  /** Returns the value of this object: an Integer, a Double, a String or the list of sub-objects. */
  public Object getValue() {
    return value;
  }

  /** Returns the value of the first sub-object with the given key path and type, or null. */
  public Object getValue(String path, int type) {
    GMLObject o = find(path, type);
    return o == null ? null : o.value;
  }

  /**
   * Sets the value of the first sub-object with the given key path and type.
   * A missing object is put in front of its list, missing lists on the path are created.
   */
  public void setValue(String path, int type, Object value) {
    int dot = path.lastIndexOf('.');
    GMLObject list = this;
    if (dot >= 0) {
      // Missing lists on the path are appended. This call also replaces the state of a running
      // getNextGMLSubObject search.
      list = getGMLSubObject(path.substring(0, dot), 3, true);
    }
    String name = path.substring(dot + 1);
    GMLObject o = list.findHere(name, type, 0);
    if (o == null) {
      o = new GMLObject(name, type);
      // A new object goes to the front of its list, unlike in getGMLSubObject, which appends it.
      list.subObjects().add(0, o);
    }
    // Types 0 and 1 need a Number, else a ClassCastException is thrown; 2.7 stored as type 0
    // becomes 2. Type 2 takes the string form of any object.
    o.value = convert(type, value);
  }

  /**
   * Returns the first sub-object with the given key path and type; when there is none, it is
   * appended to its list if create is set, else null is returned. The search goes on in the
   * same list with getNextGMLSubObject().
   */
  public GMLObject getGMLSubObject(String path, int type, boolean create) {
    int dot = path.lastIndexOf('.');
    GMLObject list = this;
    if (dot >= 0) {
      list = getGMLSubObject(path.substring(0, dot), 3, create);
      if (list == null) {
        return null;
      }
    }
    String name = path.substring(dot + 1);
    // These are set after the recursive call, which leaves the search state of the parent path in
    // these fields.
    searchList = list;
    searchKey = name;
    searchType = type;
    searchIndex = list.indexOf(name, type, 0);
    if (searchIndex < 0 && create) {
      list.addObjectToEnd(new GMLObject(name, type));
      searchIndex = list.subObjects().size() - 1;
    }
    return searchIndex < 0 ? null : list.subObjects().get(searchIndex);
  }

  /** Returns the next sub-object with the key and type of the last getGMLSubObject call, or null. */
  public GMLObject getNextGMLSubObject() {
    // Once a search has run out, this returns null until getGMLSubObject starts a new one.
    if (searchList == null || searchIndex < 0) {
      return null;
    }
    searchIndex = searchList.indexOf(searchKey, searchType, searchIndex + 1);
    return searchIndex < 0 ? null : searchList.subObjects().get(searchIndex);
  }

  public void addObjectToEnd(GMLObject o) {
    subObjects().add(o);
  }

  /** Removes all sub-objects with the given key and type. */
  public void deleteAll(String key, int type) {
    subObjects().removeIf(o -> o.type == type && o.key.equals(key));
    // Removing shifts indexes, so a running search is ended rather than continued at a wrong
    // place.
    searchList = null;
  }

  // ------------------------------------------------------------------ GML text

  /** Reads GML text into a list object (with an empty key) holding its top-level objects. */
  public static GMLObject read(Reader in) throws IOException, ParseError {
    Tokenizer t = new Tokenizer(in);
    GMLObject root = new GMLObject("", 3);
    readList(t, root);
    // readList also stops at ']'; at the top level that token has no matching '['.
    if (t.token != null) {
      throw new ParseError("']' without '[' in line " + t.line);
    }
    return root;
  }

  /** Writes the sub-objects of this list as GML text. */
  public void write(Writer out) throws IOException {
    // Only the sub-objects are written, because read wraps the top-level objects in a keyless
    // list.
    for (GMLObject o : subObjects()) {
      o.write(out, 0);
    }
    out.flush();
  }

  private static void readList(Tokenizer t, GMLObject list) throws IOException, ParseError {
    // The loop ends on ']' or at the end of the text; callers tell the two apart by t.token being
    // null.
    while (t.next() != null && !t.token.equals("]")) {
      String k = t.token;
      // Keys must be unquoted and begin with a letter, so '[' or a number here is an error.
      if (t.quoted || !Character.isLetter(k.charAt(0))) {
        throw new ParseError("key expected in line " + t.line + ": " + k);
      }
      if (t.next() == null) {
        throw new ParseError("value of " + k + " missing in line " + t.line);
      }
      GMLObject o;
      if (t.quoted) {
        o = new GMLObject(k, 2);
        o.value = t.token;
      } else if (t.token.equals("[")) {
        o = new GMLObject(k, 3);
        readList(t, o);
        if (t.token == null) {
          throw new ParseError("']' missing at the end of " + k);
        }
      } else {
        try {
          // A '.', 'e' or 'E' makes a double ("1e3" gives 1000.0), else an int. An int beyond the
          // int range fails as a bad value.
          if (t.token.indexOf('.') >= 0 || t.token.indexOf('e') >= 0 || t.token.indexOf('E') >= 0) {
            o = new GMLObject(k, 1);
            o.value = Double.valueOf(t.token);
          } else {
            o = new GMLObject(k, 0);
            o.value = Integer.valueOf(t.token);
          }
        } catch (NumberFormatException e) {
          throw new ParseError("bad value of " + k + " in line " + t.line + ": " + t.token);
        }
      }
      list.addObjectToEnd(o);
    }
  }

  private void write(Writer out, int depth) throws IOException {
    for (int i = 0; i < depth; i++) {
      out.write("  ");
    }
    out.write(key);
    out.write(' ');
    switch (type) {
      case 2:
        out.write('"');
        // '&' is replaced first so that the '&' of "&quot;" is not escaped again.
        out.write(((String) value).replace("&", "&amp;").replace("\"", "&quot;"));
        out.write('"');
        break;
      case 3:
        out.write("[\n");
        for (GMLObject o : subObjects()) {
          o.write(out, depth + 1);
        }
        for (int i = 0; i < depth; i++) {
          out.write("  ");
        }
        out.write(']');
        break;
      default:
        // Doubles print with a '.' or 'E' ("2.0"), so read gives them back as type 1; ints print
        // without them and come back as type 0.
        out.write(String.valueOf(value));
        break;
    }
    out.write('\n');
  }

  // ------------------------------------------------------------------ helpers

  @SuppressWarnings("unchecked")
  private List<GMLObject> subObjects() {
    // Lookups and changes on a non-list object fail here rather than finding nothing.
    if (type != 3) {
      throw new IllegalStateException(key + " is not a list");
    }
    return (List<GMLObject>) value;
  }

  private int indexOf(String name, int type, int from) {
    List<GMLObject> list = subObjects();
    for (int i = from; i < list.size(); i++) {
      GMLObject o = list.get(i);
      if (o.type == type && o.key.equals(name)) {
        return i;
      }
    }
    return -1;
  }

  private GMLObject findHere(String name, int type, int from) {
    int i = indexOf(name, type, from);
    return i < 0 ? null : subObjects().get(i);
  }

  private GMLObject find(String path, int type) {
    GMLObject list = this;
    int start = 0;
    // For "graphics.center.x" this takes the first list "graphics", in it the first list "center",
    // then x of the given type. Later lists with the same key are not searched.
    for (int dot = path.indexOf('.'); dot >= 0; dot = path.indexOf('.', start)) {
      list = list.findHere(path.substring(start, dot), 3, 0);
      if (list == null) {
        return null;
      }
      start = dot + 1;
    }
    return list.findHere(path.substring(start), type, 0);
  }

  private static Object convert(int type, Object value) {
    switch (type) {
      case 0:
        return ((Number) value).intValue();
      case 1:
        return ((Number) value).doubleValue();
      case 2:
        return String.valueOf(value);
      default:
        return value;
    }
  }

  /** Splits GML text into keys, numbers, quoted strings, '[' and ']'; '#' starts a comment line. */
  private static final class Tokenizer {
    private final Reader in;
    /**
     * -2 means nothing has been read yet; -1 is the end of the text, as Reader.read gives it.
     */
    private int ch = -2;
    String token;
    boolean quoted;
    int line = 1;

    Tokenizer(Reader in) {
      this.in = in;
    }

    private int read() throws IOException {
      ch = in.read();
      if (ch == '\n') {
        line++;
      }
      return ch;
    }

    String next() throws IOException, ParseError {
      if (ch == -2) {
        read();
      }
      while (true) {
        while (ch != -1 && Character.isWhitespace(ch)) {
          read();
        }
        // '#' starts a comment only where a token would start; inside a key or string it is kept.
        if (ch != '#') {
          break;
        }
        while (ch != -1 && ch != '\n') {
          read();
        }
      }
      quoted = false;
      if (ch == -1) {
        token = null;
      } else if (ch == '[' || ch == ']') {
        token = String.valueOf((char) ch);
        read();
      } else if (ch == '"') {
        StringBuilder sb = new StringBuilder();
        int startLine = line;
        // A '"' cannot be escaped inside a string, so the string ends at the next one; it may span
        // lines.
        while (read() != '"') {
          if (ch == -1) {
            throw new ParseError("string from line " + startLine + " not closed");
          }
          sb.append((char) ch);
        }
        read();
        quoted = true;
        // "&amp;" is undone last, so "&amp;quot;" reads as "&quot;" and not as a quote.
        token = sb.toString().replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&amp;", "&");
      } else {
        StringBuilder sb = new StringBuilder();
        while (ch != -1 && !Character.isWhitespace(ch) && ch != '[' && ch != ']' && ch != '"') {
          sb.append((char) ch);
          read();
        }
        token = sb.toString();
      }
      return token;
    }
  }
}
