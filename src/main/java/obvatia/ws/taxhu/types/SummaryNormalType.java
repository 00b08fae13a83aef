/*
 * Binds the totals of a normal invoice by field access, and writes them in propOrder sequence: the
 * per-rate list first, then the net, VAT and HUF VAT amounts. Callers fill the list through its
 * getter and the amounts through setters.
 */
package obvatia.ws.taxhu.types;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Totals of a normal invoice, with the totals per VAT rate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SummaryNormalType", propOrder = {
    "summaryByVatRate",
    "invoiceNetAmount",
    "invoiceVatAmount",
    "invoiceVatAmountHUF"
})
public class SummaryNormalType {

    // Marked required for the schema, but nothing in this class checks that any of the four
    // elements is set.
    @XmlElement(required = true)
    protected List<SummaryByVatRateType> summaryByVatRate;
    @XmlElement(required = true)
    protected BigDecimal invoiceNetAmount;
    @XmlElement(required = true)
    protected BigDecimal invoiceVatAmount;
    @XmlElement(required = true)
    protected BigDecimal invoiceVatAmountHUF;

    // Creates the list on the first call, so this never returns null. Callers add their rates to
    // this same list, and it is the list that gets marshalled.
    public List<SummaryByVatRateType> getSummaryByVatRate() {
        if (summaryByVatRate == null) {
            summaryByVatRate = new ArrayList<>();
        }
        return summaryByVatRate;
    }

    public void setInvoiceNetAmount(BigDecimal value) {
        this.invoiceNetAmount = value;
    }

    // The VAT amount is the only total read back here.
    public BigDecimal getInvoiceVatAmount() {
        return invoiceVatAmount;
    }

    public void setInvoiceVatAmount(BigDecimal value) {
        this.invoiceVatAmount = value;
    }

    public void setInvoiceVatAmountHUF(BigDecimal value) {
        this.invoiceVatAmountHUF = value;
    }
}
