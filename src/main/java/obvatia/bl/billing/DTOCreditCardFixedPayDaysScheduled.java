/*
 * Holds four flags saying whether the current date and a future date are scheduled for credit card
 * or ACH payment, and answers them by customer payment type code. Callers fill the flags through
 * the constructor or the setters, then query one of the two lookups, which return false for any
 * code other than 2 or 12.
 */
package obvatia.bl.billing;

public class DTOCreditCardFixedPayDaysScheduled {

	private boolean currentDateScheduledForACH;
	private boolean currentDateScheduledForCreditCard;
	private boolean futureDateScheduledForACH;
	private boolean futureDateScheduledForCreditCard;
	
	public DTOCreditCardFixedPayDaysScheduled() {
	}

	/**
	 * The argument order is credit card before ACH for each date, unlike the field declaration
	 * order, so positional calls must follow this signature.
	 */
	public DTOCreditCardFixedPayDaysScheduled(boolean currentDateScheduledForCreditCard, boolean currentDateScheduledForACH, boolean futureDateScheduledForCreditCard, boolean futureDateScheduledForACH) {
		this.currentDateScheduledForCreditCard = currentDateScheduledForCreditCard;
		this.currentDateScheduledForACH = currentDateScheduledForACH;
		this.futureDateScheduledForCreditCard = futureDateScheduledForCreditCard;
		this.futureDateScheduledForACH = futureDateScheduledForACH;
	}
	
	public void setCurrentDateScheduledForACH(boolean currentDateScheduledForACH) {
		this.currentDateScheduledForACH = currentDateScheduledForACH;
	}

	public void setCurrentDateScheduledForCreditCard(boolean currentDateScheduledForCreditCard) {
		this.currentDateScheduledForCreditCard = currentDateScheduledForCreditCard;
	}

	public void setFutureDateScheduledForACH(boolean futureDatesScheduledForACH) {
		this.futureDateScheduledForACH = futureDatesScheduledForACH;
	}

	public void setFutureDateScheduledForCreditCard(boolean futureDatesScheduledForCreditCard) {
		this.futureDateScheduledForCreditCard = futureDatesScheduledForCreditCard;
	}
	
	// payment type 2 is credit card, 12 is ACH
	public boolean isTodayScheduledForCustomerPaymentType(int customerPaymentType) {
		switch (customerPaymentType) {
		case 2:
			return this.currentDateScheduledForCreditCard;
		case 12:
			return this.currentDateScheduledForACH;
		default:
			return false;
		}
	}
	
	/**
	 * Uses the same code mapping as the today lookup, but reads the future-date flags.
	 */
	public boolean isFutureDateScheduledForCustomerPaymentType(int customerPaymentType) {
		switch (customerPaymentType) {
		case 2:
			return futureDateScheduledForCreditCard;
		case 12:
			return futureDateScheduledForACH;
		default:
			return false;
		}
	}
	
}
