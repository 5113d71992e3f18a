/*
 * Disposes the given dialog once the debug session reports done, queuing the call on the Swing
 * event thread; every other callback stays a no-op.
 */
package unnamed;

import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

class DisposeOnDoneAdapter extends EmptyDebugAdapter {
    final SolsaVoDialog dialog;

    DisposeOnDoneAdapter(
        SolsaVoDialog dialog
    ) {
        this.dialog = dialog;
    }

    @Override
    public void onDone(FlaggedMessageEvent e) {
        SwingUtilities.invokeLater(() ->  {
            dialog.dispose();
        });
    }
}
