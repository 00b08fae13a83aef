package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The credit card of a customer as the card gateway keeps it: the gateway's token for the card,
 * the masked card number, the card's expiry and the data the card reader sent when the card was
 * registered (track data lengths, data strings, encrypted block, device serial number and key
 * serial number). One per customer; the ID of the object is the ID of the customer.
 */
public class CustomerCreditCard extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String token;

	private String maskedCardNumber;

	/**
	 * When the gateway created the token and when it expires; both null until set.
	 */
	private Date tokenCreateDate;

	private Date tokenExpiryDate;

	/**
	 * Kept as the card reader sent them; nothing here ties them to the lengths of dataString1 and
	 * dataString2.
	 */
	private int lengthString1;

	private int lengthString2;

	private String dataString1;

	private String dataString2;

	private String encryptedString1;

	private String deviceSerialNumber;

	private String ksn;

	/**
	 * Expiry of the card itself, separate from tokenExpiryDate of the gateway token; month and
	 * year are 0 until set.
	 */
	private int cardExpiryMonth;

	private int cardExpiryYear;

	public CustomerCreditCard() {
		super();
		fillDefaultValues();
	}

	/**
	 * customerID becomes the object's own ID, as there is one card per customer.
	 */
	public CustomerCreditCard(long customerID) {
		super(customerID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		token = null;
		maskedCardNumber = null;
		tokenCreateDate = null;
		tokenExpiryDate = null;
		lengthString1 = 0;
		lengthString2 = 0;
		dataString1 = null;
		dataString2 = null;
		encryptedString1 = null;
		deviceSerialNumber = null;
		ksn = null;
		cardExpiryMonth = 0;
		cardExpiryYear = 0;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMaskedCardNumber() {
		return maskedCardNumber;
	}

	public void setMaskedCardNumber(String maskedCardNumber) {
		this.maskedCardNumber = maskedCardNumber;
	}

	public Date getTokenCreateDate() {
		return tokenCreateDate;
	}

	public void setTokenCreateDate(Date tokenCreateDate) {
		this.tokenCreateDate = tokenCreateDate;
	}

	public Date getTokenExpiryDate() {
		return tokenExpiryDate;
	}

	public void setTokenExpiryDate(Date tokenExpiryDate) {
		this.tokenExpiryDate = tokenExpiryDate;
	}

	public int getLengthString1() {
		return lengthString1;
	}

	public void setLengthString1(int lengthString1) {
		this.lengthString1 = lengthString1;
	}

	public int getLengthString2() {
		return lengthString2;
	}

	public void setLengthString2(int lengthString2) {
		this.lengthString2 = lengthString2;
	}

	public String getDataString1() {
		return dataString1;
	}

	public void setDataString1(String dataString1) {
		this.dataString1 = dataString1;
	}

	public String getDataString2() {
		return dataString2;
	}

	public void setDataString2(String dataString2) {
		this.dataString2 = dataString2;
	}

	public String getEncryptedString1() {
		return encryptedString1;
	}

	public void setEncryptedString1(String encryptedString1) {
		this.encryptedString1 = encryptedString1;
	}

	public String getDeviceSerialNumber() {
		return deviceSerialNumber;
	}

	public void setDeviceSerialNumber(String deviceSerialNumber) {
		this.deviceSerialNumber = deviceSerialNumber;
	}

	/**
	 * @return the key serial number of the card reader's encryption
	 */
	public String getKsn() {
		return ksn;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public int getCardExpiryMonth() {
		return cardExpiryMonth;
	}

	public void setCardExpiryMonth(int cardExpiryMonth) {
		this.cardExpiryMonth = cardExpiryMonth;
	}

	public int getCardExpiryYear() {
		return cardExpiryYear;
	}

	public void setCardExpiryYear(int cardExpiryYear) {
		this.cardExpiryYear = cardExpiryYear;
	}
}
