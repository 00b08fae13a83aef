package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * An account of the general ledger (LEDGERACCOUNTS) that turnover and AR transactions are booked
 * on, with the tax group it belongs to and its code in the export to the bookkeeping.
 */
public class LedgerAccount extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long accountNumber;

	private String description;

	private TaxGroup taxGroup;

	private boolean active;

	private String exportCode;

	public LedgerAccount() {
		super();
		fillDefaultValues();
	}

	public LedgerAccount(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// accountNumber is 0 until set. A new account starts active, while the other flags in this
		// package default to false.
		accountNumber = 0;
		description = null;
		taxGroup = null;
		active = true;
		exportCode = null;
	}

	public long getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(long accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getExportCode() {
		return exportCode;
	}

	public void setExportCode(String exportCode) {
		this.exportCode = exportCode;
	}
}
