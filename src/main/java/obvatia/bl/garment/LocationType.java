package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A type of stockroom location (picking location, overflow, service ...) with descriptions per
 * language: whether its locations are picked from and count in the stock value, its priority, and
 * whether (1) or not (0) its stock counts in the calculation of purchase requisitions. The
 * stockroom settings of a type follow its own when it is stored.
 */
public class LocationType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String factoryDescription;

	private boolean pickingLocation;

	private boolean valueContribution;

	/**
	 * Zero until set; the stockroom copies keep a priority of their own.
	 */
	private int priority;

	private boolean active;

	/**
	 * An int, not a boolean: 1 means its stock counts in the purchase requisition calculation, 0
	 * means it does not. Other values are not rejected here.
	 */
	private int useForPurchReqCalculation;

	public LocationType() {
		super();
		fillDefaultValues();
	}

	public LocationType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		factoryDescription = null;
		pickingLocation = false;
		valueContribution = false;
		priority = 0;
		// New location types start inactive.
		active = false;
		useForPurchReqCalculation = 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * It returns the int flag despite the "is" name. LocationTypePerStockroom reads the same
	 * setting with a "get" getter.
	 */
	public int isUseForPurchReqCalculation() {
		return useForPurchReqCalculation;
	}

	public void setUseForPurchReqCalculation(int useForPurchReqCalculation) {
		this.useForPurchReqCalculation = useForPurchReqCalculation;
	}
}
