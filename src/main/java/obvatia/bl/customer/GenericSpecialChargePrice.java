package obvatia.bl.customer;

import obvatia.bl.billing.SpecialCharge;

/**
 * Base of the prices of a special charge. A special charge is charged at the price, or at a
 * percentage of the amount it is charged on, kept between the minimum and the maximum amount.
 */
public abstract class GenericSpecialChargePrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	private SpecialCharge specialCharge;

	/**
	 * Percentage of the amount it is charged on: 5 on 200.00 gives 10.00, which is then held
	 * between minimumAmount and maximumAmount.
	 */
	private double percentage;

	private double minimumAmount;

	private double maximumAmount;

	public GenericSpecialChargePrice() {
		super();
	}

	public GenericSpecialChargePrice(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// Chains first, so that price, start date, priority and list are reset along with the
		// charge fields.
		super.fillDefaultValues();
		specialCharge = null;
		percentage = 0;
		minimumAmount = 0;
		maximumAmount = 0;
	}

	public SpecialCharge getSpecialCharge() {
		return specialCharge;
	}

	public void setSpecialCharge(SpecialCharge specialCharge) {
		this.specialCharge = specialCharge;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public double getMinimumAmount() {
		return minimumAmount;
	}

	public void setMinimumAmount(double minimumAmount) {
		this.minimumAmount = minimumAmount;
	}

	public double getMaximumAmount() {
		return maximumAmount;
	}

	public void setMaximumAmount(double maximumAmount) {
		this.maximumAmount = maximumAmount;
	}
}
