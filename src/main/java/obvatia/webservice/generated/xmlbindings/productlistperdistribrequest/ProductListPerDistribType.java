/*
 * Binds one product line of a distribution point: its key, scalar settings and a repeating list of
 * per-day norm stock entries. JAXB reads and writes all of them directly through the fields.
 */
package obvatia.webservice.generated.xmlbindings.productlistperdistribrequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A product line of a distribution point with count sequence, ordering method and norm stock per day.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pldpd", "countSequence", "orderingMethod", "holidayUsageFactor", "normStockAmount"
})
public class ProductListPerDistribType {

    // The field is named pldpd but maps to the PLDPD element, and propOrder refers to it by the
    // field name.
    @XmlElement(name = "PLDPD")
    protected UniquePLPDPType pldpd;
    @XmlElement(name = "CountSequence")
    protected BigInteger countSequence;
    @XmlElement(name = "OrderingMethod")
    protected BigInteger orderingMethod;
    // Long rather than long, so a missing HolidayUsageFactor stays null instead of turning into 0.
    @XmlElement(name = "HolidayUsageFactor")
    protected Long holidayUsageFactor;
    @XmlElement(name = "NormStockAmount")
    protected List<NormStockAmountType> normStockAmount;

    public UniquePLPDPType getPLDPD() {
        return pldpd;
    }

    public void setPLDPD(UniquePLPDPType value) {
        this.pldpd = value;
    }

    public BigInteger getCountSequence() {
        return countSequence;
    }

    public void setCountSequence(BigInteger value) {
        this.countSequence = value;
    }

    public BigInteger getOrderingMethod() {
        return orderingMethod;
    }

    public void setOrderingMethod(BigInteger value) {
        this.orderingMethod = value;
    }

    public Long getHolidayUsageFactor() {
        return holidayUsageFactor;
    }

    public void setHolidayUsageFactor(Long value) {
        this.holidayUsageFactor = value;
    }

    // Returns the live list, creating it if needed; entries added here are written as repeated
    // NormStockAmount elements in list order.
    public List<NormStockAmountType> getNormStockAmount() {
        if (normStockAmount == null) {
            normStockAmount = new ArrayList<NormStockAmountType>();
        }
        return this.normStockAmount;
    }

    // Drops the list; the next getNormStockAmount call starts a new empty one, and until then no
    // NormStockAmount elements are marshalled.
    public void unsetNormStockAmount() {
        this.normStockAmount = null;
    }
}
