/*
 * Holds one imported EDI fedstrip record as a flat set of fields. Each getter and setter stores
 * and returns its value unchanged, with no checks or conversion. Both constructors end in
 * fillDefaultValues, which sets every field declared here to null or 0, so a new object carries no
 * record data until setters fill it. The record's own dates are java.sql.Date values, while the
 * import time is a java.sql.Timestamp that also keeps the time of day. The class imposes no order
 * of calls beyond construction.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A fedstrip (a customer site with its address and finance data) received by EDI, as imported,
 * awaiting processing.
 */
public class EDI_I_FedStrip extends PersistentObject {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class;
	 * changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String fedStripNumber;

	/**
	 * An int, and 0 is also the value fillDefaultValues leaves, so a stored 0 cannot be told apart
	 * from a number that was never set; the same holds for districtCode, partsFinanceNumber and
	 * sectioniCntrFacCode.
	 */
	private int financeNumber;

	private String areaOfficeCode;

	private int districtCode;

	private String costACertainGroup;

	private String addressType;

	private String addressLine1;

	private String addressLine2;

	private String addressLine3;

	private String city;

	private String stateOrProvince;

	private String zipOrPostalCode;

	private String nmicsSiteCode;

	private String nmicsSubsiteCode;

	private String authorizedToBuyParts;

	private int partsFinanceNumber;

	private String contactPhone;

	private String contactFax;

	private String partsFacTypeCode;

	private int sectioniCntrFacCode;

	private String customerName;

	/**
	 * A java.sql.Date, unlike importedDate, which as a Timestamp keeps the time down to
	 * nanoseconds; createDate has the same type as this field.
	 */
	private Date changeDate;

	private String actionCode;

	private String transactionStatus;

	private String fileName;

	private Date createDate;

	private Timestamp importedDate;

	/**
	 * An int rather than a boolean; this class gives its values no meaning, starts it at 0 and
	 * accepts any number through the setter.
	 */
	private int processed;

	/**
	 * Chains to the ID constructor with -1, so both ways of building the object run the same
	 * defaults exactly once.
	 */
	public EDI_I_FedStrip() {
		this(-1L);
	}

	public EDI_I_FedStrip(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Public, so it can also be called later to clear a reused instance; it touches only the
	 * fields declared here, so the inherited ID survives a reset. A field added to the class must
	 * be reset here too, or it keeps its value across a reset.
	 */
	@Override
	public void fillDefaultValues() {
		fedStripNumber = null;
		financeNumber = 0;
		areaOfficeCode = null;
		districtCode = 0;
		costACertainGroup = null;
		addressType = null;
		addressLine1 = null;
		addressLine2 = null;
		addressLine3 = null;
		city = null;
		stateOrProvince = null;
		zipOrPostalCode = null;
		nmicsSiteCode = null;
		nmicsSubsiteCode = null;
		authorizedToBuyParts = null;
		partsFinanceNumber = 0;
		contactPhone = null;
		contactFax = null;
		partsFacTypeCode = null;
		sectioniCntrFacCode = 0;
		customerName = null;
		changeDate = null;
		actionCode = null;
		transactionStatus = null;
		fileName = null;
		createDate = null;
		importedDate = null;
		processed = 0;
	}

	public String getFedStripNumber() {
		return fedStripNumber;
	}

	public void setFedStripNumber(String fedStripNumber) {
		this.fedStripNumber = fedStripNumber;
	}

	public int getFinanceNumber() {
		return financeNumber;
	}

	public void setFinanceNumber(int financeNumber) {
		this.financeNumber = financeNumber;
	}

	public String getAreaOfficeCode() {
		return areaOfficeCode;
	}

	public void setAreaOfficeCode(String areaOfficeCode) {
		this.areaOfficeCode = areaOfficeCode;
	}

	public int getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(int districtCode) {
		this.districtCode = districtCode;
	}

	public String getCostACertainGroup() {
		return costACertainGroup;
	}

	public void setCostACertainGroup(String costACertainGroup) {
		this.costACertainGroup = costACertainGroup;
	}

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getAddressLine3() {
		return addressLine3;
	}

	public void setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStateOrProvince() {
		return stateOrProvince;
	}

	public void setStateOrProvince(String stateOrProvince) {
		this.stateOrProvince = stateOrProvince;
	}

	public String getZipOrPostalCode() {
		return zipOrPostalCode;
	}

	public void setZipOrPostalCode(String zipOrPostalCode) {
		this.zipOrPostalCode = zipOrPostalCode;
	}

	public String getNmicsSiteCode() {
		return nmicsSiteCode;
	}

	public void setNmicsSiteCode(String nmicsSiteCode) {
		this.nmicsSiteCode = nmicsSiteCode;
	}

	public String getNmicsSubsiteCode() {
		return nmicsSubsiteCode;
	}

	public void setNmicsSubsiteCode(String nmicsSubsiteCode) {
		this.nmicsSubsiteCode = nmicsSubsiteCode;
	}

	public String getAuthorizedToBuyParts() {
		return authorizedToBuyParts;
	}

	public void setAuthorizedToBuyParts(String authorizedToBuyParts) {
		this.authorizedToBuyParts = authorizedToBuyParts;
	}

	public int getPartsFinanceNumber() {
		return partsFinanceNumber;
	}

	public void setPartsFinanceNumber(int partsFinanceNumber) {
		this.partsFinanceNumber = partsFinanceNumber;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactFax() {
		return contactFax;
	}

	public void setContactFax(String contactFax) {
		this.contactFax = contactFax;
	}

	public String getPartsFacTypeCode() {
		return partsFacTypeCode;
	}

	public void setPartsFacTypeCode(String partsFacTypeCode) {
		this.partsFacTypeCode = partsFacTypeCode;
	}

	public int getSectioniCntrFacCode() {
		return sectioniCntrFacCode;
	}

	public void setSectioniCntrFacCode(int sectioniCntrFacCode) {
		this.sectioniCntrFacCode = sectioniCntrFacCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Date getChangeDate() {
		return changeDate;
	}

	public void setChangeDate(Date changeDate) {
		this.changeDate = changeDate;
	}

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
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

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Timestamp getImportedDate() {
		return importedDate;
	}

	public void setImportedDate(Timestamp importedDate) {
		this.importedDate = importedDate;
	}

	public int getProcessed() {
		return processed;
	}

	/**
	 * Stores any int unchanged; no range is checked, so a value such as -3 is kept as given.
	 */
	public void setProcessed(int processed) {
		this.processed = processed;
	}
}
