package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A location in a stock room, known by its row and location code (and area): its type, the
 * sequence it is picked in, the volume it holds and, as read for a move of stock, the volume
 * already stored in it. The check-in location of a stock room is where goods received wait before
 * they are put away.
 */
public class StockRoomLocation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockRoom stockRoom;

	/**
	 * Row, location and area codes identify the location within its stock room; all are null until
	 * set.
	 */
	private String rowCode;

	private String locationCode;

	private String areaCode;

	private LocationType locationType;

	/**
	 * The order the location is picked in; 0 until set.
	 */
	private int pickingSequence;

	private long volume;

	/**
	 * Holds the volume already stored, not a count of items, and is filled only by the caller that
	 * reads the location for a move. For example, a volume of 100 with 60 stored leaves 40 when
	 * the stock room checks volume.
	 */
	private long noOfItemsStocked;

	/**
	 * The check-in and overflow flags are independent; nothing here stops a location from having
	 * both.
	 */
	private boolean checkInLocation;

	private boolean overflowLocation;

	private String gradeAllowed;

	private boolean active;

	public StockRoomLocation() {
		this(-1L);
	}

	public StockRoomLocation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockRoom = null;
		rowCode = null;
		locationCode = null;
		areaCode = null;
		locationType = null;
		pickingSequence = 0;
		volume = 0;
		noOfItemsStocked = 0;
		checkInLocation = false;
		overflowLocation = false;
		gradeAllowed = null;
		// Unlike the other flags, active starts true, so a new location is in use until it is
		// deactivated.
		active = true;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public String getRowCode() {
		return rowCode;
	}

	public void setRowCode(String rowCode) {
		this.rowCode = rowCode;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public LocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(LocationType locationType) {
		this.locationType = locationType;
	}

	public int getPickingSequence() {
		return pickingSequence;
	}

	public void setPickingSequence(int pickingSequence) {
		this.pickingSequence = pickingSequence;
	}

	/**
	 * @return the volume (in volume units of the products) the location holds
	 */
	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	/**
	 * @return the volume already stored in the location, as set by the caller that reads it
	 */
	public long getNoOfItemsStocked() {
		return noOfItemsStocked;
	}

	public void setNoOfItemsStocked(long noOfItemsStocked) {
		this.noOfItemsStocked = noOfItemsStocked;
	}

	public boolean isCheckInLocation() {
		return checkInLocation;
	}

	public void setCheckInLocation(boolean checkInLocation) {
		this.checkInLocation = checkInLocation;
	}

	/**
	 * @return true for a location that takes what does not fit in the standard locations of the
	 *         products
	 */
	public boolean isOverflowLocation() {
		return overflowLocation;
	}

	public void setOverflowLocation(boolean overflowLocation) {
		this.overflowLocation = overflowLocation;
	}

	/**
	 * @return the grades the location takes: "N" new, "U" used, "D" defect items, null any
	 */
	public String getGradeAllowed() {
		return gradeAllowed;
	}

	public void setGradeAllowed(String gradeAllowed) {
		this.gradeAllowed = gradeAllowed;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
