package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * The dialog that a user works in: its code and whether the user has it open read-only.
 */
public class DTODialogInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dialogCode;

	private boolean readOnly;

	public DTODialogInfo() {
		// No code and not read-only. A dialog code must be set before this names any dialog.
		this(null, false);
	}

	public DTODialogInfo(String dialogCode, boolean readOnly) {
		this.dialogCode = dialogCode;
		this.readOnly = readOnly;
	}

	public String getDialogCode() {
		return dialogCode;
	}

	public void setDialogCode(String dialogCode) {
		this.dialogCode = dialogCode;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public String toString() {
		// For logging. Both fields are shown as they are, null included.
		return "DTODialogInfo [dialogCode=" + dialogCode + ", readOnly=" + readOnly + "]";
	}
}
