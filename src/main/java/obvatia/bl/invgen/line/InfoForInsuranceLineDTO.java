/*
 * Holds the subtype and description for an insurance invoice line; the constructor takes the
 * subtype first, and both values can be changed later through setters.
 */
package obvatia.bl.invgen.line;

public class InfoForInsuranceLineDTO {
    private String description;
    private int invLineSubType;

    public InfoForInsuranceLineDTO(int invLineSubType, String description) {
        this.invLineSubType = invLineSubType;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getInvLineSubType() {
        return invLineSubType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInvLineSubType(int invLineSubType) {
        this.invLineSubType = invLineSubType;
    }
}
