package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * A line of the history of what a wearer is accountable for: for a delivery of a route control,
 * the quantity of a product in a size delivered to the wearer (out) and returned by the wearer
 * (in).
 */
public class WearerAccountabilityHist extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Wearer wearer;

	private long routeControlID;

	private Date deliveryDate;

	private Product product;

	private SizeDefinition sizeDefinition;

	private int qtyOut;

	private int qtyIn;

	public WearerAccountabilityHist() {
		// -1 is the ID of an object not stored yet. The ID constructor then resets every field, so
		// both constructors start from the same defaults.
		this(-1L);
	}

	public WearerAccountabilityHist(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearer = null;
		// -1 stands for no route control, the same marker unstored IDs use.
		routeControlID = -1;
		deliveryDate = null;
		product = null;
		sizeDefinition = null;
		// A new line counts no garments out and none in.
		qtyOut = 0;
		qtyIn = 0;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public long getRouteControlID() {
		return routeControlID;
	}

	public void setRouteControlID(long routeControlID) {
		this.routeControlID = routeControlID;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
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

	public int getQtyOut() {
		return qtyOut;
	}

	public void setQtyOut(int qtyOut) {
		this.qtyOut = qtyOut;
	}

	public int getQtyIn() {
		return qtyIn;
	}

	public void setQtyIn(int qtyIn) {
		this.qtyIn = qtyIn;
	}
}
