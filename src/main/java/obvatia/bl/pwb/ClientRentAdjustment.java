/*
 * A data record for one rent adjustment of a client held by ID, naming a product, size and
 * finishing method, the date it applies from, and a quantity and price. Nothing is summed or
 * applied here, and fillDefaultValues clears all seven fields on construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * An adjustment of the rent of a client for a product, size and finishing method from a date: the
 * quantity and price it adds or takes off.
 */
public class ClientRentAdjustment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning client, held by ID; -1 until set.
	 */
	private long clientID;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	/**
	 * A java.sql.Date that is null until set, so a new adjustment has no start date.
	 */
	private Date adjustmentDate;
	/**
	 * A plain int with no sign check, so a negative value is kept as given; 0 by default.
	 */
	private int quantity;
	/**
	 * Stored as a double and 0 by default, with no total computed from the quantity.
	 */
	private double price;

	public ClientRentAdjustment() {
		super();
		fillDefaultValues();
	}

	public ClientRentAdjustment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientID = -1;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		adjustmentDate = null;
		quantity = 0;
		price = 0;
	}

	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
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

	public Date getAdjustmentDate() {
		return adjustmentDate;
	}

	public void setAdjustmentDate(Date adjustmentDate) {
		this.adjustmentDate = adjustmentDate;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
