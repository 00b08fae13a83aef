/*
 * Holds a customer's EDI contact and reference data as a serializable bean that Swagger documents
 * as EDIInfo, with one getter and setter per field and no logic beyond storing values.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("EDIInfo")
public class CustomerEDIInfo implements Serializable {

    /**
     * A long, so an unset contact number reads 0, while the three String fields read null until
     * set; the number and the name are stored separately and not kept in step.
     */
    private long ediContactPersonNumber;
    private String ediContactPersonName;
    private String requisitionNumber;
    private String accountingString;

    public long getEdiContactPersonNumber() {
        return ediContactPersonNumber;
    }

    public void setEdiContactPersonNumber(long ediContactPersonNumber) {
        this.ediContactPersonNumber = ediContactPersonNumber;
    }

    public String getEdiContactPersonName() {
        return ediContactPersonName;
    }

    public void setEdiContactPersonName(String ediContactPersonName) {
        this.ediContactPersonName = ediContactPersonName;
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
}
