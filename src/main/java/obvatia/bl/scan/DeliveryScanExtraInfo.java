/*
 * Stores the extra data of one delivery scan as mutable fields; both constructors call
 * fillDefaultValues after the superclass constructor, so all five fields start as null. The
 * business unit, item link and scan time share names and types with DeliveryScan, and the on-site
 * time and mobile device are the added values.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Timestamp;

/**
 * The on-site information of a delivery scan (DELIVERYSCANEXTRAINFO), keyed by the business unit, item
 * and scan time of the scan: when the item was scanned at the customer, and with which mobile device.
 */
public class DeliveryScanExtraInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private UniqueItemLink uniqueItemLink;

	/**
	 * scanTimeStamp and onSiteScanTimestamp differ in the case of "Stamp", so their accessors are
	 * getScanTimeStamp and getOnSiteScanTimestamp; mixing up the two spellings will not compile.
	 */
	private Timestamp scanTimeStamp;

	private Timestamp onSiteScanTimestamp;

	private MobileDevice mobileDevice;

	public DeliveryScanExtraInfo() {
		super();
		fillDefaultValues();
	}

	public DeliveryScanExtraInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		uniqueItemLink = null;
		scanTimeStamp = null;
		// Both timestamps are null on a new object, so reading them before a setter has run gives
		// null.
		onSiteScanTimestamp = null;
		mobileDevice = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public UniqueItemLink getUniqueItemLink() {
		return uniqueItemLink;
	}

	public void setUniqueItemLink(UniqueItemLink uniqueItemLink) {
		this.uniqueItemLink = uniqueItemLink;
	}

	public Timestamp getScanTimeStamp() {
		return scanTimeStamp;
	}

	public void setScanTimeStamp(Timestamp scanTimeStamp) {
		this.scanTimeStamp = scanTimeStamp;
	}

	public Timestamp getOnSiteScanTimestamp() {
		return onSiteScanTimestamp;
	}

	public void setOnSiteScanTimestamp(Timestamp onSiteScanTimestamp) {
		this.onSiteScanTimestamp = onSiteScanTimestamp;
	}

	public MobileDevice getMobileDevice() {
		return mobileDevice;
	}

	public void setMobileDevice(MobileDevice mobileDevice) {
		this.mobileDevice = mobileDevice;
	}
}
