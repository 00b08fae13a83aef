package obvatia.bl.customer.rentbm1cpwmax;

import java.util.Objects;

/**
 * A size of a product rented by changes per week and maximum inventory, with its changes per week
 * and maximum inventory: what the rent price is looked up for. Equal for equal values, so it can
 * key a map.
 */
public class RentBm1SizeChWeekMaxDTO {

	private long sizeDefinitionID;
	private int changesPerWeek;
	private int maxInventory;

	/**
	 * Leaves all three values at 0.
	 */
	public RentBm1SizeChWeekMaxDTO() {
	}

	public RentBm1SizeChWeekMaxDTO(long sizeDefinitionID, int changesPerWeek, int maxInventory) {
		this.sizeDefinitionID = sizeDefinitionID;
		this.changesPerWeek = changesPerWeek;
		this.maxInventory = maxInventory;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public int getChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(int changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}

	public int getMaxInventory() {
		return maxInventory;
	}

	public void setMaxInventory(int maxInventory) {
		this.maxInventory = maxInventory;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// An instanceof check, so a subclass instance with the same values also counts as equal.
		if (!(obj instanceof RentBm1SizeChWeekMaxDTO)) {
			return false;
		}
		RentBm1SizeChWeekMaxDTO other = (RentBm1SizeChWeekMaxDTO) obj;
		// Any field added to this comparison must also be added to hashCode, or equal keys can
		// fall into different map buckets.
		return sizeDefinitionID == other.sizeDefinitionID && changesPerWeek == other.changesPerWeek && maxInventory == other.maxInventory;
	}

	@Override
	public int hashCode() {
		// The fields are mutable. Changing one while the object keys a map makes its entry
		// unreachable.
		return Objects.hash(sizeDefinitionID, changesPerWeek, maxInventory);
	}

	@Override
	public String toString() {
		return "size " + sizeDefinitionID + ", " + changesPerWeek + " changes per week, max " + maxInventory;
	}
}
