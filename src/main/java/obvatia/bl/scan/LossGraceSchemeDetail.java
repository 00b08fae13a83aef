/*
 * One detail line of a grace scheme: a reference back to its scheme plus a day count and a
 * whole-number percentage. Its only constructor calls fillDefaultValues, which sets the scheme to
 * null and both numbers to 0.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A line of a loss grace scheme: the percentage of the loss charged from a number of days missing on.
 */
public class LossGraceSchemeDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private LossGraceScheme lossGraceScheme;

	private int numberOfDays;

	private int percentage;

	public LossGraceSchemeDetail() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		lossGraceScheme = null;
		numberOfDays = 0;
		percentage = 0;
	}

	public LossGraceScheme getLossGraceScheme() {
		return lossGraceScheme;
	}

	public void setLossGraceScheme(LossGraceScheme lossGraceScheme) {
		this.lossGraceScheme = lossGraceScheme;
	}

	public int getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(int numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	/**
	 * Builds a label such as "LossGraceSchemeDetail 12/30: 50%" for scheme ID 12, 30 days and 50
	 * percent; a detail with no scheme shows -1 as its scheme ID.
	 */
	@Override
	public String toString() {
		return "LossGraceSchemeDetail " + (lossGraceScheme != null ? lossGraceScheme.getID() : -1) + "/" + numberOfDays + ": " + percentage + "%";
	}
}
