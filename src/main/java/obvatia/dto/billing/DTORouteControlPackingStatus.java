package obvatia.dto.billing;

import java.io.Serializable;

/**
 * The packing status of a route control before and after it was worked out again.
 */
public class DTORouteControlPackingStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long routeControlID;

	private final int previousPackingStatus;

	private final int packingStatus;

	/**
	 * The previous status comes before the new one. Both are int, so swapping them still compiles;
	 * equal values mean the status did not change.
	 */
	public DTORouteControlPackingStatus(long routeControlID, int previousPackingStatus, int packingStatus) {
		this.routeControlID = routeControlID;
		this.previousPackingStatus = previousPackingStatus;
		this.packingStatus = packingStatus;
	}

	public long getRouteControlID() {
		return routeControlID;
	}

	public int getPreviousPackingStatus() {
		return previousPackingStatus;
	}

	public int getPackingStatus() {
		return packingStatus;
	}
}
