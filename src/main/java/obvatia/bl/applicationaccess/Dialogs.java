package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObjectDesc;

/**
 * A dialog (a screen) of the program, known by its code, with its type, the cluster of report
 * servers that prints its reports and its description in each licence language. The licence
 * names the dialogs and describes them; the server keeps their descriptions in DIALOGS_DESC in
 * step with it.
 */
public class Dialogs extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private int dialogType;

	private ReportServerCluster reportServerCluster;

	public Dialogs() {
		super();
		fillDefaultValues();
	}

	public Dialogs(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// -1 until set, meaning no type.
		dialogType = -1;
		reportServerCluster = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the description of the dialog in the language it was read in
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	/**
	 * @return the cluster of report servers of the dialog, or null for the default cluster
	 */
	public ReportServerCluster getReportServerCluster() {
		return reportServerCluster;
	}

	public void setReportServerCluster(ReportServerCluster reportServerCluster) {
		this.reportServerCluster = reportServerCluster;
	}

	/**
	 * Dialogs are equal when they have the same code, or, without codes, the same ID.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Dialogs)) {
			return false;
		}
		Dialogs dialog = (Dialogs) other;
		// If either side has a code, both need the same code. A dialog with a code never equals
		// one without, even when the IDs match.
		if (code != null || dialog.code != null) {
			return code != null && code.equals(dialog.code);
		}
		// Neither has a code, so the two are compared by ID.
		return getID() == dialog.getID();
	}

	@Override
	public int hashCode() {
		// Matches equals: equal dialogs share a code, or they have no codes and share an ID.
		// Changing the code of a dialog held in a hash set or map loses it there.
		return code != null ? code.hashCode() : Long.hashCode(getID());
	}

	@Override
	public String toString() {
		// Null when the dialog has no code.
		return code;
	}
}
