/*
 * Identifies a customer by number and by several name forms. CustomerInfoDTO creates an empty one
 * in its constructor, so these fields start as 0 and null.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("MainInfo")
public class CustomerMainInfo implements Serializable {
    /**
     * This number is a primitive long, while the legacy customer number below is a String. Values
     * from an older numbering can therefore keep leading zeros or letters without conversion.
     */
    private long customerNumber;

    private String name;
    private String legacyCustomerNumber;
    private String legalName;
    private String searchName;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLegacyCustomerNumber() {
        return legacyCustomerNumber;
    }

    public void setLegacyCustomerNumber(String legacyCustomerNumber) {
        this.legacyCustomerNumber = legacyCustomerNumber;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }


}
