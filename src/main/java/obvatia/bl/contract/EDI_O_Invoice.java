/*
 * Collects the values of one outgoing EDI invoice line in a flat bean: supplier and record
 * identifiers, shipment address and carrier references, invoice and contract line numbers, the
 * order numbers on both sides, and the item's quantities and money amounts. Getters and setters
 * store and return values unchanged, with no validation. Both constructors run fillDefaultValues
 * after the superclass has taken the ID, so a new instance starts from a known state before
 * setters fill it. The class keeps no order of calls beyond that.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * A line of an invoice to be sent by EDI: the shipment, the invoice line and the order it answers.
 */
public class EDI_O_Invoice extends PersistentObject {

	/**
	 * Fixed so that serialized instances stay readable after compatible class changes; a new value
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * One of four identifiers, with transactionSetID, recordTypeID and shipmentID, that
	 * fillDefaultValues sets to -1 instead of 0. A caller checking whether one was assigned must
	 * compare against -1.
	 */
	private long supplierId;

	private int transactionSetID;

	private int recordTypeID;

	private int shipmentID;

	private String shipmentCity;

	private String shipmentState;

	private String shipmentZipCode;

	private String trackingNumber;

	private String billofLadingNumber;

	private String carrierInvoiceNumber;

	private String carrierId;

	/**
	 * A long rather than a date type; this class neither converts nor checks it, and it starts at
	 * 0.
	 */
	private long shipDate;

	private String fedstripNumber;

	private String transactionStatus;

	private String fileName;

	/**
	 * invoiceNumber and invoiceLine are longs, while contractLineNumber and uspsOrderLine are
	 * ints. A value above 2147483647 fits the former but would overflow if narrowed into the
	 * latter.
	 */
	private long invoiceNumber;

	private long invoiceLine;

	private String contractNumber;

	private int contractLineNumber;

	private String uspsOrderNumber;

	private String supplierOrderNumber;

	private int uspsOrderLine;

	private String itemNumber;

	private String unitOfMeasure;

	/**
	 * Kept apart from shipmentQuantity; the class does not relate the two, so an invoiced quantity
	 * of 5 may sit beside a shipped quantity of 3.
	 */
	private int invoiceQuantity;

	/**
	 * A double, like shipmentTax, while shipmentFreight is an int that holds whole units only; a
	 * freight of 12.5 cannot be stored in it.
	 */
	private double invoiceAmount;

	private int shipmentQuantity;

	private double shipmentTax;

	private int shipmentFreight;

	private String itemSerialNumber;

	private String propertyControlNo;

	/**
	 * Chains to the ID constructor with -1, so the defaults are set through one path.
	 */
	public EDI_O_Invoice() {
		this(-1L);
	}

	public EDI_O_Invoice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets every field declared here: the four identifiers to -1, the other numbers to 0 and the
	 * strings to null. It leaves the inherited ID alone, so calling it on a loaded object clears
	 * the data but keeps the object's identity. A field added later must be reset here as well.
	 */
	@Override
	public void fillDefaultValues() {
		supplierId = -1;
		transactionSetID = -1;
		recordTypeID = -1;
		shipmentID = -1;
		shipmentCity = null;
		shipmentState = null;
		shipmentZipCode = null;
		trackingNumber = null;
		billofLadingNumber = null;
		carrierInvoiceNumber = null;
		carrierId = null;
		shipDate = 0;
		fedstripNumber = null;
		transactionStatus = null;
		fileName = null;
		invoiceNumber = 0;
		invoiceLine = 0;
		contractNumber = null;
		contractLineNumber = 0;
		uspsOrderNumber = null;
		supplierOrderNumber = null;
		uspsOrderLine = 0;
		itemNumber = null;
		unitOfMeasure = null;
		invoiceQuantity = 0;
		invoiceAmount = 0;
		shipmentQuantity = 0;
		shipmentTax = 0;
		shipmentFreight = 0;
		itemSerialNumber = null;
		propertyControlNo = null;
	}

	public long getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(long supplierId) {
		this.supplierId = supplierId;
	}

	public int getTransactionSetID() {
		return transactionSetID;
	}

	public void setTransactionSetID(int transactionSetID) {
		this.transactionSetID = transactionSetID;
	}

	public int getRecordTypeID() {
		return recordTypeID;
	}

	public void setRecordTypeID(int recordTypeID) {
		this.recordTypeID = recordTypeID;
	}

	public int getShipmentID() {
		return shipmentID;
	}

	public void setShipmentID(int shipmentID) {
		this.shipmentID = shipmentID;
	}

	public String getShipmentCity() {
		return shipmentCity;
	}

	public void setShipmentCity(String shipmentCity) {
		this.shipmentCity = shipmentCity;
	}

	public String getShipmentState() {
		return shipmentState;
	}

	public void setShipmentState(String shipmentState) {
		this.shipmentState = shipmentState;
	}

	public String getShipmentZipCode() {
		return shipmentZipCode;
	}

	public void setShipmentZipCode(String shipmentZipCode) {
		this.shipmentZipCode = shipmentZipCode;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getBillofLadingNumber() {
		return billofLadingNumber;
	}

	public void setBillofLadingNumber(String billofLadingNumber) {
		this.billofLadingNumber = billofLadingNumber;
	}

	public String getCarrierInvoiceNumber() {
		return carrierInvoiceNumber;
	}

	public void setCarrierInvoiceNumber(String carrierInvoiceNumber) {
		this.carrierInvoiceNumber = carrierInvoiceNumber;
	}

	public String getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(String carrierId) {
		this.carrierId = carrierId;
	}

	public long getShipDate() {
		return shipDate;
	}

	public void setShipDate(long shipDate) {
		this.shipDate = shipDate;
	}

	public String getFedstripNumber() {
		return fedstripNumber;
	}

	public void setFedstripNumber(String fedstripNumber) {
		this.fedstripNumber = fedstripNumber;
	}

	public String getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public long getInvoiceLine() {
		return invoiceLine;
	}

	public void setInvoiceLine(long invoiceLine) {
		this.invoiceLine = invoiceLine;
	}

	public String getContractNumber() {
		return contractNumber;
	}

	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}

	public int getContractLineNumber() {
		return contractLineNumber;
	}

	public void setContractLineNumber(int contractLineNumber) {
		this.contractLineNumber = contractLineNumber;
	}

	public String getUspsOrderNumber() {
		return uspsOrderNumber;
	}

	public void setUspsOrderNumber(String uspsOrderNumber) {
		this.uspsOrderNumber = uspsOrderNumber;
	}

	public String getSupplierOrderNumber() {
		return supplierOrderNumber;
	}

	public void setSupplierOrderNumber(String supplierOrderNumber) {
		this.supplierOrderNumber = supplierOrderNumber;
	}

	public int getUspsOrderLine() {
		return uspsOrderLine;
	}

	public void setUspsOrderLine(int uspsOrderLine) {
		this.uspsOrderLine = uspsOrderLine;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	public int getInvoiceQuantity() {
		return invoiceQuantity;
	}

	public void setInvoiceQuantity(int invoiceQuantity) {
		this.invoiceQuantity = invoiceQuantity;
	}

	public double getInvoiceAmount() {
		return invoiceAmount;
	}

	/**
	 * Stores the double as given; no rounding to cents happens here, so 10.005 stays 10.005.
	 */
	public void setInvoiceAmount(double invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
	}

	public int getShipmentQuantity() {
		return shipmentQuantity;
	}

	public void setShipmentQuantity(int shipmentQuantity) {
		this.shipmentQuantity = shipmentQuantity;
	}

	public double getShipmentTax() {
		return shipmentTax;
	}

	public void setShipmentTax(double shipmentTax) {
		this.shipmentTax = shipmentTax;
	}

	public int getShipmentFreight() {
		return shipmentFreight;
	}

	public void setShipmentFreight(int shipmentFreight) {
		this.shipmentFreight = shipmentFreight;
	}

	public String getItemSerialNumber() {
		return itemSerialNumber;
	}

	public void setItemSerialNumber(String itemSerialNumber) {
		this.itemSerialNumber = itemSerialNumber;
	}

	public String getPropertyControlNo() {
		return propertyControlNo;
	}

	/**
	 * Null is accepted and is also the default, so an absent control number and a cleared one look
	 * the same.
	 */
	public void setPropertyControlNo(String propertyControlNo) {
		this.propertyControlNo = propertyControlNo;
	}
}
