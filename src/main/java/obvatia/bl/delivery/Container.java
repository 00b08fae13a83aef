/*
 * Models a reusable linen container as a persistent object, covering where it is (stay, business
 * unit, distribution point), where it was (previous stay, last business unit, last distribution
 * point), who owns it, and trip counters. Both constructors reset every field through
 * fillDefaultValues. makeScan is the only method with logic. It copies the container's current
 * location fields into a new ContainerScan, stamped with the time of the call and the session's
 * workstation, and leaves the container itself unchanged.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.Session;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A container (CONTAINER) in which linen is carried to and from the customers, known by its
 * primary and secondary ID codes: its type and tare weight, the stay it is in and was in before,
 * the business unit it is at and the distribution point it was shipped to, its owner, and the
 * counts of its trips.
 */
public class Container extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String primaryID;

	private String secondaryID;

	private ContainerType containerType;

	private double tareWeight;

	private Stay stay;

	/**
	 * The stay before the current one; makeScan copies both stay and prevStay, so a scan records
	 * the move as it stands.
	 */
	private Stay prevStay;

	private Timestamp stayChangeDate;

	private Customer ownerCustomer;

	private BusinessUnit ownerBusinessUnit;

	private BusinessUnit businessUnit;

	private BusinessUnit lastBusinessUnit;

	/**
	 * False by default; kept as a flag next to businessUnit and ownerBusinessUnit, with no check
	 * here comparing the two.
	 */
	private boolean usedByOtherBU;

	/**
	 * A full DistributionPoint, while lastDistributionPoint is a DistributionPointLink; code
	 * moving one into the other has to convert between the two types.
	 */
	private DistributionPoint distributionPoint;

	private DistributionPointLink lastDistributionPoint;

	private Date dateActive;

	private Date dateInactive;

	/**
	 * makeScan never sets this or lastOutScanDate, so they change only through their setters.
	 */
	private Timestamp lastInScanDate;

	private Timestamp lastOutScanDate;

	private long lastNoteNumber;

	/**
	 * Starts at 0 and changes only through setNumberOfShipments; makeScan does not count a
	 * shipment.
	 */
	private int numberOfShipments;

	private long numberOfDaysAtCustPrev;

	private int packingStatus;

	public Container() {
		super();
		fillDefaultValues();
	}

	public Container(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Clears every link, date and string to null and every number and flag to 0 or false; calling
	 * it after a load discards the loaded state.
	 */
	@Override
	public void fillDefaultValues() {
		primaryID = null;
		secondaryID = null;
		containerType = null;
		tareWeight = 0;
		stay = null;
		prevStay = null;
		stayChangeDate = null;
		ownerCustomer = null;
		ownerBusinessUnit = null;
		businessUnit = null;
		lastBusinessUnit = null;
		usedByOtherBU = false;
		distributionPoint = null;
		lastDistributionPoint = null;
		dateActive = null;
		dateInactive = null;
		lastInScanDate = null;
		lastOutScanDate = null;
		lastNoteNumber = 0;
		numberOfShipments = 0;
		numberOfDaysAtCustPrev = 0;
		packingStatus = 0;
	}

	/**
	 * A scan of the container as it is now, made now at the workstation of the session with the
	 * given transaction type.
	 */
	public ContainerScan makeScan(Session session, long transactionTypeID) {
		// A new scan object is built on each call, and nothing here saves it.
		ContainerScan scan = new ContainerScan();
		// Records the container by its own ID and by primaryID only; secondaryID is not carried
		// into the scan.
		scan.setContainerID(getID());
		scan.setContainerIDCode(primaryID);
		scan.setContainerType(containerType);
		// Location fields are taken as they stand at the call, so set stay, businessUnit and
		// distributionPoint before calling makeScan.
		scan.setStay(stay);
		scan.setPrevStay(prevStay);
		scan.setBusinessUnit(businessUnit);
		scan.setDistributionPoint(distributionPoint);
		scan.setTransactionTypeID(transactionTypeID);
		// Stamped with the clock at the moment of the call, in milliseconds, not with
		// lastInScanDate or lastOutScanDate.
		scan.setScanTimestamp(new Timestamp(System.currentTimeMillis()));
		// A null session is allowed and leaves the scan station null instead of throwing.
		scan.setScanStation(session != null ? session.getWorkstationCode() : null);
		return scan;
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

	public ContainerType getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
	}

	public double getTareWeight() {
		return tareWeight;
	}

	public void setTareWeight(double tareWeight) {
		this.tareWeight = tareWeight;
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

	public Customer getOwnerCustomer() {
		return ownerCustomer;
	}

	public void setOwnerCustomer(Customer ownerCustomer) {
		this.ownerCustomer = ownerCustomer;
	}

	public BusinessUnit getOwnerBusinessUnit() {
		return ownerBusinessUnit;
	}

	public void setOwnerBusinessUnit(BusinessUnit ownerBusinessUnit) {
		this.ownerBusinessUnit = ownerBusinessUnit;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public BusinessUnit getLastBusinessUnit() {
		return lastBusinessUnit;
	}

	public void setLastBusinessUnit(BusinessUnit lastBusinessUnit) {
		this.lastBusinessUnit = lastBusinessUnit;
	}

	public boolean isUsedByOtherBU() {
		return usedByOtherBU;
	}

	public void setUsedByOtherBU(boolean usedByOtherBU) {
		this.usedByOtherBU = usedByOtherBU;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public DistributionPointLink getLastDistributionPoint() {
		return lastDistributionPoint;
	}

	public void setLastDistributionPoint(DistributionPointLink lastDistributionPoint) {
		this.lastDistributionPoint = lastDistributionPoint;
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

	public long getLastNoteNumber() {
		return lastNoteNumber;
	}

	public void setLastNoteNumber(long lastNoteNumber) {
		this.lastNoteNumber = lastNoteNumber;
	}

	public int getNumberOfShipments() {
		return numberOfShipments;
	}

	public void setNumberOfShipments(int numberOfShipments) {
		this.numberOfShipments = numberOfShipments;
	}

	public long getNumberOfDaysAtCustPrev() {
		return numberOfDaysAtCustPrev;
	}

	public void setNumberOfDaysAtCustPrev(long numberOfDaysAtCustPrev) {
		this.numberOfDaysAtCustPrev = numberOfDaysAtCustPrev;
	}

	public int getPackingStatus() {
		return packingStatus;
	}

	public void setPackingStatus(int packingStatus) {
		this.packingStatus = packingStatus;
	}
}
