package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * Terms of payment of invoices (row of PAYMENTTERMS): the days within which the net amount is
 * due and up to two cash discounts with the days within which they may be taken. The type tells
 * how the days are counted.
 */
public class PaymentTerms extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	/**
	 * Tells how the days below are counted. 0 by default.
	 */
	private int paymentTermsType;
	private int netPaymentDays;
	/**
	 * The first discount goes with discountDays and the second with discountDays2. Keep each pair
	 * together when changing either.
	 */
	private double paymentDiscount;
	private double paymentDiscount2;
	private int discountDays;
	private int discountDays2;

	public PaymentTerms() {
		this(-1L);
	}

	public PaymentTerms(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Everything starts at zero or null: no code or description, type 0, no days, and both
		// discounts 0.
		code = null;
		description = null;
		paymentTermsType = 0;
		netPaymentDays = 0;
		paymentDiscount = 0;
		paymentDiscount2 = 0;
		discountDays = 0;
		discountDays2 = 0;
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

	public int getPaymentTermsType() {
		return paymentTermsType;
	}

	public void setPaymentTermsType(int paymentTermsType) {
		this.paymentTermsType = paymentTermsType;
	}

	public int getNetPaymentDays() {
		return netPaymentDays;
	}

	public void setNetPaymentDays(int netPaymentDays) {
		this.netPaymentDays = netPaymentDays;
	}

	public double getPaymentDiscount() {
		return paymentDiscount;
	}

	public void setPaymentDiscount(double paymentDiscount) {
		this.paymentDiscount = paymentDiscount;
	}

	public double getPaymentDiscount2() {
		return paymentDiscount2;
	}

	public void setPaymentDiscount2(double paymentDiscount2) {
		this.paymentDiscount2 = paymentDiscount2;
	}

	public int getDiscountDays() {
		return discountDays;
	}

	public void setDiscountDays(int discountDays) {
		this.discountDays = discountDays;
	}

	public int getDiscountDays2() {
		return discountDays2;
	}

	public void setDiscountDays2(int discountDays2) {
		this.discountDays2 = discountDays2;
	}
}
