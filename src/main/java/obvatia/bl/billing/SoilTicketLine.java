/*
 * Holds one soiled quantity as a plain bean under a soil ticket, naming the product, size,
 * finishing method and route; both constructors run fillDefaultValues after the superclass
 * constructor, so every reference starts null and every number 0.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A line of a soil ticket (SOILTICKETLINE): the quantity of a product, size and finishing method
 * picked up soiled on a route, with its soil reasonability.
 */
public class SoilTicketLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private SoilTicket soilTicket;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * The route is kept per line, apart from the ticket's route control; nothing here checks that
	 * they agree.
	 */
	private Route route;

	private int quantity;

	/**
	 * An int code rather than a SoilReasonability object, 0 by default; the average quantity that
	 * SoilReasonability carries is not kept on the line.
	 */
	private int soilReasonability;

	/**
	 * The line's lock is separate from the ticket's; locking the ticket does not set this flag,
	 * and the setters here enforce neither.
	 */
	private boolean locked;

	public SoilTicketLine() {
		super();
		fillDefaultValues();
	}

	public SoilTicketLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		soilTicket = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		route = null;
		quantity = 0;
		soilReasonability = 0;
		locked = false;
	}

	public SoilTicket getSoilTicket() {
		return soilTicket;
	}

	public void setSoilTicket(SoilTicket soilTicket) {
		this.soilTicket = soilTicket;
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

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getSoilReasonability() {
		return soilReasonability;
	}

	public void setSoilReasonability(int soilReasonability) {
		this.soilReasonability = soilReasonability;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
