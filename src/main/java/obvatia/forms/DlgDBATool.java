package obvatia.forms;

import java.awt.Dimension;

import javax.swing.JDialog;

/**
 * The database maintenance (DBA) tool of the server console, opened from the admin tool. A
 * stand-in: a plain window that shows itself when it is created, as the other dialogs of the admin
 * tool do.
 */
public class DlgDBATool extends JDialog {

	private static final long serialVersionUID = 1L;

	public DlgDBATool(JDialog parent) {
		super(parent, "DBA tool", false);
		setSize(new Dimension(300, 400));
		setLocationRelativeTo(parent);
		// Creating the dialog is enough to show it. Being modeless (false), it does not block the
		// admin tool behind it.
		setVisible(true);
	}
}
