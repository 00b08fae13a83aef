package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A range of a residual value scheme (from rangeStart up to and including rangeEnd, in weeks or
 * washes as the scheme counts) with the residual value percentage in it: a fixed percentage, or
 * one that runs linearly from the start to the end percentage over the range.
 */
public class ResValSchemeDefinition extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Definition type of a range with one fixed percentage.
	 */
	public static final int TYPE_FIXED = 1;

	/**
	 * Definition type of a range whose percentage runs linearly from the start to the end
	 * percentage.
	 */
	public static final int TYPE_LINEAR = 2;

	private ResidualValueScheme residualValueScheme;
	private int rangeStart;
	private int rangeEnd;
	private int definitionType;
	private double fixedPercentage;
	private double startPercentage;
	private double endPercentage;

	/**
	 * A new definition gets ID -1. Every field is then reset by fillDefaultValues.
	 */
	public ResValSchemeDefinition() {
		this(-1L);
	}

	public ResValSchemeDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		residualValueScheme = null;
		rangeStart = 0;
		rangeEnd = 0;
		// A new definition is fixed, so getPercentage returns fixedPercentage (0) until the type
		// and percentages are set.
		definitionType = TYPE_FIXED;
		fixedPercentage = 0;
		startPercentage = 0;
		endPercentage = 0;
	}

	public ResidualValueScheme getResidualValueScheme() {
		return residualValueScheme;
	}

	public void setResidualValueScheme(ResidualValueScheme residualValueScheme) {
		this.residualValueScheme = residualValueScheme;
	}

	public int getRangeStart() {
		return rangeStart;
	}

	public void setRangeStart(int rangeStart) {
		this.rangeStart = rangeStart;
	}

	public int getRangeEnd() {
		return rangeEnd;
	}

	public void setRangeEnd(int rangeEnd) {
		this.rangeEnd = rangeEnd;
	}

	public int getDefinitionType() {
		return definitionType;
	}

	public void setDefinitionType(int definitionType) {
		this.definitionType = definitionType;
	}

	public double getFixedPercentage() {
		return fixedPercentage;
	}

	public void setFixedPercentage(double fixedPercentage) {
		this.fixedPercentage = fixedPercentage;
	}

	public double getStartPercentage() {
		return startPercentage;
	}

	public void setStartPercentage(double startPercentage) {
		this.startPercentage = startPercentage;
	}

	public double getEndPercentage() {
		return endPercentage;
	}

	public void setEndPercentage(double endPercentage) {
		this.endPercentage = endPercentage;
	}

	/**
	 * @return true when the value (weeks or washes) lies in the range
	 */
	public boolean contains(int value) {
		// Both ends are inclusive, so a range 0 to 10 contains both 0 and 10.
		return value >= rangeStart && value <= rangeEnd;
	}

	/**
	 * @return the residual value percentage of the range for the value
	 */
	public double getPercentage(int value) {
		// Any type other than TYPE_LINEAR counts as fixed. A linear range whose end is not above
		// its start has no span to run over, so it gives its start percentage. This also keeps the
		// line below from dividing by zero.
		if (definitionType != TYPE_LINEAR || rangeEnd <= rangeStart) {
			return definitionType == TYPE_LINEAR ? startPercentage : fixedPercentage;
		}
		// Range 10 to 20, running from 80% to 40%, at value 15 gives 80 + (40 - 80) * 5 / 10 = 60.
		// The value is not clamped, so outside the range it carries on along the same line.
		return startPercentage + (endPercentage - startPercentage) * (value - rangeStart) / (double) (rangeEnd - rangeStart);
	}
}
