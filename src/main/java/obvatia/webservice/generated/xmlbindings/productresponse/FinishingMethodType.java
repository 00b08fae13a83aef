/*
 * Response-side finishing method, filled through setters and written by JAXB field access in the
 * order code, description, active, priceFactor.
 */
package obvatia.webservice.generated.xmlbindings.productresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A finishing method with its price factor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "code", "description", "active", "priceFactor" })
public class FinishingMethodType {

    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Description")
    protected String description;
    // Active and PriceFactor are primitives, so they are always written, as false and 0.0 when
    // never set; unlike the request's Boolean and Float, they cannot express absence.
    @XmlElement(name = "Active")
    protected boolean active;
    @XmlElement(name = "PriceFactor")
    protected float priceFactor;

    public void setCode(String value) {
        this.code = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public void setPriceFactor(float value) {
        this.priceFactor = value;
    }
}
