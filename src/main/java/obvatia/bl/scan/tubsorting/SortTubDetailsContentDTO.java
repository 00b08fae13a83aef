/*
 * Holds one row of a sort tub's item list as display values: codes, descriptions, names and
 * numbers, with no object references. SortTubContentDetailsDTO keeps these rows in its list. Each
 * constructor runs the parent constructor and then fillDefaultValues, which sets every text to
 * null and every number to 0. A field that is never filled therefore shows as null or 0.
 */
package obvatia.bl.scan.tubsorting;

import obvatia.bl.PersistentObject;

/**
 * An item in a sort tub as the tub's details show it: ID code, product, size, and the wearer (pool
 * items: none), customer, department and distribution point it belongs to.
 */
public class SortTubDetailsContentDTO extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The item's ID code as text, null until set.
	 */
	private String primaryID;

	private String productCode;

	private String productDescription;

	private String sizeCode;

	private String sizeDescription;

	/**
	 * For an item without a wearer, such as a pool item, this number and wearerName keep their
	 * defaults of 0 and null unless a caller fills them.
	 */
	private long wearerNumber;

	private String wearerName;

	/**
	 * The item's own customer and the customer it is related to are held in separate fields, so
	 * the two can differ; both numbers are 0 when not set.
	 */
	private long customerNumber;

	private String customerName;

	/**
	 * Department and distribution point each come as a number plus a description, both filled by
	 * the caller; nothing here keeps the pair in step.
	 */
	private long departmentNumber;

	private String departmentDescription;

	private long distributionPointNumber;

	private String distributionPointDescription;

	/**
	 * Starts at 0, not at the -1 that UniqueItemScanInfo uses for no related customer.
	 */
	private long relatedCustomerNumber;

	private String relatedCustomerName;

	public SortTubDetailsContentDTO() {
		super();
		fillDefaultValues();
	}

	public SortTubDetailsContentDTO(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets all fifteen display fields, texts to null and numbers to 0.
	 */
	@Override
	public void fillDefaultValues() {
		primaryID = null;
		productCode = null;
		productDescription = null;
		sizeCode = null;
		sizeDescription = null;
		wearerNumber = 0;
		wearerName = null;
		customerNumber = 0;
		customerName = null;
		departmentNumber = 0;
		departmentDescription = null;
		distributionPointNumber = 0;
		distributionPointDescription = null;
		relatedCustomerNumber = 0;
		relatedCustomerName = null;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public String getSizeDescription() {
		return sizeDescription;
	}

	public void setSizeDescription(String sizeDescription) {
		this.sizeDescription = sizeDescription;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}

	public String getWearerName() {
		return wearerName;
	}

	public void setWearerName(String wearerName) {
		this.wearerName = wearerName;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public long getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public String getDepartmentDescription() {
		return departmentDescription;
	}

	public void setDepartmentDescription(String departmentDescription) {
		this.departmentDescription = departmentDescription;
	}

	public long getDistributionPointNumber() {
		return distributionPointNumber;
	}

	public void setDistributionPointNumber(long distributionPointNumber) {
		this.distributionPointNumber = distributionPointNumber;
	}

	public String getDistributionPointDescription() {
		return distributionPointDescription;
	}

	public void setDistributionPointDescription(String distributionPointDescription) {
		this.distributionPointDescription = distributionPointDescription;
	}

	public long getRelatedCustomerNumber() {
		return relatedCustomerNumber;
	}

	public void setRelatedCustomerNumber(long relatedCustomerNumber) {
		this.relatedCustomerNumber = relatedCustomerNumber;
	}

	public String getRelatedCustomerName() {
		return relatedCustomerName;
	}

	public void setRelatedCustomerName(String relatedCustomerName) {
		this.relatedCustomerName = relatedCustomerName;
	}
}
