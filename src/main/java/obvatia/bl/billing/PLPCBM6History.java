/*
 * Holds one entry of the change history of a product list line under billing method 6. Each field
 * whose name starts with "new" carries the value the change set. The wrapper types Integer and
 * Double allow null for a value the change left alone, while newWeeklyUsage is a plain int and so
 * always has a number. The entry also records a change cause code, the date of the change and a
 * free remark. Both constructors reset every field with fillDefaultValues, leaving all optional
 * values null.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerCustomer;

import java.sql.Date;

/**
 * One change of the billing-method-6 settings of a product list line (PLPCBM6HISTORY): the new
 * values (null where the value did not change), the cause and the date of the change.
 */
public class PLPCBM6History extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Reference to the product list line whose settings changed; it is null until set.
	 */
	private ProductListPerCustomer productListPerCustomer;

	/**
	 * A primitive int, so it cannot mark an unchanged value with null and reads 0 when not set.
	 */
	private int newWeeklyUsage;

	private Double newCircInventoryMultiplier;

	/**
	 * Holds a whole quantity, whereas newCircInventoryMultiplier holds a factor. Each of the two
	 * is null on its own when not set.
	 */
	private Integer newCircInventory;

	private Integer newDeliveriesPerWeek;

	private Double newLoadPercentPerDay;

	private Integer newDeliveryQty;

	/**
	 * newBillingMultiplier and newBillingQty are separate fields, a factor and a whole count, and
	 * nothing here derives one from the other.
	 */
	private Double newBillingMultiplier;

	private Integer newBillingQty;

	private Double newOneOffPriceMultiplier;

	private Double newInventoryMaintPerc;

	/**
	 * An int code for what caused the change, with no values defined in this class; it is 0 by
	 * default.
	 */
	private int changeCause;

	/**
	 * A java.sql.Date that is null until the entry is given its date.
	 */
	private Date dateOfChange;

	/**
	 * Free text that is null by default.
	 */
	private String remark;

	public PLPCBM6History() {
		super();
		fillDefaultValues();
	}

	public PLPCBM6History(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerCustomer = null;
		newWeeklyUsage = 0;
		newCircInventoryMultiplier = null;
		newCircInventory = null;
		newDeliveriesPerWeek = null;
		newLoadPercentPerDay = null;
		newDeliveryQty = null;
		newBillingMultiplier = null;
		newBillingQty = null;
		newOneOffPriceMultiplier = null;
		newInventoryMaintPerc = null;
		changeCause = 0;
		dateOfChange = null;
		remark = null;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public int getNewWeeklyUsage() {
		return newWeeklyUsage;
	}

	public void setNewWeeklyUsage(int newWeeklyUsage) {
		this.newWeeklyUsage = newWeeklyUsage;
	}

	public Double getNewCircInventoryMultiplier() {
		return newCircInventoryMultiplier;
	}

	public void setNewCircInventoryMultiplier(Double newCircInventoryMultiplier) {
		this.newCircInventoryMultiplier = newCircInventoryMultiplier;
	}

	public Integer getNewCircInventory() {
		return newCircInventory;
	}

	public void setNewCircInventory(Integer newCircInventory) {
		this.newCircInventory = newCircInventory;
	}

	public Integer getNewDeliveriesPerWeek() {
		return newDeliveriesPerWeek;
	}

	public void setNewDeliveriesPerWeek(Integer newDeliveriesPerWeek) {
		this.newDeliveriesPerWeek = newDeliveriesPerWeek;
	}

	public Double getNewLoadPercentPerDay() {
		return newLoadPercentPerDay;
	}

	public void setNewLoadPercentPerDay(Double newLoadPercentPerDay) {
		this.newLoadPercentPerDay = newLoadPercentPerDay;
	}

	public Integer getNewDeliveryQty() {
		return newDeliveryQty;
	}

	public void setNewDeliveryQty(Integer newDeliveryQty) {
		this.newDeliveryQty = newDeliveryQty;
	}

	public Double getNewBillingMultiplier() {
		return newBillingMultiplier;
	}

	public void setNewBillingMultiplier(Double newBillingMultiplier) {
		this.newBillingMultiplier = newBillingMultiplier;
	}

	public Integer getNewBillingQty() {
		return newBillingQty;
	}

	public void setNewBillingQty(Integer newBillingQty) {
		this.newBillingQty = newBillingQty;
	}

	public Double getNewOneOffPriceMultiplier() {
		return newOneOffPriceMultiplier;
	}

	public void setNewOneOffPriceMultiplier(Double newOneOffPriceMultiplier) {
		this.newOneOffPriceMultiplier = newOneOffPriceMultiplier;
	}

	public Double getNewInventoryMaintPerc() {
		return newInventoryMaintPerc;
	}

	public void setNewInventoryMaintPerc(Double newInventoryMaintPerc) {
		this.newInventoryMaintPerc = newInventoryMaintPerc;
	}

	public int getChangeCause() {
		return changeCause;
	}

	public void setChangeCause(int changeCause) {
		this.changeCause = changeCause;
	}

	public Date getDateOfChange() {
		return dateOfChange;
	}

	public void setDateOfChange(Date dateOfChange) {
		this.dateOfChange = dateOfChange;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
