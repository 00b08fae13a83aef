/*
 * Records one pick line of a route as a mutable bean: the stop, the product and size, the location
 * and two quantities. Both constructors call fillDefaultValues themselves, so references start
 * null, numbers start at 0 and the entire-location flag starts false. Nothing ties the delivered
 * quantity to the requested one or checks that the location holds the product; values are kept
 * exactly as set.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product in a size that a route takes from the active stock for one of its stops: the location
 * it is picked from (or the entire location), and the quantities requested and delivered.
 */
public class ActiveStockDelivery extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Route route;

	private int stopNumber;

	private Product product;

	private SizeDefinition sizeDefinition;

	private ActiveStockLocation activeStockLocation;

	/**
	 * The two counts are independent. For example, requested 10 and delivered 7 are both kept as
	 * given; the shortfall of 3 exists only as their difference, and no field stores it.
	 */
	private int quantityRequested;

	private int quantityDelivered;

	/**
	 * This is false by default, so a new delivery does not take the entire location until it is
	 * set to true.
	 */
	private boolean entireLocationPickup;

	public ActiveStockDelivery() {
		// This constructor does not delegate to the ID constructor, so each constructor calls
		// fillDefaultValues on its own.
		super();
		fillDefaultValues();
	}

	public ActiveStockDelivery(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		route = null;
		stopNumber = 0;
		product = null;
		sizeDefinition = null;
		activeStockLocation = null;
		quantityRequested = 0;
		quantityDelivered = 0;
		entireLocationPickup = false;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public int getStopNumber() {
		return stopNumber;
	}

	public void setStopNumber(int stopNumber) {
		this.stopNumber = stopNumber;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public ActiveStockLocation getActiveStockLocation() {
		return activeStockLocation;
	}

	public void setActiveStockLocation(ActiveStockLocation activeStockLocation) {
		this.activeStockLocation = activeStockLocation;
	}

	public int getQuantityRequested() {
		return quantityRequested;
	}

	public void setQuantityRequested(int quantityRequested) {
		this.quantityRequested = quantityRequested;
	}

	public int getQuantityDelivered() {
		return quantityDelivered;
	}

	public void setQuantityDelivered(int quantityDelivered) {
		this.quantityDelivered = quantityDelivered;
	}

	public boolean isEntireLocationPickup() {
		return entireLocationPickup;
	}

	public void setEntireLocationPickup(boolean entireLocationPickup) {
		this.entireLocationPickup = entireLocationPickup;
	}
}
