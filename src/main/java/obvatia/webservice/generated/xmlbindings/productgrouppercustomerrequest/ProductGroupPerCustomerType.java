/*
 * Assigns one line of a customer's product list to a product group for an activity, with an Active
 * flag. The line is keyed by customer number and by product, size definition and finishing method
 * codes. JAXB binds the fields directly and writes them in the propOrder sequence.
 */
package obvatia.webservice.generated.xmlbindings.productgrouppercustomerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The product group that a line of the product list of a customer belongs to for an activity, and whether it still does.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customerNumber", "productCode", "sizeDefinitionCode", "finishingMethodCode", "productGroupCode", "activityCode", "active"
})
public class ProductGroupPerCustomerType {

    // Marked required in the binding, but as a primitive long it holds 0 until a value is set.
    @XmlElement(name = "CustomerNumber", required = true)
    protected long customerNumber;
    // The product, size definition and finishing method codes are plain strings, each null when
    // its element is absent.
    @XmlElement(name = "ProductCode")
    protected String productCode;
    @XmlElement(name = "SizeDefinitionCode")
    protected String sizeDefinitionCode;
    @XmlElement(name = "FinishingMethodCode")
    protected String finishingMethodCode;
    @XmlElement(name = "ProductGroupCode")
    protected String productGroupCode;
    @XmlElement(name = "ActivityCode")
    protected String activityCode;
    // Boxed Boolean with three states: true, false, or null when the Active element is absent.
    @XmlElement(name = "Active")
    protected Boolean active;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String value) {
        this.productCode = value;
    }

    public String getSizeDefinitionCode() {
        return sizeDefinitionCode;
    }

    public void setSizeDefinitionCode(String value) {
        this.sizeDefinitionCode = value;
    }

    public String getFinishingMethodCode() {
        return finishingMethodCode;
    }

    public void setFinishingMethodCode(String value) {
        this.finishingMethodCode = value;
    }

    public String getProductGroupCode() {
        return productGroupCode;
    }

    public void setProductGroupCode(String value) {
        this.productGroupCode = value;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String value) {
        this.activityCode = value;
    }

    // Returns the boxed value unchanged, so it can be null. Unboxing it into a boolean without a
    // null check throws NullPointerException.
    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }
}
