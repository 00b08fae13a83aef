package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * What a new process log header ({@link AbsLogProcessJob}) is created for: the code of the dialog
 * that runs the job and, where known, its plant and plant process (-1 when not given, then those
 * of the session).
 */
public class ContextAbsLogProcessJobCreation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Final and set only by the constructor, so a context stays tied to one dialog.
	 */
	private final String dialogCode;

	private long plantID = -1;

	private long plantProcessID = -1;

	/**
	 * Only the dialog code is required. Plant and plant process stay -1 unless set.
	 */
	public ContextAbsLogProcessJobCreation(String dialogCode) {
		this.dialogCode = dialogCode;
	}

	public String getDialogCode() {
		return dialogCode;
	}

	public long getPlantID() {
		return plantID;
	}

	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}

	public long getPlantProcessID() {
		return plantProcessID;
	}

	public void setPlantProcessID(long plantProcessID) {
		this.plantProcessID = plantProcessID;
	}
}
