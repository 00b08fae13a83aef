/*
 * Stores one supplier confirmation of a purchase order header as a persistent child record that
 * points back to its PurchaseOrderHeader. Both constructors reset all three fields through
 * fillDefaultValues, leaving no header, no date and a user ID of 0 until the setters run.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A confirmation of a purchase order by its supplier: the date the order was confirmed on and the
 * user who recorded it.
 */
public class POHeaderConfirmation extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PurchaseOrderHeader purchaseOrderHeader;

	private Date confirmDate;

	/**
	 * The user is kept as a plain ID, not as an object, and is 0 until setConfirmedUserID is
	 * called.
	 */
	private long confirmedUserID;

	public POHeaderConfirmation() {
		super();
		fillDefaultValues();
	}

	public POHeaderConfirmation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		purchaseOrderHeader = null;
		confirmDate = null;
		confirmedUserID = 0;
	}

	public PurchaseOrderHeader getPurchaseOrderHeader() {
		return purchaseOrderHeader;
	}

	public void setPurchaseOrderHeader(PurchaseOrderHeader purchaseOrderHeader) {
		this.purchaseOrderHeader = purchaseOrderHeader;
	}

	public Date getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(Date confirmDate) {
		this.confirmDate = confirmDate;
	}

	public long getConfirmedUserID() {
		return confirmedUserID;
	}

	public void setConfirmedUserID(long confirmedUserID) {
		this.confirmedUserID = confirmedUserID;
	}
}
