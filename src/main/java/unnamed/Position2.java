package unnamed;

/**
 * A token of parsed source text: its offsets, its kind and its text. Token and Branch answer in
 * Location2's terms (getStart, getFirst, getText), IntToken and StringToken in their own
 * (getStartPos, getStartToken, render); each form is given by the other.
 */
public interface Position2 extends Location2 {

    default int getStartPos() {
        return getStart();
    }

    default int getEndPos() {
        return getEnd();
    }

    default Position2 getStartToken() {
        return getFirst();
    }

    default Position2 getEndToken() {
        return getSecond();
    }

    default int getFlags() {
        return 0;
    }

    default String render(char[] chars) {
        return getText(chars);
    }

    @Override
    default int getStart() {
        return getStartPos();
    }

    @Override
    default int getEnd() {
        return getEndPos();
    }

    @Override
    default Position2 getFirst() {
        return getStartToken();
    }

    @Override
    default Position2 getSecond() {
        return getEndToken();
    }

    @Override
    default int getLength() {
        return getEndPos() - getStartPos() + 1;
    }

    @Override
    default String getText(char[] chars) {
        return render(chars);
    }
}
