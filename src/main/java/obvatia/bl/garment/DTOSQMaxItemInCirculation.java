package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * Persistent record of maximum in-circulation quantities for one cost center, product, size and
 * finishing method, linked to a status quo header. It holds a rented-per-piece count, plus and
 * minus adjustments, rent-stop counts and a plus adjustment on rent stop. It is read and written
 * only through plain accessors.
 */
public class DTOSQMaxItemInCirculation extends PersistentObject {

	/**
	 * Null until set; no loading happens here.
	 */
	private DTOStatusQuoHeader statusQuoHeader;

	/**
	 * ID fields use the "Id" spelling, unlike the "ID" spelling in the other records.
	 */
	private long costCenterId;
	private long productId;
	private long sizeDefinitionId;
	private long finishingMethodId;
	private long qtyRentedPerPiece;
	/**
	 * Plus and minus adjustments are stored as separate fields rather than one signed value, and
	 * nothing combines them here.
	 */
	private long qtyPlusAdjust;
	private long qtyMinAdjust;
	private long qtyRentStop;
	private long qtyPlusAdjustRentStop;

	/**
	 * Uses ID -1 for a record not yet saved.
	 */
	public DTOSQMaxItemInCirculation() {
		this(-1L);
	}

	public DTOSQMaxItemInCirculation(final long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Empty, so all ID and quantity fields default to 0 rather than -1.
	 */
	public void fillDefaultValues() {

	}

	public DTOStatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(final DTOStatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
	}

	public long getCostCenterId() {
		return costCenterId;
	}

	public void setCostCenterId(final long costCenterId) {
		this.costCenterId = costCenterId;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(final long productId) {
		this.productId = productId;
	}

	public long getSizeDefinitionId() {
		return sizeDefinitionId;
	}

	public void setSizeDefinitionId(final long sizeDefinitionId) {
		this.sizeDefinitionId = sizeDefinitionId;
	}

	public long getFinishingMethodId() {
		return finishingMethodId;
	}

	public void setFinishingMethodId(final long finishingMethodId) {
		this.finishingMethodId = finishingMethodId;
	}

	public long getQtyRentedPerPiece() {
		return qtyRentedPerPiece;
	}

	public void setQtyRentedPerPiece(final long qtyRentedPerPiece) {
		this.qtyRentedPerPiece = qtyRentedPerPiece;
	}

	public long getQtyPlusAdjust() {
		return qtyPlusAdjust;
	}

	public void setQtyPlusAdjust(final long qtyPlusAdjust) {
		this.qtyPlusAdjust = qtyPlusAdjust;
	}

	public long getQtyMinAdjust() {
		return qtyMinAdjust;
	}

	public void setQtyMinAdjust(final long qtyMinAdjust) {
		this.qtyMinAdjust = qtyMinAdjust;
	}

	public long getQtyRentStop() {
		return qtyRentStop;
	}

	public void setQtyRentStop(final long qtyRentStop) {
		this.qtyRentStop = qtyRentStop;
	}

	public long getQtyPlusAdjustRentStop() {
		return qtyPlusAdjustRentStop;
	}

	public void setQtyPlusAdjustRentStop(final long qtyPlusAdjustRentStop) {
		this.qtyPlusAdjustRentStop = qtyPlusAdjustRentStop;
	}
}
