package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CaretUpAction extends AbstractAction {
    final CaretController caretController;

    CaretUpAction(CaretController caretController) {
        super();
        this.caretController = caretController;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // on a Mac, ignore a repeat that comes within 300 ms of the last one
        if(System.currentTimeMillis()-CaretController.lastUpMillis>300 || !PlatformDetector.isMac()) {
            caretController.move(CaretMove.UP);
        }
        CaretController.lastUpMillis=System.currentTimeMillis();
    }
}
