/*
 * Ties a payment shadow from a route to the debit transaction it pays, as a plain data record
 * filled through setters after both constructors reset every field with fillDefaultValues. Unlike
 * CashApplication it has no unapply fields; the export timestamp is its only field for a later
 * step.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * The application of a payment collected on a route (an AR transaction shadow) to the debit AR
 * transaction of the invoice it pays, kept until it is exported to the accounts receivable.
 */
public class CashApplicationShadow extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The credit side is an ARTransactionShadow, while the debit side is a full ARTransaction.
	 */
	private ARTransactionShadow creditARTransactionShadow;
	private ARTransaction debitARTransaction;
	private double amount;
	private Date applyDate;
	private Timestamp applyTimestamp;
	private long applySystemUserID;
	/**
	 * null in a fresh instance; no method here sets it, so the code that exports the record calls
	 * setExportTimestamp.
	 */
	private Timestamp exportTimestamp;

	public CashApplicationShadow() {
		super();
		fillDefaultValues();
	}

	public CashApplicationShadow(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		creditARTransactionShadow = null;
		debitARTransaction = null;
		amount = 0;
		applyDate = null;
		applyTimestamp = null;
		applySystemUserID = -1;
		exportTimestamp = null;
	}

	public ARTransactionShadow getCreditARTransactionShadow() {
		return creditARTransactionShadow;
	}

	public void setCreditARTransactionShadow(ARTransactionShadow creditARTransactionShadow) {
		this.creditARTransactionShadow = creditARTransactionShadow;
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

	public Timestamp getExportTimestamp() {
		return exportTimestamp;
	}

	public void setExportTimestamp(Timestamp exportTimestamp) {
		this.exportTimestamp = exportTimestamp;
	}
}
