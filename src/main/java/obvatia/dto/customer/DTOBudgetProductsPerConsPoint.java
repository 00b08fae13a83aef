/*
 * Persistent row object whose ID is set by the constructor and whose other values are filled
 * through setters. Product, size, finishing method, budget definition and budget unit are each
 * flattened into a code string and a description string rather than held as objects, so showing
 * one needs no related record. Two pairs of dates bound the product list entry and the customer
 * budget.
 */
package obvatia.dto.customer;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/**
 * A budget product of a customer (its product list entry by ID) for a consumption point: product,
 * size, finishing method, budget definition and unit, and whether the point has it in its budget.
 */
public class DTOBudgetProductsPerConsPoint extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String productCode;

	private String productDesc;

	private String sizeCode;

	private String sizeDesc;

	private String finishingMethodCode;

	private String finishingMethodDesc;

	/**
	 * An int whose values this class neither names nor checks; it defaults to 0 until set.
	 */
	private int budgetUsage;

	private String customerBudgetDefinitionCode;

	private String customerBudgetDefinitionDesc;

	/**
	 * Defaults to false, so an object whose flag was never set reads as not in budget.
	 */
	private boolean inBudget;

	/**
	 * java.sql.Date is mutable and held by reference, as are the other dates here, so changing a
	 * returned Date changes the value held. Nothing checks that the active date falls before the
	 * inactive date.
	 */
	private Date plpcDateActive;

	private Date plpcDateInactive;

	/**
	 * An int type code with no named values here; it is 0 until set.
	 */
	private int customerBudgetType;

	/**
	 * Start and end are stored independently. No check keeps the start on or before the end, and
	 * either may be null until set.
	 */
	private Date customerBudgetStartDate;

	private Date customerBudgetEndDate;

	private String customerBudgetUnitCode;

	private String customerBudgetUnitDesc;

	/**
	 * Only the ID is set here; all strings and dates stay null, the ints stay 0 and the flag stays
	 * false until their setters are called.
	 */
	public DTOBudgetProductsPerConsPoint(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// nothing beyond the defaults of the fields
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public String getSizeDesc() {
		return sizeDesc;
	}

	public void setSizeDesc(String sizeDesc) {
		this.sizeDesc = sizeDesc;
	}

	public String getFinishingMethodCode() {
		return finishingMethodCode;
	}

	public void setFinishingMethodCode(String finishingMethodCode) {
		this.finishingMethodCode = finishingMethodCode;
	}

	public String getFinishingMethodDesc() {
		return finishingMethodDesc;
	}

	public void setFinishingMethodDesc(String finishingMethodDesc) {
		this.finishingMethodDesc = finishingMethodDesc;
	}

	public int getBudgetUsage() {
		return budgetUsage;
	}

	public void setBudgetUsage(int budgetUsage) {
		this.budgetUsage = budgetUsage;
	}

	public String getCustomerBudgetDefinitionCode() {
		return customerBudgetDefinitionCode;
	}

	public void setCustomerBudgetDefinitionCode(String customerBudgetDefinitionCode) {
		this.customerBudgetDefinitionCode = customerBudgetDefinitionCode;
	}

	public String getCustomerBudgetDefinitionDesc() {
		return customerBudgetDefinitionDesc;
	}

	public void setCustomerBudgetDefinitionDesc(String customerBudgetDefinitionDesc) {
		this.customerBudgetDefinitionDesc = customerBudgetDefinitionDesc;
	}

	public boolean isInBudget() {
		return inBudget;
	}

	public void setInBudget(boolean inBudget) {
		this.inBudget = inBudget;
	}

	public Date getPlpcDateActive() {
		return plpcDateActive;
	}

	public void setPlpcDateActive(Date plpcDateActive) {
		this.plpcDateActive = plpcDateActive;
	}

	public Date getPlpcDateInactive() {
		return plpcDateInactive;
	}

	public void setPlpcDateInactive(Date plpcDateInactive) {
		this.plpcDateInactive = plpcDateInactive;
	}

	public int getCustomerBudgetType() {
		return customerBudgetType;
	}

	public void setCustomerBudgetType(int customerBudgetType) {
		this.customerBudgetType = customerBudgetType;
	}

	public Date getCustomerBudgetStartDate() {
		return customerBudgetStartDate;
	}

	public void setCustomerBudgetStartDate(Date customerBudgetStartDate) {
		this.customerBudgetStartDate = customerBudgetStartDate;
	}

	public Date getCustomerBudgetEndDate() {
		return customerBudgetEndDate;
	}

	public void setCustomerBudgetEndDate(Date customerBudgetEndDate) {
		this.customerBudgetEndDate = customerBudgetEndDate;
	}

	public String getCustomerBudgetUnitCode() {
		return customerBudgetUnitCode;
	}

	public void setCustomerBudgetUnitCode(String customerBudgetUnitCode) {
		this.customerBudgetUnitCode = customerBudgetUnitCode;
	}

	public String getCustomerBudgetUnitDesc() {
		return customerBudgetUnitDesc;
	}

	public void setCustomerBudgetUnitDesc(String customerBudgetUnitDesc) {
		this.customerBudgetUnitDesc = customerBudgetUnitDesc;
	}
}
