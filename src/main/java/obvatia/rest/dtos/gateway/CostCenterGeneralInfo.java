/*
 * Holds the general details of a cost center as a serializable bean: a budget flag, several
 * reference strings, and the code and description of its cost center group. Values are stored and
 * returned exactly as set, with no formatting or checks.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

/**
 * POJO holding the general info of a cost center.
 *
 */
public class CostCenterGeneralInfo implements Serializable {
    /**
     * A primitive boolean, so it reads false when never set, while the string fields below read
     * null in that case.
     */
    private boolean budgetRelevant;
    private String requisitionNumber;
    private String accountingString;
    /**
     * Kept as a String rather than a number, so leading zeros and any length survive unchanged;
     * the class checks neither its format nor its check digit.
     */
    private String eanNumber;
    private String poNumber;
    private String specificSpecialCharge;

    /**
     * Group code and description are independent fields, and setting one neither looks up nor
     * changes the other.
     */
    private String costCenterGroupCode;
    private String costCenterGroupDescription;

    public boolean isBudgetRelevant() {
        return budgetRelevant;
    }

    public void setBudgetRelevant(boolean budgetRelevant) {
        this.budgetRelevant = budgetRelevant;
    }

    public String getRequisitionNumber() {
        return requisitionNumber;
    }

    public void setRequisitionNumber(String requisitionNumber) {
        this.requisitionNumber = requisitionNumber;
    }

    public String getAccountingString() {
        return accountingString;
    }

    public void setAccountingString(String accountingString) {
        this.accountingString = accountingString;
    }

    public String getEanNumber() {
        return eanNumber;
    }

    public void setEanNumber(String eanNumber) {
        this.eanNumber = eanNumber;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getSpecificSpecialCharge() {
        return specificSpecialCharge;
    }

    public void setSpecificSpecialCharge(String specificSpecialCharge) {
        this.specificSpecialCharge = specificSpecialCharge;
    }

    public String getCostCenterGroupCode() {
        return costCenterGroupCode;
    }

    public void setCostCenterGroupCode(String costCenterGroupCode) {
        this.costCenterGroupCode = costCenterGroupCode;
    }

    public String getCostCenterGroupDescription() {
        return costCenterGroupDescription;
    }

    public void setCostCenterGroupDescription(String costCenterGroupDescription) {
        this.costCenterGroupDescription = costCenterGroupDescription;
    }
}
