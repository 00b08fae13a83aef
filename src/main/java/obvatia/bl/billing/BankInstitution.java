/*
 * Holds a bank's data as stored values: codes, description, address, country, IBAN number and
 * three flags. Both constructors call fillDefaultValues, which nulls every reference and string
 * and sets all flags false. No check happens here: the eleven-proof flag is only stored, and the
 * IBAN and account strings are not validated.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;

/**
 * A bank: its identification code (and the internal one), description, address, country and IBAN
 * number, whether its account numbers pass the eleven test, and whether it is a bank of the
 * laundry (with the laundry's account there) and the default one.
 */
public class BankInstitution extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * idCode and internalIdCode are two separate strings, and neither is derived from the other.
	 */
	private String idCode;
	private String description;
	private Address address;
	private Country country;
	private String internalIdCode;
	/**
	 * Null by default; it only has meaning when laundryBank is set, though nothing here ties the
	 * two.
	 */
	private String laundryBankAccount;
	private boolean laundryBank;
	/**
	 * A plain flag per bank; nothing in this class limits it to one bank or requires laundryBank
	 * to be true as well.
	 */
	private boolean defaultLaundryBank;
	private String ibanno;
	/**
	 * Only records whether the account numbers pass the eleven test; the test itself is not run
	 * here.
	 */
	private boolean elevenProof;

	public BankInstitution() {
		super();
		fillDefaultValues();
	}

	public BankInstitution(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		idCode = null;
		description = null;
		address = null;
		country = null;
		internalIdCode = null;
		laundryBankAccount = null;
		laundryBank = false;
		defaultLaundryBank = false;
		ibanno = null;
		elevenProof = false;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getInternalIdCode() {
		return internalIdCode;
	}

	public void setInternalIdCode(String internalIdCode) {
		this.internalIdCode = internalIdCode;
	}

	public String getLaundryBankAccount() {
		return laundryBankAccount;
	}

	public void setLaundryBankAccount(String laundryBankAccount) {
		this.laundryBankAccount = laundryBankAccount;
	}

	public boolean isLaundryBank() {
		return laundryBank;
	}

	public void setLaundryBank(boolean laundryBank) {
		this.laundryBank = laundryBank;
	}

	public boolean isDefaultLaundryBank() {
		return defaultLaundryBank;
	}

	public void setDefaultLaundryBank(boolean defaultLaundryBank) {
		this.defaultLaundryBank = defaultLaundryBank;
	}

	public String getIbanno() {
		return ibanno;
	}

	public void setIbanno(String ibanno) {
		this.ibanno = ibanno;
	}

	public boolean isElevenProof() {
		return elevenProof;
	}

	public void setElevenProof(boolean elevenProof) {
		this.elevenProof = elevenProof;
	}
}
