package unnamed;

class ParseVisitorImpl implements ParseListener {

    @Override
    public void onNone(int line, int col) {
    }

    @Override
    public void onIgnored(int line, int col) {
    }

    @Override
    public void onNoop(int line, int col) {
    }

    @Override
    public void onPair(int line, int col) {
        Marks.begin(line, 151782272);
        Marks.add(col, 100663296);
    }

    @Override
    public void onPairFlag(int line, int col, boolean side) {
        Marks.begin(line, side ? 152961920 : 151782272);
        Marks.add(col, 100663296);
    }

    @Override
    public void onSecondPair(int line, int col) {
        Marks.begin(line, 151782272);
        Marks.add(col, 100663296);
    }

    @Override
    public void onSingle(int line) {
        Marks.begin(line, 235077632);
    }

    @Override
    public void onFour(int a, int b, int c, int d) {
        Marks.begin(a, 16778496);
        if (b >= 0) {
            Marks.add(b, 50331648);
            Marks.add(d, 100663296);
        } else {
            Marks.add(d, 33554432);
        }
    }

    @Override
    public void onCloseSingle(int line) {
        Marks.add(line, 251658240);
    }

}
