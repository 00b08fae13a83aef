/*
 * Invoice head that groups supplier, customer and invoice data in that order. The schema requires
 * the supplier and invoice data, while the customer block may be left out.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Head of an invoice: supplier, customer and invoice data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceHeadType", propOrder = {
    "supplierInfo",
    "customerInfo",
    "invoiceData"
})
public class InvoiceHeadType {

    @XmlElement(required = true)
    protected SupplierInfoType supplierInfo;
    // Optional: a null customer leaves the customerInfo element out entirely.
    protected CustomerInfoType customerInfo;
    @XmlElement(required = true)
    protected InvoiceDataType invoiceData;

    public void setSupplierInfo(SupplierInfoType value) {
        this.supplierInfo = value;
    }

    public void setCustomerInfo(CustomerInfoType value) {
        this.customerInfo = value;
    }

    public void setInvoiceData(InvoiceDataType value) {
        this.invoiceData = value;
    }
}
