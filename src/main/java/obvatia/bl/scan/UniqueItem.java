/*
 * Holds the current and previous state of one uniquely coded item in plain fields with simple
 * accessors. Two methods do more than read or write a field. getCustomer falls back to the related
 * customer when no customer is set. makeScan copies the item's present state into a new Scan,
 * stamped with the current time and with the year, week and day number derived from that same
 * instant. Both constructors run fillDefaultValues, which leaves references null, IDs at -1,
 * counters at 0 and both lists empty rather than null.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Modification;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.session.Session;
import obvatia.util.ABSDateUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A garment or other item with its own ID code (UNIQUEITEM), a pool item (poolItem 1) or an item of a
 * wearer (2, UniqueItemNonPool): product, size and finishing method, owner, the stay (where it is)
 * and status it has and had, its counters, the dates of its last scans and its fixed information and
 * flags.
 */
public class UniqueItem extends PersistentObject implements IUniqueItem {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private String primaryID;

	private String secondaryID;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private Customer customer;

	private Customer relatedCustomer;

	private boolean customerOwned;

	/**
	 * Set to 0 by fillDefaultValues, so a new item has no pool or wearer kind until setPoolItem
	 * assigns one.
	 */
	private int poolItem;

	private Status status;

	private Status prevStatus;

	private Timestamp statusChangeDate;

	private Stay stay;

	private Stay prevStay;

	private Timestamp stayChangeDate;

	/**
	 * -1 means no distribution point is set. makeScan treats any value of 0 or below as unset and
	 * falls back to lastDistributionPoint.
	 */
	private long distributionPointID;

	private DistributionPoint lastDistributionPoint;

	/**
	 * -1 while no delivery note number has been set.
	 */
	private long lastDeliveryNoteNumber;

	private int washesTotal;

	private int repairsTotal;

	private Timestamp lastScanDate;

	private Timestamp lastInScanDate;

	private Timestamp lastOutScanDate;

	private String batchNumber;

	private UniqueBundle uniqueBundle;

	private UniqueItemFixedInfo uniqueItemFixedInfo;

	/**
	 * Starts as an empty ArrayList. The getter returns this same list object, so changes made
	 * through it change the item; the setter swaps in the caller's list as it is.
	 */
	private List<UniqueItemFlag> allUniqueItemFlags;

	private ArrayList<Modification> allUniqueItemModifications;

	public UniqueItem() {
		super();
		fillDefaultValues();
	}

	public UniqueItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		primaryID = null;
		secondaryID = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		customer = null;
		relatedCustomer = null;
		customerOwned = false;
		poolItem = 0;
		status = null;
		prevStatus = null;
		statusChangeDate = null;
		stay = null;
		prevStay = null;
		stayChangeDate = null;
		distributionPointID = -1;
		lastDistributionPoint = null;
		lastDeliveryNoteNumber = -1;
		washesTotal = 0;
		repairsTotal = 0;
		lastScanDate = null;
		lastInScanDate = null;
		lastOutScanDate = null;
		batchNumber = null;
		uniqueBundle = null;
		uniqueItemFixedInfo = null;
		allUniqueItemFlags = new ArrayList<>();
		allUniqueItemModifications = new ArrayList<>();
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public String getSecondaryID() {
		return secondaryID;
	}

	public void setSecondaryID(String secondaryID) {
		this.secondaryID = secondaryID;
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

	/**
	 * getCustomer is not the plain counterpart of this setter. After setCustomer(null) it returns
	 * relatedCustomer instead of null.
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Customer getRelatedCustomer() {
		return relatedCustomer;
	}

	public void setRelatedCustomer(Customer relatedCustomer) {
		this.relatedCustomer = relatedCustomer;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public int getPoolItem() {
		return poolItem;
	}

	public void setPoolItem(int poolItem) {
		this.poolItem = poolItem;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Status getPrevStatus() {
		return prevStatus;
	}

	public void setPrevStatus(Status prevStatus) {
		this.prevStatus = prevStatus;
	}

	public Timestamp getStatusChangeDate() {
		return statusChangeDate;
	}

	public void setStatusChangeDate(Timestamp statusChangeDate) {
		this.statusChangeDate = statusChangeDate;
	}

	public Stay getStay() {
		return stay;
	}

	public void setStay(Stay stay) {
		this.stay = stay;
	}

	public Stay getPrevStay() {
		return prevStay;
	}

	public void setPrevStay(Stay prevStay) {
		this.prevStay = prevStay;
	}

	public Timestamp getStayChangeDate() {
		return stayChangeDate;
	}

	public void setStayChangeDate(Timestamp stayChangeDate) {
		this.stayChangeDate = stayChangeDate;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public DistributionPoint getLastDistributionPoint() {
		return lastDistributionPoint;
	}

	public void setLastDistributionPoint(DistributionPoint lastDistributionPoint) {
		this.lastDistributionPoint = lastDistributionPoint;
	}

	public long getLastDeliveryNoteNumber() {
		return lastDeliveryNoteNumber;
	}

	public void setLastDeliveryNoteNumber(long lastDeliveryNoteNumber) {
		this.lastDeliveryNoteNumber = lastDeliveryNoteNumber;
	}

	public int getWashesTotal() {
		return washesTotal;
	}

	public void setWashesTotal(int washesTotal) {
		this.washesTotal = washesTotal;
	}

	public int getRepairsTotal() {
		return repairsTotal;
	}

	public void setRepairsTotal(int repairsTotal) {
		this.repairsTotal = repairsTotal;
	}

	public Timestamp getLastScanDate() {
		return lastScanDate;
	}

	public void setLastScanDate(Timestamp lastScanDate) {
		this.lastScanDate = lastScanDate;
	}

	public Timestamp getLastInScanDate() {
		return lastInScanDate;
	}

	public void setLastInScanDate(Timestamp lastInScanDate) {
		this.lastInScanDate = lastInScanDate;
	}

	public Timestamp getLastOutScanDate() {
		return lastOutScanDate;
	}

	public void setLastOutScanDate(Timestamp lastOutScanDate) {
		this.lastOutScanDate = lastOutScanDate;
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public UniqueBundle getUniqueBundle() {
		return uniqueBundle;
	}

	public void setUniqueBundle(UniqueBundle uniqueBundle) {
		this.uniqueBundle = uniqueBundle;
	}

	public UniqueItemFixedInfo getUniqueItemFixedInfo() {
		return uniqueItemFixedInfo;
	}

	public void setUniqueItemFixedInfo(UniqueItemFixedInfo uniqueItemFixedInfo) {
		this.uniqueItemFixedInfo = uniqueItemFixedInfo;
	}

	public List<UniqueItemFlag> getAllUniqueItemFlags() {
		return allUniqueItemFlags;
	}

	public void setAllUniqueItemFlags(List<UniqueItemFlag> allUniqueItemFlags) {
		this.allUniqueItemFlags = allUniqueItemFlags;
	}

	public ArrayList<Modification> getAllUniqueItemModifications() {
		return allUniqueItemModifications;
	}

	public void setAllUniqueItemModifications(ArrayList<Modification> allUniqueItemModifications) {
		this.allUniqueItemModifications = allUniqueItemModifications;
	}

	/**
	 * The customer the item is at; without one set, the customer it is related to.
	 */
	public Customer getCustomer() {
		// For example, with customer null and relatedCustomer R it returns R. With customer C it
		// returns C whatever relatedCustomer holds. With both null it returns null.
		return customer != null ? customer : relatedCustomer;
	}

	/**
	 * A scan of the item as it is now, made at the workstation of the session with the given
	 * transaction type and the current time.
	 */
	public Scan makeScan(Session session, long transactionTypeID) {
		// Each call builds a fresh Scan. Nothing in this method stores the scan or changes the
		// item's own fields.
		Scan scan = new Scan();
		// Captured once so the scan timestamp and the year, week and day number below all come
		// from the same instant. Separate clock reads could fall on either side of midnight or a
		// week change and disagree.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		scan.setBusinessUnit(businessUnit);
		scan.setPrimaryID(primaryID);
		scan.setSecondaryID(secondaryID);
		// The scan points at this item through a new UniqueItemLink built from this item's ID, not
		// through the item object.
		scan.setUniqueItemLink(new UniqueItemLink(getID()));
		scan.setScanTimestamp(now);
		// A null session gives a scan with no station code instead of a NullPointerException.
		scan.setScanStation(session != null ? session.getWorkstationCode() : null);
		scan.setTransactionType(new TransactionType(transactionTypeID));
		// Product and size go in as link objects built from their IDs. Each is null when the item
		// has none.
		scan.setProductLink(product != null ? new ProductLink(product.getID()) : null);
		scan.setSizeDefinitionLink(sizeDefinition != null ? new SizeDefinitionLink(sizeDefinition.getID()) : null);
		// Goes through getCustomer, so the scan gets the related customer when no customer is set,
		// and no customer link when both are null.
		Customer scanCustomer = getCustomer();
		scan.setCustomerLink(scanCustomer != null ? new CustomerLink(scanCustomer.getID()) : null);
		// Example: distributionPointID 12 gives 12. distributionPointID -1 or 0 with a
		// lastDistributionPoint whose ID is 7 gives 7. Both missing gives -1.
		long distributionPoint = distributionPointID > 0 ? distributionPointID
				: lastDistributionPoint != null ? lastDistributionPoint.getID() : -1;
		// Only a positive ID produces a link. For -1, or a last distribution point whose ID is not
		// positive, the link is null.
		scan.setDistributionPointLink(distributionPoint > 0 ? new DistributionPointLink(distributionPoint) : null);
		scan.setStay(stay);
		scan.setPrevStay(prevStay);
		scan.setStatus(status);
		scan.setCustomerOwned(customerOwned);
		// Without fixed info, the quality grade and issue date are not set on the scan by this
		// method.
		if (uniqueItemFixedInfo != null) {
			scan.setQualityGrade(uniqueItemFixedInfo.getQualityGrade());
			scan.setIssueDate(uniqueItemFixedInfo.getLastIssueDate());
		}
		scan.setBatchnumber(batchNumber);
		scan.setYear(ABSDateUtils.getYearNumberOfWeek(now));
		scan.setWeek(ABSDateUtils.getWeekNumber(now));
		scan.setDayNo(ABSDateUtils.getABSDayOfWeek(now));
		return scan;
	}

	@Override
	public String toString() {
		return primaryID;
	}
}
