package unnamed;

import javax.swing.JToolBar;

class MainToolBar extends JToolBar {

    final ToolBarOwner owner;

    MainToolBar(ToolBarOwner owner) {
        super();
        this.owner = owner;
    }

    public void updateUI() {
        super.updateUI();
        if (ColorScheme.getInstance().isDarkLookAndFeel()) {
            setBackground(ColorScheme.getInstance().getBackground());
        }
    }

}
