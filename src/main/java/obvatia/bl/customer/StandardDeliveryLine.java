package obvatia.bl.customer;

import obvatia.bl.AmountPerDay;
import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.util.List;

/**
 * A line of a standard delivery: what is delivered of a distribution point line from its active
 * to its inactive date, by which delivery scheme and season, the amount per day of the week, the
 * fixed rent quantity and the quantity free of charge, and whether it is renewed when it ends.
 */
public class StandardDeliveryLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private StandardDelivery standardDelivery;
	/**
	 * This and the customer product list are set independently, and nothing here keeps them
	 * consistent with each other.
	 */
	private ProductListPerDistributionPoint productListPerDistrPoint;
	private ProductListPerCustomer productListPerCustomer;
	private DeliveryScheme deliveryScheme;
	private Season season;
	private Date dateActive;
	private Date dateInactive;
	private String location;
	private String remarkForPackingInstructions;
	private int fixedRentQuantity;
	private int qtyFreeOfCharge;
	private int freeQtyFrequency;
	/**
	 * Whether the amounts come from an average is kept only as a flag here; the amount details
	 * hold the average itself.
	 */
	private boolean averageBasedStandard;
	private boolean renewal;
	private Date renewalStartDate;
	private Date renewalEndDate;
	/**
	 * The amounts per day of the week; null while not loaded.
	 */
	private List<AmountPerDay> allAmounts;
	/**
	 * Values a process puts on the line for its own output: the changes and the week of the
	 * active date.
	 */
	private int changeFlags;
	private int dateActiveWeek;

	public StandardDeliveryLine() {
		this(-1L);
	}

	public StandardDeliveryLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		standardDelivery = null;
		productListPerDistrPoint = null;
		productListPerCustomer = null;
		deliveryScheme = null;
		season = null;
		dateActive = null;
		dateInactive = null;
		location = null;
		remarkForPackingInstructions = null;
		// The quantities start at 0 and the flags start false. The dates, references and the
		// amount list start null, so a new line has no active period yet.
		fixedRentQuantity = 0;
		qtyFreeOfCharge = 0;
		freeQtyFrequency = 0;
		averageBasedStandard = false;
		renewal = false;
		renewalStartDate = null;
		renewalEndDate = null;
		allAmounts = null;
		changeFlags = 0;
		dateActiveWeek = 0;
	}

	public StandardDelivery getStandardDelivery() {
		return standardDelivery;
	}

	public void setStandardDelivery(StandardDelivery standardDelivery) {
		this.standardDelivery = standardDelivery;
	}

	public ProductListPerDistributionPoint getProductListPerDistrPoint() {
		return productListPerDistrPoint;
	}

	public void setProductListPerDistrPoint(ProductListPerDistributionPoint productListPerDistrPoint) {
		this.productListPerDistrPoint = productListPerDistrPoint;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public DeliveryScheme getDeliveryScheme() {
		return deliveryScheme;
	}

	public void setDeliveryScheme(DeliveryScheme deliveryScheme) {
		this.deliveryScheme = deliveryScheme;
	}

	public Season getSeason() {
		return season;
	}

	public void setSeason(Season season) {
		this.season = season;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRemarkForPackingInstructions() {
		return remarkForPackingInstructions;
	}

	public void setRemarkForPackingInstructions(String remarkForPackingInstructions) {
		this.remarkForPackingInstructions = remarkForPackingInstructions;
	}

	public int getFixedRentQuantity() {
		return fixedRentQuantity;
	}

	public void setFixedRentQuantity(int fixedRentQuantity) {
		this.fixedRentQuantity = fixedRentQuantity;
	}

	public int getQtyFreeOfCharge() {
		return qtyFreeOfCharge;
	}

	public void setQtyFreeOfCharge(int qtyFreeOfCharge) {
		this.qtyFreeOfCharge = qtyFreeOfCharge;
	}

	public int getFreeQtyFrequency() {
		return freeQtyFrequency;
	}

	public void setFreeQtyFrequency(int freeQtyFrequency) {
		this.freeQtyFrequency = freeQtyFrequency;
	}

	public boolean isAverageBasedStandard() {
		return averageBasedStandard;
	}

	public void setAverageBasedStandard(boolean averageBasedStandard) {
		this.averageBasedStandard = averageBasedStandard;
	}

	public boolean isRenewal() {
		return renewal;
	}

	public void setRenewal(boolean renewal) {
		this.renewal = renewal;
	}

	/**
	 * @return the first day of the renewal of the line; the ABS maximum date when not set
	 */
	public Date getRenewalStartDate() {
		return renewalStartDate;
	}

	public void setRenewalStartDate(Date renewalStartDate) {
		this.renewalStartDate = renewalStartDate;
	}

	/**
	 * @return the last day of the renewal of the line; the ABS maximum date when not set
	 */
	public Date getRenewalEndDate() {
		return renewalEndDate;
	}

	public void setRenewalEndDate(Date renewalEndDate) {
		this.renewalEndDate = renewalEndDate;
	}

	/**
	 * This returns the list itself, not a copy, so a caller that changes it changes the line. It
	 * is null while the amounts are not loaded.
	 */
	public List<AmountPerDay> getAllAmounts() {
		return allAmounts;
	}

	/**
	 * The list is kept as given, so later changes the caller makes to it show up in the line.
	 * Passing null marks the amounts as not loaded.
	 */
	public void setAllAmounts(List<AmountPerDay> allAmounts) {
		this.allAmounts = allAmounts;
	}

	/**
	 * The process that uses this sets the value, and a new line starts with 0.
	 */
	public int getChangeFlags() {
		return changeFlags;
	}

	public void setChangeFlags(int changeFlags) {
		this.changeFlags = changeFlags;
	}

	public int getDateActiveWeek() {
		return dateActiveWeek;
	}

	public void setDateActiveWeek(int dateActiveWeek) {
		this.dateActiveWeek = dateActiveWeek;
	}

	/**
	 * An unlinked line prints -1 as its line ID, so this never throws. Unset dates print as
	 * "null": ID 12 with no line and no dates gives "StandardDeliveryLine 12 (line -1, null -
	 * null)".
	 */
	@Override
	public String toString() {
		return "StandardDeliveryLine " + getID() + " (line " + (productListPerDistrPoint != null ? productListPerDistrPoint.getID() : -1) + ", "
				+ dateActive + " - " + dateInactive + ")";
	}
}
