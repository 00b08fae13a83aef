/*
 * Holds one scan record as a plain persistent object, with references to the business unit, item,
 * customer, wearer, distribution point, product, size, stays, status, route, quality grade and
 * treatment type, plus ID, station and batch strings, a timestamp, an issue date and numeric
 * counters. Both constructors run fillDefaultValues after the superclass constructor, so every
 * field starts at null, false or 0 whether or not an ID is given. Each accessor reads or replaces
 * one field without checks or conversion, and objects passed to setters are kept by reference.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Stay;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.product.TreatmentType;

import java.sql.Timestamp;
import java.util.Date;

/**
 * A scan of a unique item at a workstation (SCAN): what was scanned (the item and its product, size,
 * customer, wearer and distribution point at that moment), where and when, the transaction type, the
 * stay and status the item came from and went to, and the week of the scan.
 */
public class Scan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private String primaryID;

	private String secondaryID;

	private UniqueItemLink uniqueItemLink;

	private Timestamp scanTimestamp;

	private CustomerLink customerLink;

	private WearerEmploymentLink wearerEmploymentLink;

	private DistributionPointLink distributionPointLink;

	private ProductLink productLink;

	private SizeDefinitionLink sizeDefinitionLink;

	private Stay stay;

	/**
	 * Paired with stay so that one scan records both the stay the item left and the one it
	 * entered; both start as null.
	 */
	private Stay prevStay;

	private Status status;

	private String scanStation;

	/**
	 * This is java.util.Date, unlike the java.sql.Timestamp of scanTimestamp. A Timestamp can
	 * still be passed to the setter because it is a subclass of java.util.Date.
	 */
	private Date issueDate;

	private TransactionType transactionType;

	/**
	 * Nothing in this class derives daysLate from issueDate or scanTimestamp, so the caller must
	 * set it.
	 */
	private int daysLate;

	private ReasonCode reasonCode;

	private Route route;

	/**
	 * As a primitive boolean this cannot be left unset, so the default false looks the same as an
	 * explicit "not customer-owned".
	 */
	private boolean customerOwned;

	private QualityGrade qualityGrade;

	/**
	 * The year, week and day number are separate ints that start at 0. Nothing here keeps them
	 * consistent with scanTimestamp, so a scan can carry a timestamp and a week that disagree.
	 */
	private int year;

	private int week;

	private int dayNo;

	private String batchnumber;

	private TreatmentType treatmentType;

	public Scan() {
		super();
		fillDefaultValues();
	}

	public Scan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		primaryID = null;
		secondaryID = null;
		uniqueItemLink = null;
		scanTimestamp = null;
		customerLink = null;
		wearerEmploymentLink = null;
		distributionPointLink = null;
		productLink = null;
		sizeDefinitionLink = null;
		stay = null;
		prevStay = null;
		status = null;
		scanStation = null;
		issueDate = null;
		transactionType = null;
		// Counters default to 0 rather than to a -1 sentinel, so a stored 0 cannot be told apart
		// from a value that was never filled in.
		daysLate = 0;
		reasonCode = null;
		route = null;
		customerOwned = false;
		qualityGrade = null;
		year = 0;
		week = 0;
		dayNo = 0;
		batchnumber = null;
		treatmentType = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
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

	public UniqueItemLink getUniqueItemLink() {
		return uniqueItemLink;
	}

	public void setUniqueItemLink(UniqueItemLink uniqueItemLink) {
		this.uniqueItemLink = uniqueItemLink;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(Timestamp scanTimestamp) {
		// The Timestamp is stored as given, so if the caller changes it afterwards, this scan's
		// time changes too.
		this.scanTimestamp = scanTimestamp;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public WearerEmploymentLink getWearerEmploymentLink() {
		return wearerEmploymentLink;
	}

	public void setWearerEmploymentLink(WearerEmploymentLink wearerEmploymentLink) {
		this.wearerEmploymentLink = wearerEmploymentLink;
	}

	public DistributionPointLink getDistributionPointLink() {
		return distributionPointLink;
	}

	public void setDistributionPointLink(DistributionPointLink distributionPointLink) {
		this.distributionPointLink = distributionPointLink;
	}

	public ProductLink getProductLink() {
		return productLink;
	}

	public void setProductLink(ProductLink productLink) {
		this.productLink = productLink;
	}

	public SizeDefinitionLink getSizeDefinitionLink() {
		return sizeDefinitionLink;
	}

	public void setSizeDefinitionLink(SizeDefinitionLink sizeDefinitionLink) {
		this.sizeDefinitionLink = sizeDefinitionLink;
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

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getScanStation() {
		return scanStation;
	}

	public void setScanStation(String scanStation) {
		this.scanStation = scanStation;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public int getDaysLate() {
		return daysLate;
	}

	public void setDaysLate(int daysLate) {
		this.daysLate = daysLate;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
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

	public int getDayNo() {
		return dayNo;
	}

	public void setDayNo(int dayNo) {
		this.dayNo = dayNo;
	}

	public String getBatchnumber() {
		return batchnumber;
	}

	public void setBatchnumber(String batchnumber) {
		this.batchnumber = batchnumber;
	}

	public TreatmentType getTreatmentType() {
		return treatmentType;
	}

	public void setTreatmentType(TreatmentType treatmentType) {
		this.treatmentType = treatmentType;
	}
}
