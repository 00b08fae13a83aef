package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;

/**
 * The reservation of an active stock location for a route (ACTIVESTOCKLOCATIONRESERVE); the ID is
 * that of the location, the reserved date a long yyyyMMdd.
 */
public class ActiveStockLocationReserve extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Route route;

	/**
	 * 0 until set, which is no valid yyyyMMdd value because its month is 00.
	 */
	private long reservedDate;

	public ActiveStockLocationReserve() {
		super();
		fillDefaultValues();
	}

	public ActiveStockLocationReserve(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		route = null;
		reservedDate = 0;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public long getReservedDate() {
		return reservedDate;
	}

	public void setReservedDate(long reservedDate) {
		this.reservedDate = reservedDate;
	}
}
