package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * One part of a first delivery scheme: the share of the first delivery that goes out in this
 * split, and how many days after the start of the first delivery it goes out.
 */
public class FirstDeliverySchemeSplit extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private FirstDeliveryScheme firstDeliveryScheme;

	private int splitNumber;

	private double percentage;

	private int daysAfterStart;

	public FirstDeliverySchemeSplit() {
		super();
		fillDefaultValues();
	}

	public FirstDeliverySchemeSplit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		firstDeliveryScheme = null;
		splitNumber = 0;
		percentage = 0;
		daysAfterStart = 0;
	}

	public FirstDeliveryScheme getFirstDeliveryScheme() {
		return firstDeliveryScheme;
	}

	/**
	 * Only sets the back reference; the split is not added to the scheme's list of splits, which
	 * is kept apart.
	 */
	public void setFirstDeliveryScheme(FirstDeliveryScheme firstDeliveryScheme) {
		this.firstDeliveryScheme = firstDeliveryScheme;
	}

	public int getSplitNumber() {
		return splitNumber;
	}

	public void setSplitNumber(int splitNumber) {
		this.splitNumber = splitNumber;
	}

	public double getPercentage() {
		return percentage;
	}

	/**
	 * A share of the scheme's basis; no range is checked here, and a new split starts at 0.
	 */
	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public int getDaysAfterStart() {
		return daysAfterStart;
	}

	/**
	 * Counted in days from the start of the first delivery, so 0 means the start day.
	 */
	public void setDaysAfterStart(int daysAfterStart) {
		this.daysAfterStart = daysAfterStart;
	}
}
