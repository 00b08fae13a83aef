/*
 * Holds one route transaction as a plain record with no logic of its own. The constructors reset
 * every field through fillDefaultValues, and callers then fill in the links, the generic value
 * slots, the approval data and the processing outcome through the setters. Related objects such as
 * the type, route control, stop, customer link and wearer are held by reference, while the device
 * transaction and the approving and creating users are held as bare long IDs. The value slots are
 * generic, so how each one is read depends on the transaction type the caller sets.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;

import java.time.LocalDateTime;

/**
 * A transaction that the Route Assistant recorded on a route (ROUTETRANSACTION): its type, the
 * route control, stop and customer it happened at, the values it carries (their meaning depends on
 * the type), its approval and its processing into the program.
 */
public class RouteTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private RouteTransactionType routeTransactionType;

	private RouteControl routeControl;

	private Stop stop;

	/**
	 * The customer is reached through a CustomerLink reference rather than a Customer object.
	 */
	private CustomerLink customerLink;

	private Wearer wearer;

	private WearerInventory wearerInventory;

	/**
	 * Any ReasonCode can be set here; nothing in this class checks it against the codes allowed
	 * for the transaction type.
	 */
	private ReasonCode reasonCode;

	private InvoiceHeader invoiceHeader;

	private MobileDevice mobileDevice;

	/**
	 * This is kept as a plain long rather than an object link, and it starts at -1 rather than 0.
	 */
	private long deviceTransaction_ID;

	/**
	 * These are the generic slots: three strings, number slots 1 to 5 plus numberValue12, one
	 * double and one date. Nothing here checks which slots a given type uses, so unused slots keep
	 * their defaults of null or 0.
	 */
	private String stringValue1;

	private String stringValue2;

	private String stringValue3;

	private long numberValue1;

	private long numberValue2;

	private long numberValue3;

	private long numberValue4;

	private long numberValue5;

	private long numberValue12;

	private double doubleValue1;

	private LocalDateTime dateValue1;

	/**
	 * The approval fields are independent: setting approvalStatus does not set the approving user
	 * or the timestamp, so callers set all three themselves.
	 */
	private int approvalStatus;

	private long approvedBySystemUserID;

	private LocalDateTime approvalTimestamp;

	private long creationSystemUserID;

	/**
	 * The device creation time and the import time are separate values; nothing here derives one
	 * from the other or checks their order.
	 */
	private LocalDateTime pdaCreationTimestamp;

	private LocalDateTime importedTimestamp;

	/**
	 * The process status and the error message are stored independently. Setting a new status does
	 * not clear an earlier message, so a caller that reprocesses a transaction resets the message
	 * itself.
	 */
	private int processStatus;

	private String processErrorMessage;

	private ProductListPerCustomer plpc;

	private boolean uniqueItemServiceInstalled;

	public RouteTransaction() {
		super();
		fillDefaultValues();
	}

	public RouteTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Gives the number, double and status fields 0, the three ID fields -1, the boolean false, and
	 * every reference, string and timestamp null. It is public, so it can also clear a loaded
	 * record, leaving only the superclass ID in place.
	 */
	@Override
	public void fillDefaultValues() {
		routeTransactionType = null;
		routeControl = null;
		stop = null;
		customerLink = null;
		wearer = null;
		wearerInventory = null;
		reasonCode = null;
		invoiceHeader = null;
		mobileDevice = null;
		deviceTransaction_ID = -1;
		stringValue1 = null;
		stringValue2 = null;
		stringValue3 = null;
		numberValue1 = 0;
		numberValue2 = 0;
		numberValue3 = 0;
		numberValue4 = 0;
		numberValue5 = 0;
		numberValue12 = 0;
		doubleValue1 = 0;
		dateValue1 = null;
		approvalStatus = 0;
		approvedBySystemUserID = -1;
		approvalTimestamp = null;
		creationSystemUserID = -1;
		pdaCreationTimestamp = null;
		importedTimestamp = null;
		processStatus = 0;
		processErrorMessage = null;
		plpc = null;
		uniqueItemServiceInstalled = false;
	}

	public RouteTransactionType getRouteTransactionType() {
		return routeTransactionType;
	}

	public void setRouteTransactionType(RouteTransactionType routeTransactionType) {
		this.routeTransactionType = routeTransactionType;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public MobileDevice getMobileDevice() {
		return mobileDevice;
	}

	public void setMobileDevice(MobileDevice mobileDevice) {
		this.mobileDevice = mobileDevice;
	}

	public long getDeviceTransaction_ID() {
		return deviceTransaction_ID;
	}

	public void setDeviceTransaction_ID(long deviceTransaction_ID) {
		this.deviceTransaction_ID = deviceTransaction_ID;
	}

	public String getStringValue1() {
		return stringValue1;
	}

	public void setStringValue1(String stringValue1) {
		this.stringValue1 = stringValue1;
	}

	public String getStringValue2() {
		return stringValue2;
	}

	public void setStringValue2(String stringValue2) {
		this.stringValue2 = stringValue2;
	}

	public String getStringValue3() {
		return stringValue3;
	}

	public void setStringValue3(String stringValue3) {
		this.stringValue3 = stringValue3;
	}

	public long getNumberValue1() {
		return numberValue1;
	}

	public void setNumberValue1(long numberValue1) {
		this.numberValue1 = numberValue1;
	}

	public long getNumberValue2() {
		return numberValue2;
	}

	public void setNumberValue2(long numberValue2) {
		this.numberValue2 = numberValue2;
	}

	public long getNumberValue3() {
		return numberValue3;
	}

	public void setNumberValue3(long numberValue3) {
		this.numberValue3 = numberValue3;
	}

	public long getNumberValue4() {
		return numberValue4;
	}

	public void setNumberValue4(long numberValue4) {
		this.numberValue4 = numberValue4;
	}

	public long getNumberValue5() {
		return numberValue5;
	}

	public void setNumberValue5(long numberValue5) {
		this.numberValue5 = numberValue5;
	}

	public long getNumberValue12() {
		return numberValue12;
	}

	public void setNumberValue12(long numberValue12) {
		this.numberValue12 = numberValue12;
	}

	public double getDoubleValue1() {
		return doubleValue1;
	}

	public void setDoubleValue1(double doubleValue1) {
		this.doubleValue1 = doubleValue1;
	}

	public LocalDateTime getDateValue1() {
		return dateValue1;
	}

	/**
	 * LocalDateTime is immutable, so the stored value cannot be changed through the object the
	 * getter returns, unlike a java.sql.Timestamp.
	 */
	public void setDateValue1(LocalDateTime dateValue1) {
		this.dateValue1 = dateValue1;
	}

	public int getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(int approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public long getApprovedBySystemUserID() {
		return approvedBySystemUserID;
	}

	public void setApprovedBySystemUserID(long approvedBySystemUserID) {
		this.approvedBySystemUserID = approvedBySystemUserID;
	}

	public LocalDateTime getApprovalTimestamp() {
		return approvalTimestamp;
	}

	public void setApprovalTimestamp(LocalDateTime approvalTimestamp) {
		this.approvalTimestamp = approvalTimestamp;
	}

	public long getCreationSystemUserID() {
		return creationSystemUserID;
	}

	public void setCreationSystemUserID(long creationSystemUserID) {
		this.creationSystemUserID = creationSystemUserID;
	}

	public LocalDateTime getPdaCreationTimestamp() {
		return pdaCreationTimestamp;
	}

	public void setPdaCreationTimestamp(LocalDateTime pdaCreationTimestamp) {
		this.pdaCreationTimestamp = pdaCreationTimestamp;
	}

	public LocalDateTime getImportedTimestamp() {
		return importedTimestamp;
	}

	public void setImportedTimestamp(LocalDateTime importedTimestamp) {
		this.importedTimestamp = importedTimestamp;
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	public String getProcessErrorMessage() {
		return processErrorMessage;
	}

	public void setProcessErrorMessage(String processErrorMessage) {
		this.processErrorMessage = processErrorMessage;
	}

	/**
	 * Returns the stored ProductListPerCustomer, which is null until setPlpc is called.
	 */
	public ProductListPerCustomer getPlpc() {
		return plpc;
	}

	public void setPlpc(ProductListPerCustomer plpc) {
		this.plpc = plpc;
	}

	/**
	 * This is false by default, and in this class only setUniqueItemServiceInstalled changes it.
	 */
	public boolean isUniqueItemServiceInstalled() {
		return uniqueItemServiceInstalled;
	}

	public void setUniqueItemServiceInstalled(boolean uniqueItemServiceInstalled) {
		this.uniqueItemServiceInstalled = uniqueItemServiceInstalled;
	}
}
