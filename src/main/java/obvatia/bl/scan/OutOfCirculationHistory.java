/*
 * Records one out-of-circulation event as references and values copied in by callers: the item,
 * who held it, why and when it left, and the charge figures. No method derives one field from
 * another, so amount, residualValue, toBeChargePercentage, salesPrice and normLifeTime agree only
 * as far as the code that fills them makes them. Both constructors end in fillDefaultValues, so a
 * fresh instance has null references, status 0, both flags false, all numbers 0 and
 * invoiceHeaderID -1.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * An item taken out of circulation: the item with its product and size, the customer and
 * distribution point it was with, the reason and date, and what the customer is charged for it: the
 * residual value (-999 for none), the percentage of it to be charged and the amount, with the status
 * (0 to be charged, 1 not charged) and the invoice that charged it (-1 while not invoiced).
 */
public class OutOfCirculationHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The item reference and primaryID are set separately; setting one does not change the other.
	 */
	private UniqueItem uniqueItem;

	private String primaryID;

	private Customer customer;

	private DistributionPoint distributionPoint;

	private Product product;

	private SizeDefinition sizeDefinition;

	private ReasonCode reasonCode;

	private BusinessUnit businessUnit;

	private Date outOfCirculationDate;

	/**
	 * Plain int with no range check here; fillDefaultValues puts it at 0.
	 */
	private int status;

	/**
	 * customerOwned and poolItem are independent flags; nothing here stops both being true at
	 * once.
	 */
	private boolean customerOwned;

	private boolean poolItem;

	private Currency currency;

	private double salesPrice;

	/**
	 * Stored as an int with no unit fixed in this class, kept next to salesPrice among the inputs
	 * the charge rests on.
	 */
	private int normLifeTime;

	private double toBeChargePercentage;

	/**
	 * Defaults to 0 in fillDefaultValues, not to any marker value, so a record built here without
	 * setResidualValue reads as a residual value of 0.
	 */
	private double residualValue;

	/**
	 * Not computed from residualValue and toBeChargePercentage: with residualValue 40 and
	 * toBeChargePercentage 50, amount stays 0 until setAmount is called.
	 */
	private double amount;

	/**
	 * Set to -1 by fillDefaultValues; only setInvoiceHeaderID gives it another value.
	 */
	private long invoiceHeaderID;

	public OutOfCirculationHistory() {
		super();
		fillDefaultValues();
	}

	public OutOfCirculationHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field, including the invoice link, so calling it on a loaded record discards
	 * all its data; it touches no ID field, so the ID stays.
	 */
	@Override
	public void fillDefaultValues() {
		uniqueItem = null;
		primaryID = null;
		customer = null;
		distributionPoint = null;
		product = null;
		sizeDefinition = null;
		reasonCode = null;
		businessUnit = null;
		outOfCirculationDate = null;
		status = 0;
		customerOwned = false;
		poolItem = false;
		currency = null;
		salesPrice = 0;
		normLifeTime = 0;
		toBeChargePercentage = 0;
		residualValue = 0;
		amount = 0;
		invoiceHeaderID = -1;
	}

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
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

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public Date getOutOfCirculationDate() {
		return outOfCirculationDate;
	}

	public void setOutOfCirculationDate(Date outOfCirculationDate) {
		this.outOfCirculationDate = outOfCirculationDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public boolean isPoolItem() {
		return poolItem;
	}

	public void setPoolItem(boolean poolItem) {
		this.poolItem = poolItem;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public int getNormLifeTime() {
		return normLifeTime;
	}

	public void setNormLifeTime(int normLifeTime) {
		this.normLifeTime = normLifeTime;
	}

	public double getToBeChargePercentage() {
		return toBeChargePercentage;
	}

	public void setToBeChargePercentage(double toBeChargePercentage) {
		this.toBeChargePercentage = toBeChargePercentage;
	}

	public double getResidualValue() {
		return residualValue;
	}

	public void setResidualValue(double residualValue) {
		this.residualValue = residualValue;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}
}
