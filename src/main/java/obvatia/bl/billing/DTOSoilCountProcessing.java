/*
 * Groups the inputs of one soil count processing step: a SoilCount, distribution point and
 * customer IDs, a count date, a cleanroom batch ID, a washing process ID and several boolean
 * flags. Every constructor and accessor is protected, so only classes in obvatia.bl.billing or
 * subclasses can build and read it. It is filled through setters after the no-argument
 * constructor, and any field left unset keeps the Java default of null, 0 or false.
 */
package obvatia.bl.billing;

import java.sql.Date;

public class DTOSoilCountProcessing {

	private SoilCount soilCount;
	private long distributionPointID;
	private long customerID;
	private Date countDate;
	private boolean loadCircInv;
	private boolean onlyExisting;
	private boolean alsoLoanProducts;
	/**
	 * The field keeps its "is" prefix, so its getter is isForRouteAssistant() while its setter,
	 * setForRouteAssistant(), drops the prefix.
	 */
	private boolean isForRouteAssistant;
	private boolean fromSoilCountEntryPerConsPoint;
	private boolean fromCleanroomBatch;
	/**
	 * 0 until set; nothing here ties it to fromCleanroomBatch, so the two are set and read
	 * independently.
	 */
	private long cleanroomBatchID;
	/**
	 * 0 until set, like the other IDs; no accessor checks it against any flag.
	 */
	private long washingProcessID;
	private boolean fromInscan;
	
	
	protected DTOSoilCountProcessing() {
		
	}
	
	protected SoilCount getSoilCount() {
		return soilCount;
	}
	
	protected void setSoilCount(SoilCount soilCount) {
		this.soilCount = soilCount;
	}
	
	protected long getDistributionPointID() {
		return distributionPointID;
	}
	
	protected void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}
	
	protected long getCustomerID() {
		return customerID;
	}
	
	protected void setCustomerID(long customerID) {
		this.customerID = customerID;
	}
	
	protected Date getCountDate() {
		return countDate;
	}
	
	protected void setCountDate(Date countDate) {
		this.countDate = countDate;
	}
	
	protected boolean isLoadCircInv() {
		return loadCircInv;
	}
	
	protected void setLoadCircInv(boolean loadCircInv) {
		this.loadCircInv = loadCircInv;
	}
	
	protected boolean isOnlyExisting() {
		return onlyExisting;
	}
	
	protected void setOnlyExisting(boolean onlyExisting) {
		this.onlyExisting = onlyExisting;
	}
	
	protected boolean isAlsoLoanProducts() {
		return alsoLoanProducts;
	}
	
	protected void setAlsoLoanProducts(boolean alsoLoanProducts) {
		this.alsoLoanProducts = alsoLoanProducts;
	}
	
	protected boolean isForRouteAssistant() {
		return isForRouteAssistant;
	}
	
	protected void setForRouteAssistant(boolean isForRouteAssistant) {
		this.isForRouteAssistant = isForRouteAssistant;
	}

	protected boolean isFromSoilCountEntryPerConsPoint() {
		return fromSoilCountEntryPerConsPoint;
	}

	protected void setFromSoilCountEntryPerConsPoint(
			boolean fromSoilCountEntryPerConsPoint) {
		this.fromSoilCountEntryPerConsPoint = fromSoilCountEntryPerConsPoint;
	}

	protected boolean isFromCleanroomBatch() {
		return fromCleanroomBatch;
	}

	protected void setFromCleanroomBatch(boolean fromCleanroomBatch) {
		this.fromCleanroomBatch = fromCleanroomBatch;
	}

	protected long getCleanroomBatchID() {
		return cleanroomBatchID;
	}

	protected void setCleanroomBatchID(long cleanroomBatchID) {
		this.cleanroomBatchID = cleanroomBatchID;
	}
	
	protected long getWashingProcessID() {
		return washingProcessID;
	}

	protected void setWashingProcessID(long washingProcessID) {
		this.washingProcessID = washingProcessID;
	}

	protected boolean isFromInscan() {
		return fromInscan;
	}

	protected void setFromInscan(boolean fromInscan) {
		this.fromInscan = fromInscan;
	}
	
	
}
