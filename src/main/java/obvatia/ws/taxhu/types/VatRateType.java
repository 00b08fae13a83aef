package obvatia.ws.taxhu.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * VAT rate of a line or a summary, as a fraction (0.27 for 27 %).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VatRateType", propOrder = {
    "vatPercentage"
})
public class VatRateType {

    // The value is stored as given, so callers must pass the fraction, 0.27, and not the percent,
    // 27. A null leaves the rate out.
    protected BigDecimal vatPercentage;

    public void setVatPercentage(BigDecimal value) {
        this.vatPercentage = value;
    }
}
