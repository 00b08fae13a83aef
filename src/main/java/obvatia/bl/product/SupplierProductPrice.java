package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * The purchase price of a supplier product valid from a start date; child of the supplier product.
 */
public class SupplierProductPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private SupplierProduct supplierProduct;

	private Date startDate;

	private double price;

	/**
	 * Which price the copy of prices (standard supplier format) takes this one for.
	 */
	private long useForPriceCopy;

	public SupplierProductPrice() {
		// The no-argument constructor gives ID -1, then the same defaults as the ID constructor.
		this(-1L);
	}

	public SupplierProductPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		supplierProduct = null;
		startDate = null;
		price = 0;
		useForPriceCopy = 0;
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

	/**
	 * The given Date object itself is kept, not a copy, so later changes to it show here.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getUseForPriceCopy() {
		return useForPriceCopy;
	}

	public void setUseForPriceCopy(long useForPriceCopy) {
		this.useForPriceCopy = useForPriceCopy;
	}

	@Override
	public String toString() {
		// A missing start date prints as "null": price 12.5 with no date gives
		// "SupplierProductPrice 12.5 / null".
		return "SupplierProductPrice " + price + " / " + startDate;
	}
}
