package unnamed;

import java.awt.Window;

import javax.swing.JDialog;

/** The window a settings panel sits in: closing the window disposes it. */
class MainDialog extends JDialog
{
	MainDialog(Window owner, String title, SettingsPanel settingsPanel)
	{
		super(owner, title, ModalityType.MODELESS);
		getContentPane().add(settingsPanel);
		// With DO_NOTHING, only WindowCloser2 acts on close. The JDialog default would hide the
		// dialog by itself.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloser2(this, settingsPanel));
		pack();
		setLocationRelativeTo(owner);
	}
}
