package obvatia.dto.ra;

import java.io.Serializable;

/**
 * The ID code of a wearer's garment on a route control, as the route assistant receives it.
 */
public class GarmentIDDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The route control ID and the wearer inventory ID together say where the garment ID belongs.
	 * Both are 0 until set.
	 */
	private long routeControlID;

	private long wearerInventoryID;

	/**
	 * The ID code is held as text, and it is null until set.
	 */
	private String garmentID;

	public long getRouteControlID() {
		return routeControlID;
	}

	public void setRouteControlID(long routeControlID) {
		this.routeControlID = routeControlID;
	}

	public long getWearerInventoryID() {
		return wearerInventoryID;
	}

	public void setWearerInventoryID(long wearerInventoryID) {
		this.wearerInventoryID = wearerInventoryID;
	}

	public String getGarmentID() {
		return garmentID;
	}

	public void setGarmentID(String garmentID) {
		this.garmentID = garmentID;
	}
}
