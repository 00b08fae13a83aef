/*
 * Holds, as a persistent record, the return rent line of one item taken out of circulation: its
 * links, product data, dates and rent period. Each constructor runs the parent constructor and
 * then fillDefaultValues, so a new object starts with null references, a zero type and a zero rent
 * year and week. The setters then fill the fields one by one, with no checks between them.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * The return rent of an item taken out of circulation: the customer and wearer employment it was
 * rented to, its product, size and finishing method, when it left circulation and until when (and
 * from which rent year and week) return rent is charged.
 */
public class UniqueItemReturnRent extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Refers to the item through its link type, in the same way that the customer and the wearer
	 * employment below are held as links.
	 */
	private UniqueItemLink uniqueItemLink;

	/**
	 * This is 0 after fillDefaultValues, and the values it takes are set by callers without any
	 * check here.
	 */
	private int returnRentType;

	private CustomerLink customerLink;

	private WearerEmploymentLink wearerEmploymentLink;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * A java.sql.Date carries a day without a time of day, so the moment of leaving circulation is
	 * kept to the day.
	 */
	private Date outofcircDate;

	/**
	 * Null until set, as fillDefaultValues leaves it.
	 */
	private Date endDateReturnRent;

	/**
	 * Together with rentWeek this names the week from which return rent is charged;
	 * fillDefaultValues sets both to 0, which is not a real year or week.
	 */
	private int rentYear;

	private int rentWeek;

	public UniqueItemReturnRent() {
		super();
		fillDefaultValues();
	}

	public UniqueItemReturnRent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field to its empty value; the constructors call it after super, so it also sets
	 * the start state of each new object.
	 */
	@Override
	public void fillDefaultValues() {
		uniqueItemLink = null;
		returnRentType = 0;
		customerLink = null;
		wearerEmploymentLink = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		outofcircDate = null;
		endDateReturnRent = null;
		rentYear = 0;
		rentWeek = 0;
	}

	public UniqueItemLink getUniqueItemLink() {
		return uniqueItemLink;
	}

	public void setUniqueItemLink(UniqueItemLink uniqueItemLink) {
		this.uniqueItemLink = uniqueItemLink;
	}

	public int getReturnRentType() {
		return returnRentType;
	}

	public void setReturnRentType(int returnRentType) {
		this.returnRentType = returnRentType;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public WearerEmploymentLink getWearerEmploymentLink() {
		return wearerEmploymentLink;
	}

	public void setWearerEmploymentLink(WearerEmploymentLink wearerEmploymentLink) {
		this.wearerEmploymentLink = wearerEmploymentLink;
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

	public Date getOutofcircDate() {
		return outofcircDate;
	}

	public void setOutofcircDate(Date outofcircDate) {
		this.outofcircDate = outofcircDate;
	}

	public Date getEndDateReturnRent() {
		return endDateReturnRent;
	}

	public void setEndDateReturnRent(Date endDateReturnRent) {
		this.endDateReturnRent = endDateReturnRent;
	}

	public int getRentYear() {
		return rentYear;
	}

	public void setRentYear(int rentYear) {
		this.rentYear = rentYear;
	}

	public int getRentWeek() {
		return rentWeek;
	}

	public void setRentWeek(int rentWeek) {
		this.rentWeek = rentWeek;
	}
}
