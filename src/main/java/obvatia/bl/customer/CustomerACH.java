package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The bank account of a customer for ACH payments (direct debits in the United States), kept at
 * the payment gateway: the record holds the gateway's token for the account, the routing number
 * and the masked account number. One per customer; the ID of the object is the ID of the
 * customer.
 */
public class CustomerACH extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Account types.
	 */
	public static final int CHECKING = 0;

	public static final int SAVINGS = 1;

	private String token;

	private String accountHolderName;

	private String routingNumber;

	private String maskedAccountNumber;

	private int accountType;

	private Date tokenCreateDate;

	/**
	 * The no-argument constructor leaves the ID to be set later; every field starts from
	 * fillDefaultValues.
	 */
	public CustomerACH() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the ID of the customer, since the record has the same ID as its customer.
	 */
	public CustomerACH(long customerID) {
		super(customerID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		token = null;
		accountHolderName = null;
		routingNumber = null;
		maskedAccountNumber = null;
		// A new account is a checking account until a type is set.
		accountType = CHECKING;
		tokenCreateDate = null;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccountHolderName() {
		return accountHolderName;
	}

	public void setAccountHolderName(String accountHolderName) {
		this.accountHolderName = accountHolderName;
	}

	public String getRoutingNumber() {
		return routingNumber;
	}

	public void setRoutingNumber(String routingNumber) {
		this.routingNumber = routingNumber;
	}

	public String getMaskedAccountNumber() {
		return maskedAccountNumber;
	}

	public void setMaskedAccountNumber(String maskedAccountNumber) {
		this.maskedAccountNumber = maskedAccountNumber;
	}

	public int getAccountType() {
		return accountType;
	}

	/**
	 * Takes any int, but only CHECKING and SAVINGS are defined.
	 */
	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public Date getTokenCreateDate() {
		return tokenCreateDate;
	}

	public void setTokenCreateDate(Date tokenCreateDate) {
		this.tokenCreateDate = tokenCreateDate;
	}
}
