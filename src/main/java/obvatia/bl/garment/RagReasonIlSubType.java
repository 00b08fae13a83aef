package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.RagReason;

/**
 * The subtype of the item loss that a rag reason books (one per rag reason; its ID is that of the
 * rag reason).
 */
public class RagReasonIlSubType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private RagReason ragReason;

	private int ilSubType;

	public RagReasonIlSubType() {
		this(-1L);
	}

	public RagReasonIlSubType(long ID) {
		// Pass the ID of the rag reason here, since each rag reason has one subtype row keyed by
		// its own ID.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		ragReason = null;
		// 0 is only the default here; the setter accepts any subtype number.
		ilSubType = 0;
	}

	public RagReason getRagReason() {
		return ragReason;
	}

	public void setRagReason(RagReason ragReason) {
		this.ragReason = ragReason;
	}

	public int getIlSubType() {
		return ilSubType;
	}

	public void setIlSubType(int ilSubType) {
		this.ilSubType = ilSubType;
	}
}
