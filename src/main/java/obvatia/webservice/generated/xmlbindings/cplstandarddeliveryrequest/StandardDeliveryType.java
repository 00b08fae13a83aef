/*
 * Holds one standard delivery of a distribution point: customer, department and point numbers,
 * transport article and plant department codes, quantity, truck load position and five delivery
 * flags, written in the propOrder sequence. Only the customer number is a primitive, so it is
 * always written. Every other field is a reference that is omitted from the XML when null. The
 * response's StandardDeliveryIDType reuses this same class.
 */
package obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A standard delivery of a distribution point: transport article, quantity, truck load position and the delivery options.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "departmentNumber", "distributionPointNumber", "transportArticleCode", "plantDepartmentCode", "deliverSterile", "numberOfTransportArticles", "truckLoadPosition", "cleanReturn", "generateZeroLines", "correctShortages", "correctOverdeliveries"})
public class StandardDeliveryType {

    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    // BigInteger has no size limit, so a DepartmentNumber too large for a long still binds; when
    // converting, note that longValueExact throws ArithmeticException if the value does not fit.
    @XmlElement(name = "DepartmentNumber")
    protected BigInteger departmentNumber;
    @XmlElement(name = "DistributionPointNumber")
    protected Long distributionPointNumber;
    @XmlElement(name = "TransportArticleCode")
    protected String transportArticleCode;
    @XmlElement(name = "PlantDepartmentCode")
    protected String plantDepartmentCode;
    // Each flag here and below is a boxed Boolean, so an absent flag reads as null, which is
    // distinct from false.
    @XmlElement(name = "DeliverSterile")
    protected Boolean deliverSterile;
    // The quantity is held as a BigInteger, and this class stores whatever value is set without
    // range checking.
    @XmlElement(name = "NumberOfTransportArticles")
    protected BigInteger numberOfTransportArticles;
    @XmlElement(name = "TruckLoadPosition")
    protected String truckLoadPosition;
    @XmlElement(name = "CleanReturn")
    protected Boolean cleanReturn;
    @XmlElement(name = "GenerateZeroLines")
    protected Boolean generateZeroLines;
    @XmlElement(name = "CorrectShortages")
    protected Boolean correctShortages;
    @XmlElement(name = "CorrectOverdeliveries")
    protected Boolean correctOverdeliveries;

    // Returns 0 when the element was absent on reading, because the field is a primitive long.
    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    public BigInteger getDepartmentNumber() {
        return departmentNumber;
    }

    public void setDepartmentNumber(BigInteger value) {
        this.departmentNumber = value;
    }

    public Long getDistributionPointNumber() {
        return distributionPointNumber;
    }

    public void setDistributionPointNumber(Long value) {
        this.distributionPointNumber = value;
    }

    public String getTransportArticleCode() {
        return transportArticleCode;
    }

    public void setTransportArticleCode(String value) {
        this.transportArticleCode = value;
    }

    public String getPlantDepartmentCode() {
        return plantDepartmentCode;
    }

    public void setPlantDepartmentCode(String value) {
        this.plantDepartmentCode = value;
    }

    // Returns the boxed value, which is null when DeliverSterile was absent. Using it directly in
    // a condition unboxes it and throws NullPointerException, so compare with Boolean.TRUE.equals
    // instead.
    public Boolean isDeliverSterile() {
        return deliverSterile;
    }

    public void setDeliverSterile(Boolean value) {
        this.deliverSterile = value;
    }

    public BigInteger getNumberOfTransportArticles() {
        return numberOfTransportArticles;
    }

    public void setNumberOfTransportArticles(BigInteger value) {
        this.numberOfTransportArticles = value;
    }

    public String getTruckLoadPosition() {
        return truckLoadPosition;
    }

    public void setTruckLoadPosition(String value) {
        this.truckLoadPosition = value;
    }

    // The same null rule as isDeliverSterile applies to this getter and the three flag getters
    // below.
    public Boolean isCleanReturn() {
        return cleanReturn;
    }

    public void setCleanReturn(Boolean value) {
        this.cleanReturn = value;
    }

    public Boolean isGenerateZeroLines() {
        return generateZeroLines;
    }

    public void setGenerateZeroLines(Boolean value) {
        this.generateZeroLines = value;
    }

    public Boolean isCorrectShortages() {
        return correctShortages;
    }

    public void setCorrectShortages(Boolean value) {
        this.correctShortages = value;
    }

    public Boolean isCorrectOverdeliveries() {
        return correctOverdeliveries;
    }

    public void setCorrectOverdeliveries(Boolean value) {
        this.correctOverdeliveries = value;
    }
}
