package unnamed;

class TabStateListener implements ToggleObserver {
    TabStateListener(final TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onExpandedChanged() {
        tabStrip.addTabItem.setState(tabStrip.model.isExpanded());
        tabStrip.pinItem.setState(tabStrip.model.isExpanded());
        tabStrip.revalidate();
        tabStrip.repaint();
    }

    @Override
    public void onReversedChanged() {
        tabStrip.closeItem.setText(tabStrip.model.isReversed() ? labels[1] : labels[3]);
        tabStrip.restoreItem.setText(tabStrip.model.isReversed() ? labels[0] : labels[2]);
        tabStrip.revalidate();
        tabStrip.repaint();
    }

    private final TabStrip tabStrip;
    private static final String[] labels;

    static {
        String[] intermediateLabels = new String[4];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\u000e';
        int index = -1;
        main:
        while (true) {
            int key = 21;
            index++;
            String part = encoded.substring(index, index + partLength);
            int pass = -1;
            while (true) {
                String label = decode(key, prepareKey(part));
                switch (pass) {
                    case 0:
                        intermediateLabels[count++] = label;
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            break;
                        }
                        break main;
                    default:
                        intermediateLabels[count++] = label;
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            continue main;
                        }
                        /* Second block of encoded labels */
                        encoded = "";
                        length = "".length();
                        partLength = '\u000b';
                        index = -1;
                        break;
                }
                key = 90;
                index++;
                part = encoded.substring(index, index + partLength);
                pass = 0;
            }
        }

        labels = intermediateLabels;
    }

    private static char[] prepareKey(String key) {
        char[] k = key.toCharArray();

        if (k.length < 2) {
            k[0] ^= 98;
        }

        return k;
    }

    private static String decode(int l, char[] k) {
        for (int i = 0; i < k.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 91;
                    break;
                default:
                    mask = 98;
                    break;
            }
            k[i] = (char) (k[i] ^ (l ^ mask));
        }
        return new String(k).intern();
    }
}
