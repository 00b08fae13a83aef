/*
 * Holds the quantity counters of one quality grade under a stock definition per item as a mutable
 * record: on stock, reserved and ordered, each split into unique, unique with modifications and
 * non-unique, plus direct-issue order counts. Nothing is derived or summed inside the class; every
 * figure is stored exactly as set. Extra fields carry results of location queries and stay at
 * their defaults on an instance that no such query filled. Both constructors reach
 * fillDefaultValues, which zeroes the counters and sets locationID to -1.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The stock of a stock definition per item in one quality grade: what is on stock, reserved and
 * ordered (directly issued or not), unique, unique with modifications and non unique. Queries also
 * fill the stock at one location (qtyOnStock, locationID) and the first location the stock is at.
 */
public class StockReservationPerGrade extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Parent definition, assigned directly; the grade set below is not checked against it.
	 */
	private StockDefinitionPerItem stockDefinitionPerItem;

	private QualityGrade qualityGrade;

	/**
	 * Stock counters; a reserved value is not limited by its matching stock value, so
	 * qtyUniqueReserved 7 with qtyUnique 5 is stored unchanged.
	 */
	private long qtyUnique;

	private long qtyNonUnique;

	private long qtyUniqueWithModif;

	/**
	 * Reserved counterparts of the three stock counters, kept in the same unique, non-unique and
	 * with-modifications split.
	 */
	private long qtyUniqueReserved;

	private long qtyNonUniqueReserved;

	private long qtyUniqueWithModifReserved;

	/**
	 * Ordered counts do not include the direct-issue counts below, nor the reverse; any total
	 * across them is computed by the caller.
	 */
	private long qtyUniqueOrdered;

	private long qtyNonUniqueOrdered;

	/**
	 * Direct-issue order counts exist only for unique and non-unique goods, with no
	 * with-modifications variant.
	 */
	private long qtyUniqueOrderedDirectIssue;

	private long qtyNonUniqueOrderedDirectIssue;

	/**
	 * Set by the query that reads stock at one location; it stays 0 on an instance that query did
	 * not fill, which cannot be told apart from an empty location.
	 */
	private long qtyOnStock;

	/**
	 * Default -1 rather than 0, so an unfilled location can be told apart from any location ID a
	 * query sets.
	 */
	private long locationID;

	/**
	 * Null unless a query sets it; check for null before reading its codes.
	 */
	private StockRoomLocation firstLocation;

	public StockReservationPerGrade() {
		// Passes -1 as the ID and shares the default-filling path of the other constructor.
		this(-1L);
	}

	public StockReservationPerGrade(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every counter and link declared here, without calling the superclass version.
	 */
	@Override
	public void fillDefaultValues() {
		stockDefinitionPerItem = null;
		qualityGrade = null;
		qtyUnique = 0;
		qtyNonUnique = 0;
		qtyUniqueWithModif = 0;
		qtyUniqueReserved = 0;
		qtyNonUniqueReserved = 0;
		qtyUniqueWithModifReserved = 0;
		qtyUniqueOrdered = 0;
		qtyNonUniqueOrdered = 0;
		qtyUniqueOrderedDirectIssue = 0;
		qtyNonUniqueOrderedDirectIssue = 0;
		qtyOnStock = 0;
		// Keep -1 here in step with the field's meaning of no location; resetting it to 0 would
		// look like a real location ID.
		locationID = -1;
		firstLocation = null;
	}

	public StockDefinitionPerItem getStockDefinitionPerItem() {
		return stockDefinitionPerItem;
	}

	public void setStockDefinitionPerItem(StockDefinitionPerItem stockDefinitionPerItem) {
		this.stockDefinitionPerItem = stockDefinitionPerItem;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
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

	public long getQtyUniqueWithModif() {
		return qtyUniqueWithModif;
	}

	public void setQtyUniqueWithModif(long qtyUniqueWithModif) {
		this.qtyUniqueWithModif = qtyUniqueWithModif;
	}

	public long getQtyUniqueReserved() {
		return qtyUniqueReserved;
	}

	public void setQtyUniqueReserved(long qtyUniqueReserved) {
		this.qtyUniqueReserved = qtyUniqueReserved;
	}

	public long getQtyNonUniqueReserved() {
		return qtyNonUniqueReserved;
	}

	public void setQtyNonUniqueReserved(long qtyNonUniqueReserved) {
		this.qtyNonUniqueReserved = qtyNonUniqueReserved;
	}

	public long getQtyUniqueWithModifReserved() {
		return qtyUniqueWithModifReserved;
	}

	public void setQtyUniqueWithModifReserved(long qtyUniqueWithModifReserved) {
		this.qtyUniqueWithModifReserved = qtyUniqueWithModifReserved;
	}

	public long getQtyUniqueOrdered() {
		return qtyUniqueOrdered;
	}

	public void setQtyUniqueOrdered(long qtyUniqueOrdered) {
		this.qtyUniqueOrdered = qtyUniqueOrdered;
	}

	public long getQtyNonUniqueOrdered() {
		return qtyNonUniqueOrdered;
	}

	public void setQtyNonUniqueOrdered(long qtyNonUniqueOrdered) {
		this.qtyNonUniqueOrdered = qtyNonUniqueOrdered;
	}

	public long getQtyUniqueOrderedDirectIssue() {
		return qtyUniqueOrderedDirectIssue;
	}

	public void setQtyUniqueOrderedDirectIssue(long qtyUniqueOrderedDirectIssue) {
		this.qtyUniqueOrderedDirectIssue = qtyUniqueOrderedDirectIssue;
	}

	public long getQtyNonUniqueOrderedDirectIssue() {
		return qtyNonUniqueOrderedDirectIssue;
	}

	public void setQtyNonUniqueOrderedDirectIssue(long qtyNonUniqueOrderedDirectIssue) {
		this.qtyNonUniqueOrderedDirectIssue = qtyNonUniqueOrderedDirectIssue;
	}

	public long getQtyOnStock() {
		return qtyOnStock;
	}

	public void setQtyOnStock(long qtyOnStock) {
		this.qtyOnStock = qtyOnStock;
	}

	public long getLocationID() {
		return locationID;
	}

	public void setLocationID(long locationID) {
		this.locationID = locationID;
	}

	public StockRoomLocation getFirstLocation() {
		return firstLocation;
	}

	public void setFirstLocation(StockRoomLocation firstLocation) {
		this.firstLocation = firstLocation;
	}
}
