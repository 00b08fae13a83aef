/*
 * Binds the XML request for one invoice payment made through a credit card portal: customer,
 * invoice, transaction type code, amount, payment date, reference and remark. JAXB accesses the
 * fields directly and writes them in propOrder order. There are no setters, so the values are read
 * after unmarshalling.
 */
package obvatia.webservice.generated.xmlbindings.creditcardportalrequest;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * Request document CREDITCARDPORTAL: a payment of an invoice of a customer made on the credit card portal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "invoiceNumber", "aRTransactionTypeCode", "amount", "paymentDate", "reference", "remark"})
@XmlRootElement(name = "CreditCardPortalRequest")
public class CreditCardPortalRequest {

    // CustomerNumber is a primitive long and reads 0 if never set. InvoiceNumber is a boxed Long,
    // so it stays null when the element is absent.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "InvoiceNumber")
    protected Long invoiceNumber;
    @XmlElement(name = "ARTransactionTypeCode")
    protected String aRTransactionTypeCode;
    // BigDecimal keeps the amount's decimal digits exactly, with no binary floating-point
    // rounding.
    @XmlElement(name = "Amount")
    protected BigDecimal amount;
    @XmlElement(name = "PaymentDate")
    protected DateTimeStampType paymentDate;
    @XmlElement(name = "Reference")
    protected String reference;
    @XmlElement(name = "Remark")
    protected String remark;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public Long getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getARTransactionTypeCode() {
        return aRTransactionTypeCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public DateTimeStampType getPaymentDate() {
        return paymentDate;
    }

    public String getReference() {
        return reference;
    }

    public String getRemark() {
        return remark;
    }
}
