package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * The record that an allocation transaction sent from a PDA was processed
 * (ALLOCATIONTRANSACTIONPDA): keyed by the allocation transaction, with the time the PDA made it.
 */
public class AllocationTransactionPDA extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The ID is that of the allocation transaction, so this record adds only the time the PDA made
	 * it.
	 */
	private Timestamp pdaTimestamp;

	public AllocationTransactionPDA() {
		super();
		fillDefaultValues();
	}

	public AllocationTransactionPDA(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pdaTimestamp = null;
	}

	public Timestamp getPdaTimestamp() {
		return pdaTimestamp;
	}

	public void setPdaTimestamp(Timestamp pdaTimestamp) {
		this.pdaTimestamp = pdaTimestamp;
	}
}
