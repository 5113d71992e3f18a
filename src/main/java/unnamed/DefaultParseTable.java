package unnamed;

class DefaultParseTable implements Options {
    @Override
    public String extract(char[] source, Token2 token) {
        return new String(source, token.getStart(), token.getEnd() - token.getStart() + 1);
    }
}
