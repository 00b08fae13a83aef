package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * The discount, in percent, on the weight price of a weighing category of a customer, for soiled
 * or for clean weight, valid from its start date until the next discount starts. A discount takes effect once ratified: the
 * ratification start date, user and time say who approved it and from when.
 */
public class CustomerWeightDiscount extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WeighingCategoryPerCustomer weighingCategoryPerCustomer;

	private double discount;

	private Date startDate;

	private boolean soil;

	private Date ratificationStartDate;

	private long ratificationUserID;

	private Timestamp ratificationTimestamp;

	private long creationUserID;

	private Timestamp creationTimestamp;

	public CustomerWeightDiscount() {
		super();
		fillDefaultValues();
	}

	public CustomerWeightDiscount(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		weighingCategoryPerCustomer = null;
		discount = 0;
		startDate = null;
		soil = false;
		ratificationStartDate = null;
		ratificationUserID = 0;
		ratificationTimestamp = null;
		creationUserID = 0;
		creationTimestamp = null;
	}

	public WeighingCategoryPerCustomer getWeighingCategoryPerCustomer() {
		return weighingCategoryPerCustomer;
	}

	public void setWeighingCategoryPerCustomer(WeighingCategoryPerCustomer weighingCategoryPerCustomer) {
		this.weighingCategoryPerCustomer = weighingCategoryPerCustomer;
	}

	/**
	 * In percent, as toString prints it: 12.5 means 12.5%, not a factor of 0.125.
	 */
	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return true for the discount on soiled weight, false for clean weight
	 */
	public boolean isSoil() {
		// This flag splits the discounts of one weighing category entry into soiled and clean
		// weight.
		return soil;
	}

	public void setSoil(boolean soil) {
		this.soil = soil;
	}

	public Date getRatificationStartDate() {
		return ratificationStartDate;
	}

	public void setRatificationStartDate(Date ratificationStartDate) {
		this.ratificationStartDate = ratificationStartDate;
	}

	/**
	 * @return the user who ratified the discount, 0 when it is not ratified
	 */
	public long getRatificationUserID() {
		return ratificationUserID;
	}

	public void setRatificationUserID(long ratificationUserID) {
		this.ratificationUserID = ratificationUserID;
	}

	public Timestamp getRatificationTimestamp() {
		return ratificationTimestamp;
	}

	public void setRatificationTimestamp(Timestamp ratificationTimestamp) {
		this.ratificationTimestamp = ratificationTimestamp;
	}

	public long getCreationUserID() {
		return creationUserID;
	}

	public void setCreationUserID(long creationUserID) {
		this.creationUserID = creationUserID;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	@Override
	public String toString() {
		// Only soil discounts get the " (soil)" mark; -1 is printed for an entry not yet set.
		return "weight discount of weighing category entry " + (weighingCategoryPerCustomer != null ? weighingCategoryPerCustomer.getID() : -1)
				+ (soil ? " (soil)" : "") + " from " + startDate + ": " + discount + "%";
	}
}
