package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A country of the addresses, known by its code (table COUNTRY), with the currency that amounts
 * in the country are in unless a customer has another one.
 */
public class Country extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * Amounts in the country are in this currency unless the customer has another. It is null
	 * until set, so a customer without a currency of its own may find none here either.
	 */
	private Currency defaultCurrency;

	public Country() {
		super();
		fillDefaultValues();
	}

	public Country(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		defaultCurrency = null;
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

	public Currency getDefaultCurrency() {
		return defaultCurrency;
	}

	public void setDefaultCurrency(Currency defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}
}
