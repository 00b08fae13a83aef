package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * The stock of a stock reservation per grade at a stock room location: unique items (with and
 * without modifications) and non unique items, and the last count of the location. It is known by
 * its reservation and location; its ID is that of the reservation.
 */
public class StockQuantity extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The reservation and location together identify the row, so at most one quantity should exist
	 * per pair.
	 */
	private StockReservationPerGrade stockReservationPerGrade;

	private StockRoomLocation stockRoomLocation;

	/**
	 * Unique, unique with modifications and non unique items are counted in separate fields and
	 * start at 0.
	 */
	private long qtyUnique;

	private long qtyNonUnique;

	private long qtyUniqueWithModifications;

	/**
	 * An Integer, not an int, so null tells a location that was never counted from one counted at
	 * zero; dateCounted stays null with it.
	 */
	private Integer qtyCounted;

	private Timestamp dateCounted;

	public StockQuantity() {
		this(-1L);
	}

	public StockQuantity(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockReservationPerGrade = null;
		stockRoomLocation = null;
		qtyUnique = 0;
		qtyNonUnique = 0;
		qtyUniqueWithModifications = 0;
		qtyCounted = null;
		dateCounted = null;
	}

	public StockReservationPerGrade getStockReservationPerGrade() {
		return stockReservationPerGrade;
	}

	public void setStockReservationPerGrade(StockReservationPerGrade stockReservationPerGrade) {
		this.stockReservationPerGrade = stockReservationPerGrade;
	}

	public StockRoomLocation getStockRoomLocation() {
		return stockRoomLocation;
	}

	public void setStockRoomLocation(StockRoomLocation stockRoomLocation) {
		this.stockRoomLocation = stockRoomLocation;
	}

	public long getQtyUnique() {
		return qtyUnique;
	}

	public void setQtyUnique(long qtyUnique) {
		this.qtyUnique = qtyUnique;
	}

	public long getQtyNonUnique() {
		return qtyNonUnique;
	}

	public void setQtyNonUnique(long qtyNonUnique) {
		this.qtyNonUnique = qtyNonUnique;
	}

	public long getQtyUniqueWithModifications() {
		return qtyUniqueWithModifications;
	}

	public void setQtyUniqueWithModifications(long qtyUniqueWithModifications) {
		this.qtyUniqueWithModifications = qtyUniqueWithModifications;
	}

	public Integer getQtyCounted() {
		return qtyCounted;
	}

	public void setQtyCounted(Integer qtyCounted) {
		this.qtyCounted = qtyCounted;
	}

	public Timestamp getDateCounted() {
		return dateCounted;
	}

	public void setDateCounted(Timestamp dateCounted) {
		this.dateCounted = dateCounted;
	}
}
