package obvatia.bl.scan;

import java.io.Serializable;

/**
 * A garment returned on a route with a smart barcode: the unique item made or found for it, the
 * scanned barcode, and the customer and route number the barcode stands for.
 */
public class RouteReturnsPO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The item is fixed at construction and cannot be replaced.
	 */
	private final UniqueItemNonPool uniqueItemNonPool;

	private String smartBarcode;

	/**
	 * This is -1 until a customer is found for the smart barcode.
	 */
	private long customerIdForSmartBarcode = -1;

	/**
	 * This is -1 until the barcode yields a route number.
	 */
	private int routeNumberFromSmartBarcode = -1;

	public RouteReturnsPO(UniqueItemNonPool uniqueItemNonPool) {
		this.uniqueItemNonPool = uniqueItemNonPool;
	}

	public UniqueItemNonPool getUniqueItemNonPool() {
		return uniqueItemNonPool;
	}

	public String getSmartBarcode() {
		return smartBarcode;
	}

	public void setSmartBarcode(String smartBarcode) {
		this.smartBarcode = smartBarcode;
	}

	public long getCustomerIdForSmartBarcode() {
		return customerIdForSmartBarcode;
	}

	public void setCustomerIdForSmartBarcode(long customerIdForSmartBarcode) {
		this.customerIdForSmartBarcode = customerIdForSmartBarcode;
	}

	public int getRouteNumberFromSmartBarcode() {
		return routeNumberFromSmartBarcode;
	}

	public void setRouteNumberFromSmartBarcode(int routeNumberFromSmartBarcode) {
		this.routeNumberFromSmartBarcode = routeNumberFromSmartBarcode;
	}
}
