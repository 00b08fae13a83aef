/*
 * Pairs the normal totals with the gross amount of the invoice; both are set through setters and
 * written in that order.
 */
package obvatia.ws.taxhu.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Summary of an invoice: the normal totals and the gross amount.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SummaryType", propOrder = {
    "summaryNormal",
    "invoiceGrossAmount"
})
public class SummaryType {

    // Neither field has an XmlElement annotation, so both bind under their field names and neither
    // is marked required; a null one is left out of the output.
    protected SummaryNormalType summaryNormal;
    protected BigDecimal invoiceGrossAmount;

    public void setSummaryNormal(SummaryNormalType value) {
        this.summaryNormal = value;
    }

    public void setInvoiceGrossAmount(BigDecimal value) {
        this.invoiceGrossAmount = value;
    }
}
