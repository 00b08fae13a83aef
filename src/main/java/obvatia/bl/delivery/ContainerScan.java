/*
 * Holds one scan of a container as a persistent record with plain getters and setters and no logic
 * of its own. Both constructors reset every field through fillDefaultValues, so a new scan starts
 * with -1 in each ID field and null in each reference, text and timestamp field. The caller fills
 * the fields after that. The container itself is kept only as an ID and a code, while its type,
 * stays, business unit and distribution point are held as objects.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Timestamp;

/**
 * A scan of a container (CONTAINERSCAN): the container as it was when scanned (its type, stay and
 * previous stay, business unit and distribution point), the transaction type of the scan, when and
 * at which station it was made, and the scan of the container that came next.
 */
public class ContainerScan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * ID of the scanned container, kept beside containerIDCode below. The setters keep no link
	 * between the two, so a caller that changes one must change the other.
	 */
	private long containerID;

	private String containerIDCode;

	private ContainerType containerType;

	private Stay stay;

	/**
	 * The stay the container had before the stay above; null until set.
	 */
	private Stay prevStay;

	private BusinessUnit businessUnit;

	private DistributionPoint distributionPoint;

	private long transactionTypeID;

	private Timestamp scanTimestamp;

	private String scanStation;

	/**
	 * The next scan is stored as a plain ID rather than an object; it is -1 until set.
	 */
	private long nextContainerScanID;

	public ContainerScan() {
		super();
		fillDefaultValues();
	}

	public ContainerScan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		containerID = -1;
		containerIDCode = null;
		containerType = null;
		stay = null;
		prevStay = null;
		businessUnit = null;
		distributionPoint = null;
		transactionTypeID = -1;
		scanTimestamp = null;
		scanStation = null;
		nextContainerScanID = -1;
	}

	public long getContainerID() {
		return containerID;
	}

	public void setContainerID(long containerID) {
		this.containerID = containerID;
	}

	public String getContainerIDCode() {
		return containerIDCode;
	}

	public void setContainerIDCode(String containerIDCode) {
		this.containerIDCode = containerIDCode;
	}

	public ContainerType getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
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

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public long getTransactionTypeID() {
		return transactionTypeID;
	}

	public void setTransactionTypeID(long transactionTypeID) {
		this.transactionTypeID = transactionTypeID;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(Timestamp scanTimestamp) {
		this.scanTimestamp = scanTimestamp;
	}

	public String getScanStation() {
		return scanStation;
	}

	public void setScanStation(String scanStation) {
		this.scanStation = scanStation;
	}

	public long getNextContainerScanID() {
		return nextContainerScanID;
	}

	public void setNextContainerScanID(long nextContainerScanID) {
		this.nextContainerScanID = nextContainerScanID;
	}
}
