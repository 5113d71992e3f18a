/*
 * Reacts to the end of an action by finishing the console panel's text area and then showing the
 * area's line count in the toggle button's tooltip. The start and per-result callbacks do nothing,
 * so all the work happens in onFinish, which reads the panel's fields directly. The tooltip prefix
 * is built once, when the class loads, by the local unmask and decode pair.
 */
package unnamed;

class ButtonTooltipUpdater implements ActionCallbacks {

    ButtonTooltipUpdater(ConsolePanel consolepanel) {
        panel = consolepanel;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // The text area is stopped, refreshed, flushed and closed in this order before its line
        // count is read, so the count reflects its final content.
        panel.textArea.stop();
        panel.textArea.refresh();
        panel.textArea.flush();
        panel.textArea.close();
        // The toggle button may be absent; in that case only the text area is finished and no
        // tooltip is set.
        if (panel.toggleButton != null)
            panel.toggleButton.setToolTipText(
                    tooltipPrefix + panel.textArea.getLineCount() + "");
    }

    @Override
    public void onResult(int i, String s, String s1) {
    }

    final ConsolePanel panel;
    /**
     * Decoded once at class load, so every tooltip reuses the same interned prefix.
     */
    private static final String tooltipPrefix = decode(62, unmask(""));

    // a single character is additionally masked before decoding
    private static char[] unmask(String s) {
        char ac[] = s.toCharArray();
        if (ac.length < 2)
            ac[0] ^= 5;
        return ac;
    }

    // XORs every character with the seed and a key repeating every seven characters
    private static String decode(int seed, char ac[]) {
        for (int j = 0; j < ac.length; j++) {
            byte byte0;
            switch (j % 7) {
                case 0:
                    byte0 = 5;
                    break;

                case 1:
                    byte0 = 83;
                    break;

                case 2:
                    byte0 = 82;
                    break;

                case 3:
                    byte0 = 127;
                    break;

                case 4:
                    byte0 = 56;
                    break;

                case 5:
                    byte0 = 36;
                    break;

                default:
                    byte0 = 5;
                    break;
            }
            // Each character is XORed with the seed combined with a key chosen by its position
            // modulo seven; for example, index 8 falls on case 1, the same key as index 1.
            ac[j] = (char) (ac[j] ^ (seed ^ byte0));
        }
        return new String(ac).intern();
    }
}
