/*
 * Core data of an invoice: number, category, issue and delivery dates, an optional delivery
 * period, currency code and appearance. Dates are held as plain strings marked with the schema
 * date type, so the caller supplies them already formatted. The two enums are written as their
 * string values.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Number, category, dates, currency and appearance of an invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceDataType", propOrder = {
    "invoiceNumber",
    "invoiceCategory",
    "invoiceIssueDate",
    "invoiceDeliveryDate",
    "invoiceDeliveryPeriodStart",
    "invoiceDeliveryPeriodEnd",
    "currencyCode",
    "invoiceAppearance"
})
public class InvoiceDataType {

    @XmlElement(required = true)
    protected String invoiceNumber;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected InvoiceCategoryType invoiceCategory;
    // Set as a string in year-month-day form for the schema date type; nothing here parses or
    // checks it.
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected String invoiceIssueDate;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected String invoiceDeliveryDate;
    // The delivery period start and end are optional and left out when null, unlike the required
    // issue and delivery dates.
    @XmlSchemaType(name = "date")
    protected String invoiceDeliveryPeriodStart;
    @XmlSchemaType(name = "date")
    protected String invoiceDeliveryPeriodEnd;
    // Required currency code, passed through as given.
    @XmlElement(required = true)
    protected String currencyCode;
    // Required enum, written as its string value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected InvoiceAppearanceType invoiceAppearance;

    public void setInvoiceNumber(String value) {
        this.invoiceNumber = value;
    }

    public void setInvoiceCategory(InvoiceCategoryType value) {
        this.invoiceCategory = value;
    }

    public void setInvoiceIssueDate(String value) {
        this.invoiceIssueDate = value;
    }

    public void setInvoiceDeliveryDate(String value) {
        this.invoiceDeliveryDate = value;
    }

    public void setInvoiceDeliveryPeriodStart(String value) {
        this.invoiceDeliveryPeriodStart = value;
    }

    public void setInvoiceDeliveryPeriodEnd(String value) {
        this.invoiceDeliveryPeriodEnd = value;
    }

    public void setCurrencyCode(String value) {
        this.currencyCode = value;
    }

    public void setInvoiceAppearance(InvoiceAppearanceType value) {
        this.invoiceAppearance = value;
    }
}
