package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.RagReason;

/**
 * The rag reason that goes with a reason code when a garment is ragged for that reason (one per
 * reason code; its ID is that of the reason code).
 */
public class ReasonLinkToRagReason extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ReasonCode reasonCode;

	private RagReason ragReason;

	public ReasonLinkToRagReason() {
		this(-1L);
	}

	public ReasonLinkToRagReason(long ID) {
		// Pass the ID of the reason code here, so each reason code has at most one link to a rag
		// reason.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		reasonCode = null;
		ragReason = null;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public RagReason getRagReason() {
		return ragReason;
	}

	public void setRagReason(RagReason ragReason) {
		this.ragReason = ragReason;
	}
}
