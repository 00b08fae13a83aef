/*
 * Holds one imported EDI purchase-order record as a flat set of columns: identifiers of the
 * sender, transaction set and record type, order and line numbers, quantity and price, the
 * customer's name and address, requisitioner contact details, payment and contract references,
 * notes, a status, the source file name, and a processed flag with creation and import times. It
 * has no links to other objects and no logic, and every setter stores the value as received. Any
 * check or conversion of these values, for example of the integer dates, is left to the code that
 * reads the record.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A line of a contract purchase order received by EDI, as imported, awaiting processing.
 */
public class EDI_I_ContractPO extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The three leading IDs start at -1, while the other numeric fields start at 0, so an unset ID
	 * and an unset count read differently.
	 */
	private int supplierId;

	private int transactionSetId;

	private int recordTypeId;

	private String itemNumber;

	private String transportationMethod;

	/**
	 * The order number is text while the order line is an int, so the order number keeps any
	 * leading zeros or letters but the line number cannot.
	 */
	private String uspsOrderNumber;

	private int uspsOrderLine;

	private String requisitionerId;

	private String aggregationCode;

	/**
	 * The entry and required dates are ints, not Date objects, and start at 0; this class gives
	 * them no date meaning, and 0 is what an unset date reads as.
	 */
	private int poEntryDate;

	private int requiredDate;

	private int orderPriority;

	/**
	 * The order quantity is a whole number, so a fractional quantity cannot be held; unitOfMeasure
	 * beside it is free text.
	 */
	private int orderQty;

	private String unitOfMeasure;

	/**
	 * The agreed price is an int, unlike the double price of a contract purchase order line, so as
	 * stored it holds no fractional part.
	 */
	private int itemAgreedPrice;

	/**
	 * The customer name, up to three address lines, city, state and zip code are kept as separate
	 * strings as received; because the zip code is text, its leading zeros survive.
	 */
	private String customerName;

	private String customerAddressLine1;

	private String customerAddressLine2;

	private String customerAddressLine3;

	private String customerCity;

	private String customerState;

	private String customerZipCode;

	/**
	 * The requisitioner contact fields are plain strings with no format check.
	 */
	private String requisitionerPhone;

	private String requisitionerFax;

	private String requisitionerEmail;

	private String alternateAddrCd;

	private String requisitionerName;

	private String fedstripNumber;

	private String paymentMethod;

	private int paymentNumber;

	/**
	 * The record refers to its contract only through the contract number and line number, not
	 * through a Contract object, so a lookup is needed to reach the contract.
	 */
	private String contractNumber;

	private int contractLineNumber;

	private String attachmentFileName;

	private String orderNotes;

	private String orderLineNotes;

	/**
	 * The transaction status is free text, and nothing here ties it to the processed flag.
	 */
	private String transactionStatus;

	private String fileName;

	/**
	 * The processed flag is an int rather than a boolean, so it can hold more than two values; a
	 * new record reads 0.
	 */
	private int processed;

	/**
	 * createdDate is a java.sql.Date, while importedDate is a Timestamp, which also carries the
	 * time of day down to nanoseconds.
	 */
	private Date createdDate;

	private Timestamp importedDate;

	public EDI_I_ContractPO() {
		this(-1L);
	}

	public EDI_I_ContractPO(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets the three leading IDs to -1, the other numbers to 0, and all strings and both dates to
	 * null; because the constructor runs it, a new record reads as empty.
	 */
	@Override
	public void fillDefaultValues() {
		supplierId = -1;
		transactionSetId = -1;
		recordTypeId = -1;
		itemNumber = null;
		transportationMethod = null;
		uspsOrderNumber = null;
		uspsOrderLine = 0;
		requisitionerId = null;
		aggregationCode = null;
		poEntryDate = 0;
		requiredDate = 0;
		orderPriority = 0;
		orderQty = 0;
		unitOfMeasure = null;
		itemAgreedPrice = 0;
		customerName = null;
		customerAddressLine1 = null;
		customerAddressLine2 = null;
		customerAddressLine3 = null;
		customerCity = null;
		customerState = null;
		customerZipCode = null;
		requisitionerPhone = null;
		requisitionerFax = null;
		requisitionerEmail = null;
		alternateAddrCd = null;
		requisitionerName = null;
		fedstripNumber = null;
		paymentMethod = null;
		paymentNumber = 0;
		contractNumber = null;
		contractLineNumber = 0;
		attachmentFileName = null;
		orderNotes = null;
		orderLineNotes = null;
		transactionStatus = null;
		fileName = null;
		processed = 0;
		createdDate = null;
		importedDate = null;
	}

	public int getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(int supplierId) {
		this.supplierId = supplierId;
	}

	public int getTransactionSetId() {
		return transactionSetId;
	}

	public void setTransactionSetId(int transactionSetId) {
		this.transactionSetId = transactionSetId;
	}

	public int getRecordTypeId() {
		return recordTypeId;
	}

	public void setRecordTypeId(int recordTypeId) {
		this.recordTypeId = recordTypeId;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getTransportationMethod() {
		return transportationMethod;
	}

	public void setTransportationMethod(String transportationMethod) {
		this.transportationMethod = transportationMethod;
	}

	public String getUspsOrderNumber() {
		return uspsOrderNumber;
	}

	public void setUspsOrderNumber(String uspsOrderNumber) {
		this.uspsOrderNumber = uspsOrderNumber;
	}

	public int getUspsOrderLine() {
		return uspsOrderLine;
	}

	public void setUspsOrderLine(int uspsOrderLine) {
		this.uspsOrderLine = uspsOrderLine;
	}

	public String getRequisitionerId() {
		return requisitionerId;
	}

	public void setRequisitionerId(String requisitionerId) {
		this.requisitionerId = requisitionerId;
	}

	public String getAggregationCode() {
		return aggregationCode;
	}

	public void setAggregationCode(String aggregationCode) {
		this.aggregationCode = aggregationCode;
	}

	public int getPoEntryDate() {
		return poEntryDate;
	}

	/**
	 * Accepts any int, with no check that it forms a valid date.
	 */
	public void setPoEntryDate(int poEntryDate) {
		this.poEntryDate = poEntryDate;
	}

	public int getRequiredDate() {
		return requiredDate;
	}

	public void setRequiredDate(int requiredDate) {
		this.requiredDate = requiredDate;
	}

	public int getOrderPriority() {
		return orderPriority;
	}

	public void setOrderPriority(int orderPriority) {
		this.orderPriority = orderPriority;
	}

	public int getOrderQty() {
		return orderQty;
	}

	public void setOrderQty(int orderQty) {
		this.orderQty = orderQty;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	public int getItemAgreedPrice() {
		return itemAgreedPrice;
	}

	/**
	 * Stores the price as given, with no rounding or scaling.
	 */
	public void setItemAgreedPrice(int itemAgreedPrice) {
		this.itemAgreedPrice = itemAgreedPrice;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerAddressLine1() {
		return customerAddressLine1;
	}

	public void setCustomerAddressLine1(String customerAddressLine1) {
		this.customerAddressLine1 = customerAddressLine1;
	}

	public String getCustomerAddressLine2() {
		return customerAddressLine2;
	}

	public void setCustomerAddressLine2(String customerAddressLine2) {
		this.customerAddressLine2 = customerAddressLine2;
	}

	public String getCustomerAddressLine3() {
		return customerAddressLine3;
	}

	public void setCustomerAddressLine3(String customerAddressLine3) {
		this.customerAddressLine3 = customerAddressLine3;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	public String getCustomerState() {
		return customerState;
	}

	public void setCustomerState(String customerState) {
		this.customerState = customerState;
	}

	public String getCustomerZipCode() {
		return customerZipCode;
	}

	public void setCustomerZipCode(String customerZipCode) {
		this.customerZipCode = customerZipCode;
	}

	public String getRequisitionerPhone() {
		return requisitionerPhone;
	}

	public void setRequisitionerPhone(String requisitionerPhone) {
		this.requisitionerPhone = requisitionerPhone;
	}

	public String getRequisitionerFax() {
		return requisitionerFax;
	}

	public void setRequisitionerFax(String requisitionerFax) {
		this.requisitionerFax = requisitionerFax;
	}

	public String getRequisitionerEmail() {
		return requisitionerEmail;
	}

	public void setRequisitionerEmail(String requisitionerEmail) {
		this.requisitionerEmail = requisitionerEmail;
	}

	public String getAlternateAddrCd() {
		return alternateAddrCd;
	}

	public void setAlternateAddrCd(String alternateAddrCd) {
		this.alternateAddrCd = alternateAddrCd;
	}

	public String getRequisitionerName() {
		return requisitionerName;
	}

	public void setRequisitionerName(String requisitionerName) {
		this.requisitionerName = requisitionerName;
	}

	public String getFedstripNumber() {
		return fedstripNumber;
	}

	public void setFedstripNumber(String fedstripNumber) {
		this.fedstripNumber = fedstripNumber;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public int getPaymentNumber() {
		return paymentNumber;
	}

	public void setPaymentNumber(int paymentNumber) {
		this.paymentNumber = paymentNumber;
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

	public String getAttachmentFileName() {
		return attachmentFileName;
	}

	public void setAttachmentFileName(String attachmentFileName) {
		this.attachmentFileName = attachmentFileName;
	}

	public String getOrderNotes() {
		return orderNotes;
	}

	public void setOrderNotes(String orderNotes) {
		this.orderNotes = orderNotes;
	}

	public String getOrderLineNotes() {
		return orderLineNotes;
	}

	public void setOrderLineNotes(String orderLineNotes) {
		this.orderLineNotes = orderLineNotes;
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

	public int getProcessed() {
		return processed;
	}

	/**
	 * Accepts any int, not just 0 and 1.
	 */
	public void setProcessed(int processed) {
		this.processed = processed;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Timestamp getImportedDate() {
		return importedDate;
	}

	/**
	 * Stores the Timestamp reference as given, with no copy made, so later changes to that object
	 * show through this record.
	 */
	public void setImportedDate(Timestamp importedDate) {
		this.importedDate = importedDate;
	}
}
