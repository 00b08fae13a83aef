package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A location type as a stockroom uses it: whether its locations in the stockroom are picked from
 * and count in the stock value, its priority there, and whether (1) or not (0) its stock counts in
 * the calculation of purchase requisitions. They start as the settings of the location type and
 * follow them when the type is changed.
 */
public class LocationTypePerStockroom extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockRoom stockRoom;

	private LocationType locationType;

	/**
	 * These four settings start as those of the location type. They are set from it again when the
	 * type is stored, so a stockroom value held only here does not outlast that.
	 */
	private boolean pickingLocation;

	private boolean valueContribution;

	private int priority;

	/**
	 * As on LocationType, 1 means its stock counts in the purchase requisition calculation and 0
	 * means it does not. Other values are not rejected.
	 */
	private int useForPurchReqCalculation;

	public LocationTypePerStockroom() {
		super();
		fillDefaultValues();
	}

	public LocationTypePerStockroom(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The stockroom and the location type stay null until set.
		stockRoom = null;
		locationType = null;
		pickingLocation = false;
		valueContribution = false;
		priority = 0;
		useForPurchReqCalculation = 0;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public LocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(LocationType locationType) {
		this.locationType = locationType;
	}

	public boolean isPickingLocation() {
		return pickingLocation;
	}

	public void setPickingLocation(boolean pickingLocation) {
		this.pickingLocation = pickingLocation;
	}

	public boolean isValueContribution() {
		return valueContribution;
	}

	public void setValueContribution(boolean valueContribution) {
		this.valueContribution = valueContribution;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getUseForPurchReqCalculation() {
		return useForPurchReqCalculation;
	}

	public void setUseForPurchReqCalculation(int useForPurchReqCalculation) {
		this.useForPurchReqCalculation = useForPurchReqCalculation;
	}
}
