package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.LabelLayout;

import java.sql.Date;

/**
 * The price a customer pays for a label of a label type (1 code label, 2 name label, 4 and 6 the
 * same for customer owned garments), valid from its start date until the next one starts. Without a
 * label layout it is the base price of the type, with one the price of that layout.
 */
public class CustomerLabelLayoutPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	/**
	 * The label types are 1 code label, 2 name label, and 4 and 6 for customer owned garments. The
	 * default 0 is none of these.
	 */
	private int labelType;

	/**
	 * A null layout makes this the base price of the label type, and a layout makes it the price
	 * of that layout only.
	 */
	private LabelLayout labelLayout;

	private double price;

	private Date startDate;

	public CustomerLabelLayoutPrice() {
		this(-1L);
	}

	public CustomerLabelLayoutPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		labelType = 0;
		labelLayout = null;
		price = 0;
		startDate = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getLabelType() {
		return labelType;
	}

	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}

	public LabelLayout getLabelLayout() {
		return labelLayout;
	}

	public void setLabelLayout(LabelLayout labelLayout) {
		this.labelLayout = labelLayout;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public String toString() {
		// A missing customer or layout prints -1, so a base price shows label layout -1. Unlike
		// the insurance price, the price itself is not printed.
		return "CustomerLabelLayoutPrice " + getID() + " (customer " + (customer != null ? customer.getID() : -1) + ", label type " + labelType
				+ ", label layout " + (labelLayout != null ? labelLayout.getID() : -1) + ", from " + startDate + ")";
	}
}
