package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewUpAction extends AbstractAction {
    final SplitLayout splitLayout;

    ViewUpAction(SplitLayout splitLayout) {
        super();
        this.splitLayout = splitLayout;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // on a Mac, ignore a repeat that comes within 300 ms of the last one
        if(System.currentTimeMillis()-SplitLayout.lastUpMillis>300 || !PlatformDetector.isMac()) {
            splitLayout.move(CaretMove.UP);
        }
        SplitLayout.lastUpMillis=System.currentTimeMillis();
    }
}
