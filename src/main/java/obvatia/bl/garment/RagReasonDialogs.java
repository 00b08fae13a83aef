/*
 * Links one rag reason to one dialog as a persistent object; fillDefaultValues sets both
 * references to null, and only the setters fill them.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.scan.RagReason;

/**
 * A dialog in which a rag reason may be chosen.
 */
public class RagReasonDialogs extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private RagReason ragReason;

	private Dialogs dialog;

	public RagReasonDialogs() {
		this(-1L);
	}

	/**
	 * The no-arg constructor passes -1L here, so both construction paths reset the links.
	 */
	public RagReasonDialogs(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		ragReason = null;
		dialog = null;
	}

	public RagReason getRagReason() {
		return ragReason;
	}

	public void setRagReason(RagReason ragReason) {
		this.ragReason = ragReason;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}
}
