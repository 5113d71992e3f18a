/*
 * Option that unescapes the source chars between a branch's start and end offsets into text.
 */
package unnamed;

class StringDecoder implements Options {
  public String extract(char[] source, Branch span) {
    return TextUtil.unescape(source, span.getStart(), span.getEnd());
  }
}
