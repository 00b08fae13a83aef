/*
 * Holds the supplier's tax number, name and address for marshalling; they are set only through
 * setters and written in that order.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Supplier (issuer) of an invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierInfoType", propOrder = {
    "supplierTaxNumber",
    "supplierName",
    "supplierAddress"
})
public class SupplierInfoType {

    // All three are marked required for the schema, but the setters accept null and nothing checks
    // that they were called.
    @XmlElement(required = true)
    protected TaxNumberType supplierTaxNumber;
    @XmlElement(required = true)
    protected String supplierName;
    @XmlElement(required = true)
    protected AddressType supplierAddress;

    public void setSupplierTaxNumber(TaxNumberType value) {
        this.supplierTaxNumber = value;
    }

    public void setSupplierName(String value) {
        this.supplierName = value;
    }

    public void setSupplierAddress(AddressType value) {
        this.supplierAddress = value;
    }
}
