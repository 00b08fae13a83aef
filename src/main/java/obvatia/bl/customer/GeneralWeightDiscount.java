package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.WeighingCategory;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A discount of a general discount list on the weight price of a weighing category, for soiled or for
 * clean linen, from its start date on.
 */
public class GeneralWeightDiscount extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private GeneralDiscountList generalDiscountList;

	private WeighingCategory weighingCategory;

	/**
	 * True for soiled linen, false for clean linen.
	 */
	private boolean soil;

	/**
	 * The discount in percent.
	 */
	private double discount;

	private Date startDate;

	/**
	 * From this date the discount is ratified (agreed to by the customer).
	 */
	private Date ratificationStartDate;

	/**
	 * The user who ratified the discount, 0 while it is not ratified.
	 */
	private long ratificationUserID;

	/**
	 * A moment (Timestamp), unlike ratificationStartDate, which is a day from which the
	 * ratification counts.
	 */
	private Timestamp ratificationTimestamp;

	/**
	 * The user who created the discount.
	 */
	private long creationUserID;

	private Timestamp creationTimestamp;

	public GeneralWeightDiscount() {
		super();
		// This fillDefaultValues does not call a super version. It resets every field of this
		// class itself, so a new field must be added to it here.
		fillDefaultValues();
	}

	public GeneralWeightDiscount(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		generalDiscountList = null;
		weighingCategory = null;
		soil = false;
		// In percent, so 10 stands for 10%. On a weight price of 2.00 per kilo that is 0.20 off,
		// giving 1.80.
		discount = 0;
		startDate = null;
		ratificationStartDate = null;
		// 0 marks the discount as not ratified. The ratification start date and timestamp stay
		// null along with it.
		ratificationUserID = 0;
		ratificationTimestamp = null;
		// 0 until the creating user is recorded.
		creationUserID = 0;
		creationTimestamp = null;
	}

	public GeneralDiscountList getGeneralDiscountList() {
		return generalDiscountList;
	}

	public void setGeneralDiscountList(GeneralDiscountList generalDiscountList) {
		this.generalDiscountList = generalDiscountList;
	}

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}

	public boolean isSoil() {
		return soil;
	}

	public void setSoil(boolean soil) {
		this.soil = soil;
	}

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

	public Date getRatificationStartDate() {
		return ratificationStartDate;
	}

	public void setRatificationStartDate(Date ratificationStartDate) {
		this.ratificationStartDate = ratificationStartDate;
	}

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
}
