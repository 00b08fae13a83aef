package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * The service costs charged for a product of a customer (PLPC), of one price type, valid from its
 * start date until the next price of that type starts (row of PLPCSERVICECOSTSPRICE).
 */
public class PlpcServiceCostsPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private long productListPerCustomerID;
	/**
	 * A price ends only where a later startDate of the same priceType begins. Prices of other
	 * types do not end it.
	 */
	private Date startDate;
	private int priceType;
	private double price;

	public PlpcServiceCostsPrice() {
		this(-1L);
	}

	public PlpcServiceCostsPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerCustomerID = -1;
		startDate = null;
		priceType = 0;
		price = 0;
	}

	public long getProductListPerCustomerID() {
		return productListPerCustomerID;
	}

	public void setProductListPerCustomerID(long productListPerCustomerID) {
		this.productListPerCustomerID = productListPerCustomerID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	@Override
	public String toString() {
		// An unset row prints price type 0 from null, with price 0.0.
		return "service costs price of PLPC " + productListPerCustomerID + ", price type " + priceType + " from " + startDate + ": " + price;
	}
}
