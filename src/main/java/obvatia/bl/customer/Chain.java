package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A chain of customers (customers that belong to one organisation), with the percentages of the
 * internal calculation for laundry (LOG) and for customer-owned garments (COG). A percentage of
 * -999 is not set.
 */
public class Chain extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The value of a percentage that is not set.
	 */
	public static final double NOT_SET = -999;

	private String code;

	private String name;

	/**
	 * The laundry (LOG) percentage, kept apart from the customer-owned garments (COG) one below.
	 */
	private double internalCalcPercentageLog;

	private double internalCalcPercentageCog;

	public Chain() {
		super();
		fillDefaultValues();
	}

	public Chain(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		name = null;
		// Both percentages start unset rather than at 0, so a stored 0 is a real percentage.
		internalCalcPercentageLog = NOT_SET;
		internalCalcPercentageCog = NOT_SET;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getInternalCalcPercentageLog() {
		return internalCalcPercentageLog;
	}

	public void setInternalCalcPercentageLog(double internalCalcPercentageLog) {
		this.internalCalcPercentageLog = internalCalcPercentageLog;
	}

	public double getInternalCalcPercentageCog() {
		return internalCalcPercentageCog;
	}

	public void setInternalCalcPercentageCog(double internalCalcPercentageCog) {
		this.internalCalcPercentageCog = internalCalcPercentageCog;
	}
}
