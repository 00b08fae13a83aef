/*
 * Customer block of an invoice head: tax number, name and address, written in that order and only
 * when set.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Customer of an invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerInfoType", propOrder = {
    "customerTaxNumber",
    "customerName",
    "customerAddress"
})
public class CustomerInfoType {

    // Element names follow the field names, since no XmlElement name is given.
    protected TaxNumberType customerTaxNumber;
    protected String customerName;
    protected AddressType customerAddress;

    public void setCustomerTaxNumber(TaxNumberType value) {
        this.customerTaxNumber = value;
    }

    public void setCustomerName(String value) {
        this.customerName = value;
    }

    public void setCustomerAddress(AddressType value) {
        this.customerAddress = value;
    }
}
