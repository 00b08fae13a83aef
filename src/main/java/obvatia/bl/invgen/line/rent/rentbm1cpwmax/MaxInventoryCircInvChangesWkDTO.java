/*
 * Value holder for a maximum inventory, a circulating inventory and a changes-per-week count, with
 * equality over all three numbers so instances can serve as map or set keys.
 */
package obvatia.bl.invgen.line.rent.rentbm1cpwmax;

public class MaxInventoryCircInvChangesWkDTO {
    private int maxInventory;
    private int circInventory;
    private int changesPerWeek;

    public MaxInventoryCircInvChangesWkDTO(int maxInventory, int circInventory, int changesPerWeek) {
        this.maxInventory = maxInventory;
        this.circInventory = circInventory;
        this.changesPerWeek = changesPerWeek;
    }

    /**
     * Leaves circInventory at its default of 0, so an instance built here equals a three-argument
     * one only when that one was also given 0.
     */
    public MaxInventoryCircInvChangesWkDTO(int maxInventory, int changesPerWeek) {
        this.maxInventory = maxInventory;
        this.changesPerWeek = changesPerWeek;
    }

    public int getMaxInventory() {
        return maxInventory;
    }

    public void setMaxInventory(int maxInventory) {
        this.maxInventory = maxInventory;
    }

    public int getCircInventory() {
        return circInventory;
    }

    public void setCircInventory(int circInventory) {
        this.circInventory = circInventory;
    }

    public int getChangesPerWeek() {
        return changesPerWeek;
    }

    public void setChangesPerWeek(int changesPerWeek) {
        this.changesPerWeek = changesPerWeek;
    }

    /**
     * Combines all three fields in the same set that equals compares, so equal objects hash alike;
     * changing a field through a setter while the object sits in a hash map or set makes it
     * unfindable there.
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + changesPerWeek;
        result = PRIME * result + circInventory;
        result = PRIME * result + maxInventory;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MaxInventoryCircInvChangesWkDTO)) return false;
        final MaxInventoryCircInvChangesWkDTO other = (MaxInventoryCircInvChangesWkDTO) obj;
        return changesPerWeek == other.changesPerWeek
               && circInventory == other.circInventory
               && maxInventory == other.maxInventory;
    }
}
