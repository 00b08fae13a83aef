/*
 * Holds the search criteria for mat shipment lists as a mutable serializable bean: a shipping and
 * a receiving business unit ID, a status and a date range. Any field left unset reads as 0.
 */
package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * The search for mat shipment lists in the mat shipment list app.
 */
public class MatShipmentListRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long shipByBusinessUnitId;

	private long shipToBusinessUnitId;

	private int status;

	/**
	 * dateFrom and dateTo are kept as plain long numbers rather than date objects; this class
	 * neither converts them nor checks that dateFrom comes before dateTo.
	 */
	private long dateFrom;

	private long dateTo;

	public long getShipByBusinessUnitId() {
		return shipByBusinessUnitId;
	}

	public void setShipByBusinessUnitId(long shipByBusinessUnitId) {
		this.shipByBusinessUnitId = shipByBusinessUnitId;
	}

	public long getShipToBusinessUnitId() {
		return shipToBusinessUnitId;
	}

	public void setShipToBusinessUnitId(long shipToBusinessUnitId) {
		this.shipToBusinessUnitId = shipToBusinessUnitId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(long dateFrom) {
		this.dateFrom = dateFrom;
	}

	public long getDateTo() {
		return dateTo;
	}

	public void setDateTo(long dateTo) {
		this.dateTo = dateTo;
	}
}
