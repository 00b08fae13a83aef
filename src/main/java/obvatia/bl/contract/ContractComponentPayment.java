/*
 * Holds the payment settings of a contract. These are payment terms, finance charge days, several
 * int codes, a cash delay flag and a credit card charge schedule. Both constructors run
 * PersistentObject's constructor and then fillDefaultValues, so a fresh object has null
 * references, zero codes and the flag off. The setters store values as given and nothing here
 * checks one field against another.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CreditCardChargeSchedule;
import obvatia.bl.customer.PaymentTerms;

/**
 * The payment component of a contract (keyed by the contract ID): payment terms, finance charges,
 * payment method and the credit card charge schedule.
 */
public class ContractComponentPayment extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null by default, so callers reading the terms of a new component must allow for null.
	 */
	private PaymentTerms paymentTerms;
	private int financeChargeDays;
	/**
	 * This field, paymentMethod, paymentType and generatePayment are int codes that default to 0.
	 * Their setters accept any int, so the valid range is up to the callers.
	 */
	private int putFinanceChargeOn;
	private int paymentMethod;
	private int paymentType;
	private int generatePayment;
	private boolean cashDelayCharge;
	/**
	 * Null until a schedule is set.
	 */
	private CreditCardChargeSchedule creditCardChargeSchedule;

	public ContractComponentPayment() {
		super();
		fillDefaultValues();
	}

	public ContractComponentPayment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Brings every field back to null, 0 or false.
	 */
	@Override
	public void fillDefaultValues() {
		paymentTerms = null;
		financeChargeDays = 0;
		putFinanceChargeOn = 0;
		paymentMethod = 0;
		paymentType = 0;
		generatePayment = 0;
		cashDelayCharge = false;
		creditCardChargeSchedule = null;
	}

	public PaymentTerms getPaymentTerms() {
		return paymentTerms;
	}

	public void setPaymentTerms(PaymentTerms paymentTerms) {
		this.paymentTerms = paymentTerms;
	}

	public int getFinanceChargeDays() {
		return financeChargeDays;
	}

	public void setFinanceChargeDays(int financeChargeDays) {
		this.financeChargeDays = financeChargeDays;
	}

	public int getPutFinanceChargeOn() {
		return putFinanceChargeOn;
	}

	public void setPutFinanceChargeOn(int putFinanceChargeOn) {
		this.putFinanceChargeOn = putFinanceChargeOn;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public int getGeneratePayment() {
		return generatePayment;
	}

	public void setGeneratePayment(int generatePayment) {
		this.generatePayment = generatePayment;
	}

	public boolean isCashDelayCharge() {
		return cashDelayCharge;
	}

	public void setCashDelayCharge(boolean cashDelayCharge) {
		this.cashDelayCharge = cashDelayCharge;
	}

	public CreditCardChargeSchedule getCreditCardChargeSchedule() {
		return creditCardChargeSchedule;
	}

	public void setCreditCardChargeSchedule(CreditCardChargeSchedule creditCardChargeSchedule) {
		this.creditCardChargeSchedule = creditCardChargeSchedule;
	}
}
