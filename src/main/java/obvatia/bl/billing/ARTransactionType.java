package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A type of AR transaction: its code and description, the side it books on (debit "D" or credit
 * "C"), its type number (1 invoice, 4 discount, 5 payment...) and its usage.
 */
public class ARTransactionType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	/**
	 * The aging in BillingService reads the side from the transaction's own debitCredit, not from
	 * its type.
	 */
	private String debitCredit;
	private int typeNumber;
	private int usage;

	public ARTransactionType() {
		super();
		fillDefaultValues();
	}

	public ARTransactionType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		debitCredit = null;
		typeNumber = 0;
		usage = 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDebitCredit() {
		return debitCredit;
	}

	public void setDebitCredit(String debitCredit) {
		this.debitCredit = debitCredit;
	}

	public int getTypeNumber() {
		return typeNumber;
	}

	public void setTypeNumber(int typeNumber) {
		this.typeNumber = typeNumber;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}
}
