/*
 * Links one reason code to one dialog as a persistent object; fillDefaultValues, run by both
 * constructors, clears both links to null until the setters fill them.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;

/**
 * A dialog in which a reason code may be chosen.
 */
public class ReasonCodeDialogs extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ReasonCode reasonCode;

	private Dialogs dialog;

	public ReasonCodeDialogs() {
		// Uses ID -1L, so an instance built without an ID still gets its defaults.
		this(-1L);
	}

	public ReasonCodeDialogs(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		reasonCode = null;
		dialog = null;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}
}
