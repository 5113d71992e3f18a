/*
 * A token of some type whose start, end and length come from a copied range, and -1 when there is
 * none.
 */
package unnamed;

public class Token implements Position2 {

    public int type;

    private Position range;

    public Token(Position range) {
        if (range != null) {
            // The range is copied so that later changes to the caller's Position do not move this
            // token.
            this.range = range.copy();
        }
    }

    @Override
    public int getStart() {
        return range == null ? -1 : range.start;
    }

    @Override
    public Position2 getFirst() {
        return this;
    }

    @Override
    public int getEnd() {
        return range == null ? -1 : range.end;
    }

    @Override
    public Position2 getSecond() {
        return this;
    }

    @Override
    public int getLength() {
        return range == null ? -1 : range.offset;
    }

    @Override
    public String getText(char[] source) {
        // End is inclusive; with no range the start is -1, so this needs a range.
        return new String(source, getStart(), getEnd() - getStart() + 1);
    }

    @Override
    public int getKind() {
        return type;
    }
}
