/*
 * Stores one pay date of a plant with two independent flags, one for credit card and one for ACH
 * charging; either flag may be set alone, or both together. fillDefaultValues, which both
 * constructors call, clears the plant and the date and sets both flags to false.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A fixed date of a plant on which customers are charged by credit card, by ACH or both.
 */
public class CreditCardFixedPayDates extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;
	private Date payDate;
	private boolean creditCard;
	private boolean ach;

	public CreditCardFixedPayDates() {
		this(-1L);
	}

	public CreditCardFixedPayDates(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * With both flags false, as they are after this reset, the date is marked for neither way of
	 * paying.
	 */
	@Override
	public void fillDefaultValues() {
		plant = null;
		payDate = null;
		creditCard = false;
		ach = false;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Date getPayDate() {
		return payDate;
	}

	public void setPayDate(Date payDate) {
		this.payDate = payDate;
	}

	public boolean isCreditCard() {
		return creditCard;
	}

	public void setCreditCard(boolean creditCard) {
		this.creditCard = creditCard;
	}

	public boolean isAch() {
		return ach;
	}

	public void setAch(boolean ach) {
		this.ach = ach;
	}
}
