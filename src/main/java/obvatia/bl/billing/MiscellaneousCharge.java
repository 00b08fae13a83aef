/*
 * Carries one miscellaneous charge of a customer as a persistent record. It holds what was charged
 * (description, quantity, price, discount and amount), how the charge is taxed and grouped for
 * turnover, and the business unit, cost center and customer reference it belongs to. Every value
 * is set through a plain setter. Both constructors call fillDefaultValues, so a new charge starts
 * with null references and zero numbers.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * A miscellaneous charge entered for a customer (MISCELLANEOUSCHARGE) that the invoice generator
 * puts on the customer's next invoice as a various line of line type 15.
 */
public class MiscellaneousCharge extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String description;

	private double quantity;

	private double price;

	/**
	 * Kept next to quantity and price but not applied to them here; nothing in this class works
	 * the amount out from the other three numbers.
	 */
	private double discount;

	/**
	 * Stored as given, so a caller that changes quantity, price or discount must also set the
	 * amount if it is to match.
	 */
	private double amount;

	private TaxGroup taxGroup;

	private TurnoverGroup turnoverGroup;

	private BusinessUnit businessUnit;

	private CostCenter costCenter;

	private String customerReference;

	/**
	 * Uses java.sql.Date, the type JDBC maps to an SQL DATE, and is null until it is set.
	 */
	private Date creationDate;

	public MiscellaneousCharge() {
		super();
		fillDefaultValues();
	}

	public MiscellaneousCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Public, so calling it later wipes every value set so far, not just the unset ones.
	 */
	@Override
	public void fillDefaultValues() {
		customer = null;
		description = null;
		quantity = 0;
		price = 0;
		discount = 0;
		amount = 0;
		taxGroup = null;
		turnoverGroup = null;
		businessUnit = null;
		costCenter = null;
		customerReference = null;
		creationDate = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public String getCustomerReference() {
		return customerReference;
	}

	public void setCustomerReference(String customerReference) {
		this.customerReference = customerReference;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
}
