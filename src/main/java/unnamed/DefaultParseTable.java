/*
 * Copies a token's characters out of the source, its end index being inclusive.
 */
package unnamed;

class DefaultParseTable implements Options {
    @Override
    public String extract(char[] source, Branch token) {
        return new String(source, token.getStart(), token.getEnd() - token.getStart() + 1);
    }
}
