package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.Product;
import obvatia.bl.scan.UniqueItemNonPool;

import java.sql.Date;

/**
 * The residual value of a garment of a lost customer: the unique item, its product, the wearer
 * employment it was issued to and when, the residual value percentage and the replacement price it
 * applies to. The key is the ID of the unique item.
 */
public class ResidualValueLostCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The field is typed UniqueItemNonPool, so only non-pool items can be recorded here.
	 */
	private UniqueItemNonPool uniqueItem;
	private Customer customer;
	private Product product;
	private WearerEmployment wearerEmployment;
	/**
	 * A java.sql.Date carries the issue day without a time of day.
	 */
	private Date issueDate;
	/**
	 * Only the percentage and the price are kept. No residual amount is stored beside them, e.g.
	 * 30% of a price of 50.00 would be 15.00.
	 */
	private double residualValuePercentage;
	private double price;

	public ResidualValueLostCustomer() {
		this(-1L);
	}

	public ResidualValueLostCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItem = null;
		customer = null;
		product = null;
		wearerEmployment = null;
		issueDate = null;
		residualValuePercentage = 0;
		price = 0;
	}

	public UniqueItemNonPool getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItemNonPool uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public double getResidualValuePercentage() {
		return residualValuePercentage;
	}

	public void setResidualValuePercentage(double residualValuePercentage) {
		this.residualValuePercentage = residualValuePercentage;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
