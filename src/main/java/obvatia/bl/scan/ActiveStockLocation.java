/*
 * Describes one storage place as a mutable bean. It holds the business unit, text section and
 * location, integer hall coordinates, colour, two flags, and the route now on the place. Both
 * constructors call fillDefaultValues directly, so references start null, coordinates start at 0
 * and both flags start false. No check ties the occupying route to multipleStorageAllowed; the
 * bean keeps whatever callers set.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.BusinessUnit;

/**
 * A place of the active stock of a business unit where put-away mats wait for their route: its
 * section and location, its coordinates in the hall, its colour, and the route that occupies it.
 */
public class ActiveStockLocation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private String section;

	private String location;

	/**
	 * The coordinates are plain ints with 0 as the default. A location whose coordinates were
	 * never set sits at 0,0 and cannot be told apart from one that really is placed there.
	 */
	private int xCoord;

	private int yCoord;

	private boolean virtualLocation;

	private String colour;

	private boolean multipleStorageAllowed;

	/**
	 * This field holds a single Route, null when none is set. The bean therefore holds at most one
	 * occupying route, even when multipleStorageAllowed is true.
	 */
	private Route occupyingRoute;

	public ActiveStockLocation() {
		super();
		fillDefaultValues();
	}

	public ActiveStockLocation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		section = null;
		location = null;
		xCoord = 0;
		yCoord = 0;
		virtualLocation = false;
		colour = null;
		multipleStorageAllowed = false;
		occupyingRoute = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * JavaBeans introspection derives the property name XCoord from these accessors, because its
	 * first two letters are capitals. Frameworks that bind by property name must use that form,
	 * not the field name xCoord; the same holds for YCoord.
	 */
	public int getXCoord() {
		return xCoord;
	}

	public void setXCoord(int xCoord) {
		this.xCoord = xCoord;
	}

	public int getYCoord() {
		return yCoord;
	}

	public void setYCoord(int yCoord) {
		this.yCoord = yCoord;
	}

	public boolean isVirtualLocation() {
		return virtualLocation;
	}

	public void setVirtualLocation(boolean virtualLocation) {
		this.virtualLocation = virtualLocation;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public boolean isMultipleStorageAllowed() {
		return multipleStorageAllowed;
	}

	public void setMultipleStorageAllowed(boolean multipleStorageAllowed) {
		this.multipleStorageAllowed = multipleStorageAllowed;
	}

	public Route getOccupyingRoute() {
		return occupyingRoute;
	}

	public void setOccupyingRoute(Route occupyingRoute) {
		this.occupyingRoute = occupyingRoute;
	}
}
