package obvatia.bl.billing;

import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.SizeDefinition;

import java.io.Serializable;

/**
 * The key of the wash lines invoiced on the basis of soil: the lines are grouped by size
 * definition and distribution point (compared by their IDs; a missing one counts as ID -1).
 */
public class ObjectKeyValueForSDL implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The references are final, but equality uses the IDs of the referenced objects at call time.
	 * If an ID changes while the key is in a hash map, lookups for it fail.
	 */
	private final SizeDefinition sizeDefinition;

	private final DistributionPoint distributionPoint;

	public ObjectKeyValueForSDL(SizeDefinition sizeDefinition, DistributionPoint distributionPoint) {
		this.sizeDefinition = sizeDefinition;
		this.distributionPoint = distributionPoint;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	/**
	 * A missing size definition counts as ID -1, so two keys without one are equal. Such a key
	 * also equals one whose size definition has ID -1.
	 */
	private long sizeDefinitionID() {
		return sizeDefinition != null ? sizeDefinition.getID() : -1L;
	}

	private long distributionPointID() {
		return distributionPoint != null ? distributionPoint.getID() : -1L;
	}

	@Override
	public boolean equals(Object obj) {
		// This also rejects null. Because the class is not final, an instance of a subclass can be
		// equal.
		if (!(obj instanceof ObjectKeyValueForSDL)) {
			return false;
		}
		ObjectKeyValueForSDL other = (ObjectKeyValueForSDL) obj;
		return sizeDefinitionID() == other.sizeDefinitionID() && distributionPointID() == other.distributionPointID();
	}

	@Override
	public int hashCode() {
		// Example: IDs 2 and 5 give 2 * 31 + 5 = 67.
		return Long.hashCode(sizeDefinitionID()) * 31 + Long.hashCode(distributionPointID());
	}
}
