package unnamed;

public interface Location2 extends Span {
    @Override
    int getStart();

    @Override
    int getEnd();

    int getLength();

    /**
     * Base passes the same chars array here for every frame when it builds dotted names.
     */
    String getText(char[] chars);

    int getKind();
}
