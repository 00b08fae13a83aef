/*
 * Immutable pair of a size definition ID and a wearer employment ID whose equality and hash cover
 * both values, so it can key maps or sets.
 */
package obvatia.bl.invgen.line.rent.rentbm1cpwmax;

public class SizeWearerEmploymentDTO {
    private long sizeDefinitionID;
    private long wearerEmploymentID;

    public SizeWearerEmploymentDTO(long sizeDefinitionID, long wearerEmploymentID) {
        this.sizeDefinitionID = sizeDefinitionID;
        this.wearerEmploymentID = wearerEmploymentID;
    }

    public long getSizeDefinitionID() {
        return sizeDefinitionID;
    }

    public long getWearerEmploymentID() {
        return wearerEmploymentID;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Folds each 64-bit ID into 32 bits by XOR-ing its high and low halves, the same way
        // Long.hashCode does, so IDs above the int range still spread across buckets.
        result = PRIME * result + (int) (sizeDefinitionID ^ (sizeDefinitionID >>> 32));
        result = PRIME * result + (int) (wearerEmploymentID ^ (wearerEmploymentID >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SizeWearerEmploymentDTO)) return false;
        final SizeWearerEmploymentDTO other = (SizeWearerEmploymentDTO) obj;
        return sizeDefinitionID == other.sizeDefinitionID && wearerEmploymentID == other.wearerEmploymentID;
    }
}
