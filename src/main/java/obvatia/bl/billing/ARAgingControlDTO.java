/*
 * Carries the totals of an aging as plain doubles, each with a getter and a setter, and nothing
 * else. There is no constructor and no logic, so every amount starts at 0.0.
 * BillingService.getFinancialAggingInformation fills it by reading a bucket and setting it back
 * with the open rest added.
 */
package obvatia.bl.billing;

import java.io.Serializable;

/**
 * The aging of the open amounts of a customer: the open debits by age (current, 30, 60, 90, 120
 * and more than 120 days) and the unapplied credits.
 */
public class ARAgingControlDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private double amountCurrent;
	private double amount30;
	private double amount60;
	private double amount90;
	private double amount120;
	private double amount120P;
	/**
	 * Takes the open rest of credits, which getFinancialAggingInformation never ages; the six
	 * buckets above hold only debits.
	 */
	private double amountUnapplied;

	public double getAmountCurrent() {
		return amountCurrent;
	}

	public void setAmountCurrent(double amountCurrent) {
		this.amountCurrent = amountCurrent;
	}

	public double getAmount30() {
		return amount30;
	}

	public void setAmount30(double amount30) {
		this.amount30 = amount30;
	}

	public double getAmount60() {
		return amount60;
	}

	public void setAmount60(double amount60) {
		this.amount60 = amount60;
	}

	public double getAmount90() {
		return amount90;
	}

	public void setAmount90(double amount90) {
		this.amount90 = amount90;
	}

	public double getAmount120() {
		return amount120;
	}

	public void setAmount120(double amount120) {
		this.amount120 = amount120;
	}

	public double getAmount120P() {
		return amount120P;
	}

	public void setAmount120P(double amount120P) {
		this.amount120P = amount120P;
	}

	public double getAmountUnapplied() {
		return amountUnapplied;
	}

	public void setAmountUnapplied(double amountUnapplied) {
		this.amountUnapplied = amountUnapplied;
	}
}
