package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Stay;

/**
 * A special scan a workstation or business unit can make: the transaction type it books and the stay
 * the item gets (SPECIALSCANS).
 */
public class SpecialScan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private TransactionType transactionType;

	private Stay stay;

	public SpecialScan() {
		super();
		fillDefaultValues();
	}

	public SpecialScan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both references start null; only objects handed to the setters are held, nothing is
		// loaded here.
		transactionType = null;
		stay = null;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public Stay getStay() {
		return stay;
	}

	public void setStay(Stay stay) {
		this.stay = stay;
	}
}
