package obvatia.dto;

import java.io.Serializable;

/**
 * The residual value of an item taken out of circulation, as the percentage of its price still to
 * be charged.
 */
public class ResidualValueAmtPerc implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double percentage;

	/**
	 * Stored unchecked; the class sets no range or scale for the percentage.
	 */
	public ResidualValueAmtPerc(double percentage) {
		this.percentage = percentage;
	}

	public double getPercentage() {
		return percentage;
	}
}
