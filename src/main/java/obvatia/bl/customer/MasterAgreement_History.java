package obvatia.bl.customer;

import obvatia.bl.scan.TransactionType;

/**
 * A state of a master agreement as it was recorded by one transaction on it: the transaction
 * number and type, with the values of the agreement after the transaction.
 */
public class MasterAgreement_History extends MasterAgreement {

	private static final long serialVersionUID = 1L;

	private int transactionNumber;

	private TransactionType transactionType;

	public MasterAgreement_History() {
		super();
		// The super constructor already ran this override once. This second run resets the same
		// fields, so both runs must leave the same state.
		fillDefaultValues();
	}

	public MasterAgreement_History(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		transactionNumber = 0;
		transactionType = null;
	}

	public int getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(int transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}
}
