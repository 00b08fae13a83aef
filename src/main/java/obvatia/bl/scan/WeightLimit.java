package obvatia.bl.scan;

/**
 * The weight limit of a sort tub with the tolerance allowed above it; a weight of 0 means no limit.
 */
public class WeightLimit {

	private final double weight;

	private final double tolerance;

	public WeightLimit(double weight) {
		this(weight, 0);
	}

	public WeightLimit(double weight, double tolerance) {
		this.weight = weight;
		this.tolerance = tolerance;
	}

	/**
	 * A negative weight also means no limit.
	 */
	public boolean isWeightDefined() {
		return weight > 0;
	}

	public double getWeight() {
		return weight;
	}

	/**
	 * Example: weight 12.5 with tolerance 0.5 gives 13.0; with weight 0 only the tolerance is
	 * returned.
	 */
	public double getMaximumWeightWithTolerance() {
		return weight + tolerance;
	}
}
