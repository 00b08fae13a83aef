package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The dialog that a workflow step opens; the ID is that of the step. Whether the user may see and
 * change the dialog is set when the workflow is loaded for the wizard menu.
 */
public class WorkflowStepDlg extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Dialogs dialog;

	private boolean readOnly;

	private boolean visible;

	public WorkflowStepDlg() {
		super();
		fillDefaultValues();
	}

	/**
	 * Takes the ID of the workflow step, which this object shares.
	 */
	public WorkflowStepDlg(long workflowStepID) {
		super(workflowStepID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		dialog = null;
		readOnly = false;
		// Visible and not read only until the wizard menu loading sets the real values.
		visible = true;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
