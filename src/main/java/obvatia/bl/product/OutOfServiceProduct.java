package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockReservationPerGrade;

import java.sql.Date;

/**
 * A period in which the stock of a stock reservation per grade is out of service (row of
 * OUTOFSERVICEPRODUCT), numbered per reservation by its sequence number.
 */
public class OutOfServiceProduct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Date outOfServiceDate;
	/**
	 * Numbers the periods of one stock reservation per grade; it is 0 on a new record until a
	 * number is given.
	 */
	private int sequencenumber;
	private StockReservationPerGrade stockReservationPerGrade;
	private int status;
	/**
	 * The status the record had before the user changed it, or -999 when the status is unchanged;
	 * only a changed status (and its date) is written on store.
	 */
	private int statusPrev;

	private String remark;

	public OutOfServiceProduct() {
		this(-1L);
	}

	public OutOfServiceProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		outOfServiceDate = null;
		sequencenumber = 0;
		stockReservationPerGrade = null;
		status = 0;
		// -999 marks the status as unchanged, so a record just built or reset by this method has
		// no status change to store.
		statusPrev = -999;
		remark = null;
	}

	public Date getOutOfServiceDate() {
		return outOfServiceDate;
	}

	public void setOutOfServiceDate(Date outOfServiceDate) {
		this.outOfServiceDate = outOfServiceDate;
	}

	public int getSequencenumber() {
		return sequencenumber;
	}

	public void setSequencenumber(int sequencenumber) {
		this.sequencenumber = sequencenumber;
	}

	public StockReservationPerGrade getStockReservationPerGrade() {
		return stockReservationPerGrade;
	}

	public void setStockReservationPerGrade(StockReservationPerGrade stockReservationPerGrade) {
		this.stockReservationPerGrade = stockReservationPerGrade;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Does not touch statusPrev; for a changed status to be stored, statusPrev must also be set to
	 * the old status.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatusPrev() {
		return statusPrev;
	}

	public void setStatusPrev(int statusPrev) {
		this.statusPrev = statusPrev;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
