/*
 * Records one link between a credit and a debit AR transaction as a plain data record filled
 * through setters. The apply fields and the unapply fields form two separate sets. Marking the
 * record unapplied through setUnapplied_YN does not fill the unapply date, timestamp or user, and
 * no setter changes another field, so the caller sets each one. Both constructors reset all fields
 * through fillDefaultValues.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * The application of (part of) a credit AR transaction, such as a payment, to a debit AR
 * transaction, such as an invoice: the amount, when and by whom it was applied and, once
 * unapplied, when and by whom that was done. The origin tells which process made it.
 */
public class CashApplication extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ARTransaction creditARTransaction;
	private ARTransaction debitARTransaction;
	/**
	 * A double, so sums over several applications can carry binary rounding; no sign or limit is
	 * checked against the amounts of the two transactions.
	 */
	private double amount;
	private Date applyDate;
	private Timestamp applyTimestamp;
	/**
	 * -1 until a user is set, for both the apply and the unapply user.
	 */
	private long applySystemUserID;
	private Date unapplyDate;
	private Timestamp unapplyTimestamp;
	private long unapplySystemUserID;
	private boolean unapplied;
	/**
	 * A byte code for the process that made the record; 0 by default, and no values are defined
	 * here.
	 */
	private byte origin;

	public CashApplication() {
		super();
		fillDefaultValues();
	}

	public CashApplication(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		creditARTransaction = null;
		debitARTransaction = null;
		amount = 0;
		applyDate = null;
		applyTimestamp = null;
		applySystemUserID = -1;
		unapplyDate = null;
		unapplyTimestamp = null;
		unapplySystemUserID = -1;
		unapplied = false;
		origin = 0;
	}

	public ARTransaction getCreditARTransaction() {
		return creditARTransaction;
	}

	public void setCreditARTransaction(ARTransaction creditARTransaction) {
		this.creditARTransaction = creditARTransaction;
	}

	public ARTransaction getDebitARTransaction() {
		return debitARTransaction;
	}

	public void setDebitARTransaction(ARTransaction debitARTransaction) {
		this.debitARTransaction = debitARTransaction;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public Timestamp getApplyTimestamp() {
		return applyTimestamp;
	}

	public void setApplyTimestamp(Timestamp applyTimestamp) {
		this.applyTimestamp = applyTimestamp;
	}

	public long getApplySystemUserID() {
		return applySystemUserID;
	}

	public void setApplySystemUserID(long applySystemUserID) {
		this.applySystemUserID = applySystemUserID;
	}

	public Date getUnapplyDate() {
		return unapplyDate;
	}

	public void setUnapplyDate(Date unapplyDate) {
		this.unapplyDate = unapplyDate;
	}

	public Timestamp getUnapplyTimestamp() {
		return unapplyTimestamp;
	}

	public void setUnapplyTimestamp(Timestamp unapplyTimestamp) {
		this.unapplyTimestamp = unapplyTimestamp;
	}

	public long getUnapplySystemUserID() {
		return unapplySystemUserID;
	}

	public void setUnapplySystemUserID(long unapplySystemUserID) {
		this.unapplySystemUserID = unapplySystemUserID;
	}

	public boolean isUnapplied() {
		return unapplied;
	}

	/**
	 * Named setUnapplied_YN while the getter is isUnapplied, so tools that pair isX with setX will
	 * not treat the two as one property.
	 */
	public void setUnapplied_YN(boolean unapplied) {
		this.unapplied = unapplied;
	}

	public byte getOrigin() {
		return origin;
	}

	public void setOrigin(byte origin) {
		this.origin = origin;
	}
}
