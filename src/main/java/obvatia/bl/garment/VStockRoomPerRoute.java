package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * A row of the view of the stock rooms per route: the route control (its ID is the ID of the row)
 * of a route on a driving date, and the stock room (of the truck) that the goods of the route are
 * booked from, with the business unit that manages it.
 */
public class VStockRoomPerRoute extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The route itself, apart from the ID of the row, which is that of the route control; -1 while
	 * not set.
	 */
	private long routeID;

	private Date drivingDate;

	private StockRoom stockRoom;

	/**
	 * The business unit that manages this stock room.
	 */
	private BusinessUnit businessUnit;

	public VStockRoomPerRoute() {
		this(-1L);
	}

	public VStockRoomPerRoute(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		routeID = -1;
		drivingDate = null;
		stockRoom = null;
		businessUnit = null;
	}

	public long getRouteID() {
		return routeID;
	}

	public void setRouteID(long routeID) {
		this.routeID = routeID;
	}

	public Date getDrivingDate() {
		return drivingDate;
	}

	public void setDrivingDate(Date drivingDate) {
		this.drivingDate = drivingDate;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}
}
