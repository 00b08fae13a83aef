package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The purchase price of a supplier product from a quantity on, valid from a start date; child of the
 * supplier product. The active price of a quantity is the latest one started.
 */
public class SupplierProdVolumeDiscountPrice extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private SupplierProduct supplierProduct;

	private Date startDate;

	/**
	 * For instance, with prices from quantity 1 at 10.00 and from quantity 100 at 8.50, 120 pieces
	 * cost 8.50 each.
	 */
	private double price;

	/**
	 * The quantity from which the price applies.
	 */
	private double quantity;

	/**
	 * A stored flag that nothing here works out from startDate, so whoever sets it must keep it in
	 * line with the latest-started rule.
	 */
	private boolean active;

	public SupplierProdVolumeDiscountPrice() {
		this(-1L);
	}

	public SupplierProdVolumeDiscountPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		supplierProduct = null;
		startDate = null;
		price = 0;
		quantity = 0;
		active = false;
	}

	public SupplierProduct getSupplierProduct() {
		return supplierProduct;
	}

	public void setSupplierProduct(SupplierProduct supplierProduct) {
		this.supplierProduct = supplierProduct;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Shows quantity and start date; a start date that is still null prints as "null".
	 */
	@Override
	public String toString() {
		return "SupplierProdVolumeDiscountPrice " + quantity + " / " + startDate;
	}
}
