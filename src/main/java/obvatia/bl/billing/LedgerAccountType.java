package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A type of ledger account (LEDGERACCNTTYPE) that the ledger accounts of a product are given per
 * stock type, such as the account of the turnover or of the stock value.
 */
public class LedgerAccountType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String factoryDescription;

	public LedgerAccountType() {
		super();
		fillDefaultValues();
	}

	public LedgerAccountType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both constructors call this, so a new account type has a null code and a null factory
	 * description until they are set.
	 */
	@Override
	public void fillDefaultValues() {
		code = null;
		factoryDescription = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}
}
