/*
 * Holds the mark-up and forgiveness figures of one charge as plain values set by callers, and
 * nothing here computes one figure from another. Both constructors run fillDefaultValues after the
 * PersistentObject constructor, so a new instance starts with no reason code (-1) and every amount
 * and percentage at 0.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/**
 * What an out-of-circulation history line adds when its residual value was changed: the reason code
 * of the change, the mark-up and the forgiveness applied, each with the amount before it. The ID is
 * that of the history line.
 */
public class OutOfCircHistExtraInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a bare ID rather than an object reference; -1 means no reason code has been set.
	 */
	private long rvChargeReasonCodeID;

	private double markUpPercentage;

	private double markUpAmount;

	/**
	 * No setter updates the others, so amountBeforeMarkUp, markUpPercentage and markUpAmount agree
	 * only if the caller sets all three; the same holds for the three forgiveness fields below.
	 */
	private double amountBeforeMarkUp;

	private double forgivenessPercentage;

	private double forgivenessAmount;

	private double amountBeforeForgiveness;

	public OutOfCircHistExtraInfo() {
		super();
		fillDefaultValues();
	}

	public OutOfCircHistExtraInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called by both constructors; calling it later clears a loaded instance back to these values,
	 * including the reason code ID, while leaving the ID untouched.
	 */
	@Override
	public void fillDefaultValues() {
		rvChargeReasonCodeID = -1;
		markUpPercentage = 0;
		markUpAmount = 0;
		amountBeforeMarkUp = 0;
		forgivenessPercentage = 0;
		forgivenessAmount = 0;
		amountBeforeForgiveness = 0;
	}

	public long getRvChargeReasonCodeID() {
		return rvChargeReasonCodeID;
	}

	public void setRvChargeReasonCodeID(long rvChargeReasonCodeID) {
		this.rvChargeReasonCodeID = rvChargeReasonCodeID;
	}

	public double getMarkUpPercentage() {
		return markUpPercentage;
	}

	public void setMarkUpPercentage(double markUpPercentage) {
		this.markUpPercentage = markUpPercentage;
	}

	public double getMarkUpAmount() {
		return markUpAmount;
	}

	public void setMarkUpAmount(double markUpAmount) {
		this.markUpAmount = markUpAmount;
	}

	public double getAmountBeforeMarkUp() {
		return amountBeforeMarkUp;
	}

	public void setAmountBeforeMarkUp(double amountBeforeMarkUp) {
		this.amountBeforeMarkUp = amountBeforeMarkUp;
	}

	public double getForgivenessPercentage() {
		return forgivenessPercentage;
	}

	public void setForgivenessPercentage(double forgivenessPercentage) {
		this.forgivenessPercentage = forgivenessPercentage;
	}

	public double getForgivenessAmount() {
		return forgivenessAmount;
	}

	public void setForgivenessAmount(double forgivenessAmount) {
		this.forgivenessAmount = forgivenessAmount;
	}

	public double getAmountBeforeForgiveness() {
		return amountBeforeForgiveness;
	}

	public void setAmountBeforeForgiveness(double amountBeforeForgiveness) {
		this.amountBeforeForgiveness = amountBeforeForgiveness;
	}
}
