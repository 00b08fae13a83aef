package obvatia.bl.customer.containerbilling;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.delivery.ContainerType;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * That a customer is billed for the containers of a container type it has on site (row of
 * CONTAINERBILLPERCUSTOMER), from dateActive to dateInactive: rent per week, a charge per delivery
 * and a credit per return, on invoice lines of the invoice line subtype. A bill for one
 * distribution point applies there only; one without applies to all points of the customer.
 * The first rentPeriodDelayWeeks weeks of a rent period are free of charge; the rent is charged to
 * the cost center. The bill carries its prices per price type (13 rent, 14 delivery, 15 return credit): the
 * customer-specific prices and the price that is current.
 */
public class ContainerBillPerCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * These numbers are the keys of both price maps.
	 */
	public static final int PRICETYPE_RENT = 13;
	public static final int PRICETYPE_DELIVERY = 14;
	public static final int PRICETYPE_RETURN_CREDIT = 15;

	private Customer customer;
	private ContainerType containerType;
	private DistributionPoint distributionPoint;
	private int invoiceLineSubtype;
	private int rentPeriodDelayWeeks;
	private CostCenter costCenter;
	/**
	 * The dates are transient and serialized by hand in writeObject and readObject.
	 */
	private transient Date dateActive;
	private transient Date dateInactive;
	/**
	 * One current price per type, next to the customer-specific price lists per type.
	 */
	private HashMap<Integer, GenericPrice> currentPrices;
	private HashMap<Integer, List<GenericPrice>> allPrices;

	public ContainerBillPerCustomer() {
		this(-1L);
	}

	public ContainerBillPerCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		containerType = null;
		distributionPoint = null;
		// 0 charges rent from the first week. With 2, a rent period of 5 weeks is charged for 3.
		invoiceLineSubtype = 0;
		rentPeriodDelayWeeks = 0;
		costCenter = null;
		dateActive = null;
		dateInactive = null;
		currentPrices = new HashMap<>();
		allPrices = new HashMap<>();
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ContainerType getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
	}

	/**
	 * The distribution point the bill is limited to, null for all points of the customer.
	 */
	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public int getInvoiceLineSubtype() {
		return invoiceLineSubtype;
	}

	public void setInvoiceLineSubtype(int invoiceLineSubtype) {
		this.invoiceLineSubtype = invoiceLineSubtype;
	}

	/**
	 * The weeks at the start of a rent period that are not charged.
	 */
	public int getRentPeriodDelayWeeks() {
		return rentPeriodDelayWeeks;
	}

	public void setRentPeriodDelayWeeks(int rentPeriodDelayWeeks) {
		this.rentPeriodDelayWeeks = rentPeriodDelayWeeks;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	/**
	 * The price of the type that is current, general or customer-specific; null when there is
	 * none.
	 */
	public GenericPrice getCurrentPrice(int priceType) {
		// Null for a type never set, and also when null was set for it.
		return currentPrices.get(priceType);
	}

	public void setCurrentPrice(int priceType, GenericPrice price) {
		// This replaces any earlier current price of the type.
		currentPrices.put(priceType, price);
	}

	/**
	 * The customer-specific prices of the type; an empty list when there are none.
	 */
	public List<GenericPrice> getAllPrices(int priceType) {
		// The empty list is stored in the map. Additions to the returned list are kept, and the
		// type then appears in getAllPrices().
		return allPrices.computeIfAbsent(priceType, t -> new ArrayList<>());
	}

	public void setAllPrices(int priceType, List<? extends GenericPrice> prices) {
		// The list is copied and replaces any earlier list of the type. Null gives an empty list.
		allPrices.put(priceType, prices != null ? new ArrayList<>(prices) : new ArrayList<>());
	}

	/**
	 * The live map, including the empty lists that getAllPrices(int) created.
	 */
	public Map<Integer, List<GenericPrice>> getAllPrices() {
		return allPrices;
	}

	@Override
	public String toString() {
		return "ContainerBillPerCustomer " + getID() + " (customer " + (customer != null ? customer.getID() : -1) + ", container type "
				+ (containerType != null ? containerType.getID() : -1) + ")";
	}

	/**
	 * The dates are transient and written as longs after the default fields.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		// The default fields come first, then the two dates in the order readObject reads them.
		s.defaultWriteObject();
		s.writeLong(ABSDateUtils.fromDateToLong(dateActive));
		s.writeLong(ABSDateUtils.fromDateToLong(dateInactive));
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		dateActive = ABSDateUtils.fromLongToDate(s.readLong());
		dateInactive = ABSDateUtils.fromLongToDate(s.readLong());
	}
}
