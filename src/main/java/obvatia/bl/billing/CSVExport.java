/*
 * Holds one staged row of a CSV export as a plain data record: one field per column, filled
 * through setters and read back through getters, with no logic between them. Both constructors run
 * fillDefaultValues after the PersistentObject constructor, so every field starts from the same
 * values whether or not an ID is given. The session number, the type and the exported flag place a
 * row within an export run and mark whether it has been written. The other fields carry the row's
 * content as stored, and the bill-to customer's separator is kept on each row.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A line of an invoice appendix staged for the CSV export of a session (type 0 invoice appendix, 1
 * client delivery notes, 2 costs per wearer, 3 wash costs per client): the invoice, customers,
 * cost center, line, quantities and amounts as the file writes them, with the numbers as decimal
 * texts. The CSV separator of the bill-to customer is read with it.
 */
public class CSVExport extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 in a fresh instance rather than 0, so a row that was never given a session can be told
	 * apart from one in a session numbered 0.
	 */
	private long csvExportSessionNo;
	/**
	 * Defaults to 0, so a row whose type is never set counts as an invoice appendix; nothing here
	 * rejects values outside 0 to 3.
	 */
	private int csvExportType;
	/**
	 * false until a caller sets it; this class never sets it to true itself.
	 */
	private boolean exported;
	private String invoiceNo;
	/**
	 * 0 until set; this is not checked for uniqueness within an invoice.
	 */
	private int lineNumber;
	private String billToCustomerNo;
	private String delToCustomerNo;
	private String delToCustomerName;
	/**
	 * Year and week both start at 0, which is no valid week number (weeks run 1 to 53), so 0 marks
	 * a row that has not been dated.
	 */
	private int year;
	private int week;
	private String costcenterCode;
	private String costcenterName;
	private String costspecificationCode;
	private String costspecificationDescription;
	private String invoiceLineTypeCode;
	private String invoiceLineTypeDesc;
	private String activityCode;
	private String activityDesc;
	private String code;
	private String description;
	private String sizeDescription;
	private String finishingmethodDescription;
	/**
	 * Quantity, price, amount and the tax and discount percentages are text, not numbers: no
	 * parsing, arithmetic or rounding happens here. A value set as "1,50" or "1.50" comes back
	 * exactly as given, so the code that fills the row decides the decimal format.
	 */
	private String quantity;
	private String registrationunitCode;
	private String price;
	private String amount;
	private String taxpercentage;
	private String discountpercentage;
	private String adminNumber;
	private String clientNumber;
	private String clientName;
	private String clientInvoiceCategoryCode;
	private String clientRemark;
	private String clientSignal;
	private String clientDeliveryNoteNumber;
	/**
	 * Also a price kept as text, with the same rule as the other amounts: stored and returned
	 * unchanged.
	 */
	private String priceInBetweenTable;
	private String publicServiceNumber;
	private String wearerNumber;
	private String wearerName;
	/**
	 * java.sql.Date values are kept by reference and not copied, so changing a Date object after
	 * passing it to a setter also changes this row.
	 */
	private Date startDate;
	private Date endDate;
	private Date deliveryDate;
	/**
	 * null until set, like every String field; a row filled without its customer's separator keeps
	 * null.
	 */
	private String csvFileSeparator;

	/**
	 * Builds a row without a known ID; the fields still get the defaults of fillDefaultValues.
	 */
	public CSVExport() {
		super();
		fillDefaultValues();
	}

	/**
	 * Builds a row for a known ID; fillDefaultValues runs after super(ID), so the fields end at
	 * their defaults here too.
	 */
	public CSVExport(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Public, so a caller can also return a used instance to its defaults; it touches only the
	 * fields declared here and leaves the ID given to the constructor alone.
	 */
	@Override
	public void fillDefaultValues() {
		// The defaults differ on purpose: -1 for the session but 0 for the type, line number, year
		// and week.
		csvExportSessionNo = -1;
		csvExportType = 0;
		exported = false;
		invoiceNo = null;
		lineNumber = 0;
		billToCustomerNo = null;
		delToCustomerNo = null;
		delToCustomerName = null;
		year = 0;
		week = 0;
		costcenterCode = null;
		costcenterName = null;
		costspecificationCode = null;
		costspecificationDescription = null;
		invoiceLineTypeCode = null;
		invoiceLineTypeDesc = null;
		activityCode = null;
		activityDesc = null;
		code = null;
		description = null;
		sizeDescription = null;
		finishingmethodDescription = null;
		quantity = null;
		registrationunitCode = null;
		price = null;
		amount = null;
		taxpercentage = null;
		discountpercentage = null;
		adminNumber = null;
		clientNumber = null;
		clientName = null;
		clientInvoiceCategoryCode = null;
		clientRemark = null;
		clientSignal = null;
		clientDeliveryNoteNumber = null;
		priceInBetweenTable = null;
		publicServiceNumber = null;
		wearerNumber = null;
		wearerName = null;
		// All three dates start as null, so a row without dates yields null from each of their
		// getters.
		startDate = null;
		endDate = null;
		deliveryDate = null;
		csvFileSeparator = null;
	}

	public long getCsvExportSessionNo() {
		return csvExportSessionNo;
	}

	public void setCsvExportSessionNo(long csvExportSessionNo) {
		this.csvExportSessionNo = csvExportSessionNo;
	}

	public int getCsvExportType() {
		return csvExportType;
	}

	public void setCsvExportType(int csvExportType) {
		this.csvExportType = csvExportType;
	}

	public boolean isExported() {
		return exported;
	}

	/**
	 * Nothing else in this class changes the flag; only fillDefaultValues puts it back to false.
	 */
	public void setExported(boolean exported) {
		this.exported = exported;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * Takes any int, including 0 or a negative number.
	 */
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String getBillToCustomerNo() {
		return billToCustomerNo;
	}

	public void setBillToCustomerNo(String billToCustomerNo) {
		this.billToCustomerNo = billToCustomerNo;
	}

	public String getDelToCustomerNo() {
		return delToCustomerNo;
	}

	public void setDelToCustomerNo(String delToCustomerNo) {
		this.delToCustomerNo = delToCustomerNo;
	}

	public String getDelToCustomerName() {
		return delToCustomerName;
	}

	public void setDelToCustomerName(String delToCustomerName) {
		this.delToCustomerName = delToCustomerName;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public String getCostcenterCode() {
		return costcenterCode;
	}

	public void setCostcenterCode(String costcenterCode) {
		this.costcenterCode = costcenterCode;
	}

	public String getCostcenterName() {
		return costcenterName;
	}

	public void setCostcenterName(String costcenterName) {
		this.costcenterName = costcenterName;
	}

	public String getCostspecificationCode() {
		return costspecificationCode;
	}

	public void setCostspecificationCode(String costspecificationCode) {
		this.costspecificationCode = costspecificationCode;
	}

	public String getCostspecificationDescription() {
		return costspecificationDescription;
	}

	public void setCostspecificationDescription(String costspecificationDescription) {
		this.costspecificationDescription = costspecificationDescription;
	}

	public String getInvoiceLineTypeCode() {
		return invoiceLineTypeCode;
	}

	public void setInvoiceLineTypeCode(String invoiceLineTypeCode) {
		this.invoiceLineTypeCode = invoiceLineTypeCode;
	}

	public String getInvoiceLineTypeDesc() {
		return invoiceLineTypeDesc;
	}

	public void setInvoiceLineTypeDesc(String invoiceLineTypeDesc) {
		this.invoiceLineTypeDesc = invoiceLineTypeDesc;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public String getActivityDesc() {
		return activityDesc;
	}

	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSizeDescription() {
		return sizeDescription;
	}

	public void setSizeDescription(String sizeDescription) {
		this.sizeDescription = sizeDescription;
	}

	public String getFinishingmethodDescription() {
		return finishingmethodDescription;
	}

	public void setFinishingmethodDescription(String finishingmethodDescription) {
		this.finishingmethodDescription = finishingmethodDescription;
	}

	public String getQuantity() {
		return quantity;
	}

	/**
	 * Stores the text as given, null included; because nothing parses it, a malformed number only
	 * shows up where the text is used.
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getRegistrationunitCode() {
		return registrationunitCode;
	}

	public void setRegistrationunitCode(String registrationunitCode) {
		this.registrationunitCode = registrationunitCode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTaxpercentage() {
		return taxpercentage;
	}

	public void setTaxpercentage(String taxpercentage) {
		this.taxpercentage = taxpercentage;
	}

	public String getDiscountpercentage() {
		return discountpercentage;
	}

	public void setDiscountpercentage(String discountpercentage) {
		this.discountpercentage = discountpercentage;
	}

	public String getAdminNumber() {
		return adminNumber;
	}

	public void setAdminNumber(String adminNumber) {
		this.adminNumber = adminNumber;
	}

	public String getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(String clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientInvoiceCategoryCode() {
		return clientInvoiceCategoryCode;
	}

	public void setClientInvoiceCategoryCode(String clientInvoiceCategoryCode) {
		this.clientInvoiceCategoryCode = clientInvoiceCategoryCode;
	}

	public String getClientRemark() {
		return clientRemark;
	}

	public void setClientRemark(String clientRemark) {
		this.clientRemark = clientRemark;
	}

	public String getClientSignal() {
		return clientSignal;
	}

	public void setClientSignal(String clientSignal) {
		this.clientSignal = clientSignal;
	}

	public String getClientDeliveryNoteNumber() {
		return clientDeliveryNoteNumber;
	}

	public void setClientDeliveryNoteNumber(String clientDeliveryNoteNumber) {
		this.clientDeliveryNoteNumber = clientDeliveryNoteNumber;
	}

	public String getPriceInBetweenTable() {
		return priceInBetweenTable;
	}

	public void setPriceInBetweenTable(String priceInBetweenTable) {
		this.priceInBetweenTable = priceInBetweenTable;
	}

	public String getPublicServiceNumber() {
		return publicServiceNumber;
	}

	public void setPublicServiceNumber(String publicServiceNumber) {
		this.publicServiceNumber = publicServiceNumber;
	}

	public String getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(String wearerNumber) {
		this.wearerNumber = wearerNumber;
	}

	public String getWearerName() {
		return wearerName;
	}

	public void setWearerName(String wearerName) {
		this.wearerName = wearerName;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getCsvFileSeparator() {
		return csvFileSeparator;
	}

	/**
	 * Any String of any length is stored; nothing limits it to one character.
	 */
	public void setCsvFileSeparator(String csvFileSeparator) {
		this.csvFileSeparator = csvFileSeparator;
	}
}
