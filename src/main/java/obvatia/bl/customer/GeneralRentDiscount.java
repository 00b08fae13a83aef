/*
 * Carries one rent discount line of a general discount list: the product, size, finishing method
 * and type of rent it covers, its percentage and start date, and who created and ratified it and
 * when. It only holds data through plain getters and setters. Both constructors end in
 * fillDefaultValues, so a fresh object has null references and dates and zero numbers, and
 * therefore counts as unratified with no creator.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A discount of a general discount list on the rent of a product in a size with a finishing method,
 * for a type of rent, from its start date on.
 */
public class GeneralRentDiscount extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Back reference to the list that holds the discount; null until the caller sets it.
	 */
	private GeneralDiscountList generalDiscountList;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Type of rent the discount is limited to; 0 after the defaults are filled.
	 */
	private int typeOfRent;

	/**
	 * The discount in percent.
	 */
	private double discount;

	/**
	 * First date on which the discount applies; null until set.
	 */
	private Date startDate;

	/**
	 * From this date the discount is ratified (agreed to by the customer).
	 */
	private Date ratificationStartDate;

	/**
	 * The user who ratified the discount, 0 while it is not ratified.
	 */
	private long ratificationUserID;

	/**
	 * Moment the ratification was recorded, kept beside ratificationUserID and
	 * ratificationStartDate; null by default.
	 */
	private Timestamp ratificationTimestamp;

	/**
	 * The user who created the discount.
	 */
	private long creationUserID;

	/**
	 * Moment the discount was created, paired with creationUserID; null by default.
	 */
	private Timestamp creationTimestamp;

	public GeneralRentDiscount() {
		super();
		fillDefaultValues();
	}

	public GeneralRentDiscount(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets every field declared in this class, so calling it on a loaded object wipes its
		// key, values and audit data back to the empty state.
		generalDiscountList = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		typeOfRent = 0;
		discount = 0;
		startDate = null;
		ratificationStartDate = null;
		ratificationUserID = 0;
		ratificationTimestamp = null;
		creationUserID = 0;
		creationTimestamp = null;
	}

	public GeneralDiscountList getGeneralDiscountList() {
		return generalDiscountList;
	}

	public void setGeneralDiscountList(GeneralDiscountList generalDiscountList) {
		this.generalDiscountList = generalDiscountList;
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

	public int getTypeOfRent() {
		return typeOfRent;
	}

	public void setTypeOfRent(int typeOfRent) {
		this.typeOfRent = typeOfRent;
	}

	public double getDiscount() {
		return discount;
	}

	/**
	 * Stored as given in percent, so a 10 percent discount is passed as 10, not 0.1.
	 */
	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getRatificationStartDate() {
		return ratificationStartDate;
	}

	public void setRatificationStartDate(Date ratificationStartDate) {
		this.ratificationStartDate = ratificationStartDate;
	}

	public long getRatificationUserID() {
		return ratificationUserID;
	}

	public void setRatificationUserID(long ratificationUserID) {
		this.ratificationUserID = ratificationUserID;
	}

	public Timestamp getRatificationTimestamp() {
		return ratificationTimestamp;
	}

	public void setRatificationTimestamp(Timestamp ratificationTimestamp) {
		this.ratificationTimestamp = ratificationTimestamp;
	}

	public long getCreationUserID() {
		return creationUserID;
	}

	public void setCreationUserID(long creationUserID) {
		this.creationUserID = creationUserID;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}
}
