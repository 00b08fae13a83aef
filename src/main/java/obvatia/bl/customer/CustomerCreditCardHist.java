/*
 * Keeps one past card of a customer as flat values. The customer is held by ID rather than by
 * reference, and the card by its masked number and its expiry month and year. Both constructors
 * run fillDefaultValues, so a new entry has customer ID -1, zero expiry and no number or removal
 * date until the setters fill them.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A credit card a customer had: kept when the card is removed, with the masked number, the expiry
 * of the card and the date it was removed.
 */
public class CustomerCreditCardHist extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 means no customer is set; this is a bare ID, so nothing here checks that the customer
	 * exists.
	 */
	private long customerID;

	private String maskedCardNumber;

	private int cardExpiryMonth;

	private int cardExpiryYear;

	private Date deletedDate;

	public CustomerCreditCardHist() {
		super();
		fillDefaultValues();
	}

	public CustomerCreditCardHist(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		maskedCardNumber = null;
		cardExpiryMonth = 0;
		cardExpiryYear = 0;
		deletedDate = null;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getMaskedCardNumber() {
		return maskedCardNumber;
	}

	public void setMaskedCardNumber(String maskedCardNumber) {
		this.maskedCardNumber = maskedCardNumber;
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

	public Date getDeletedDate() {
		return deletedDate;
	}

	public void setDeletedDate(Date deletedDate) {
		this.deletedDate = deletedDate;
	}
}
