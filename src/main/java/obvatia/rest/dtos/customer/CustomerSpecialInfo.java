/*
 * Holds two special customer codes, a price concern code and an invoice coupling code, as nullable
 * strings.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("SpecialInfo")
public class CustomerSpecialInfo implements Serializable {

    /**
     * No format or existence check is made on either code; null means not set.
     */
    private String priceConcernCode;

    private String invoiceCouplingCode;

    public String getPriceConcernCode() {
        return priceConcernCode;
    }

    public void setPriceConcernCode(String priceConcernCode) {
        this.priceConcernCode = priceConcernCode;
    }

    public String getInvoiceCouplingCode() {
        return invoiceCouplingCode;
    }

    public void setInvoiceCouplingCode(String invoiceCouplingCode) {
        this.invoiceCouplingCode = invoiceCouplingCode;
    }
}
