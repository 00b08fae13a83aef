package obvatia.forms;

import javax.swing.JDialog;

/**
 * The database maintenance (DBA) tool of the server console, opened from the admin tool.
 */
public class DlgDBATool extends JDialog {

	private static final long serialVersionUID = 1L;

	public DlgDBATool(JDialog parent) {
		super(parent, "DBA tool", false);
	}
}
