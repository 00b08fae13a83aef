package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;

import java.sql.Date;

/**
 * An adjustment of the quantity of an invoice line for a reason code over a period; the ID is that
 * of the reason code.
 */
public class InvoiceLineAdjust extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ReasonCode reasonCode;

	/**
	 * A whole count, unlike the line's double quantities. It is 0 until set.
	 */
	private long quantity;

	/**
	 * The adjustment's period. Both dates are null until set, and neither is checked against the
	 * other.
	 */
	private Date startDate;

	private Date endDate;

	public InvoiceLineAdjust() {
		super();
		fillDefaultValues();
	}

	public InvoiceLineAdjust(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		reasonCode = null;
		quantity = 0;
		startDate = null;
		endDate = null;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
