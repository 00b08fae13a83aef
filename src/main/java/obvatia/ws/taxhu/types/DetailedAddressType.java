/*
 * Address parts in a fixed order: country code, region, postal code, city, street name, public
 * place category and number. The schema requires five of them; region and number are optional. The
 * setters store strings without checks.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Address split into its parts.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DetailedAddressType", propOrder = {
    "countryCode",
    "region",
    "postalCode",
    "city",
    "streetName",
    "publicPlaceCategory",
    "number"
})
public class DetailedAddressType {

    // Required only in the schema. A null value is still simply left out on marshal, so the caller
    // has to set it for the output to match the schema.
    @XmlElement(required = true)
    protected String countryCode;
    // Optional element, left out when null.
    protected String region;
    @XmlElement(required = true)
    protected String postalCode;
    @XmlElement(required = true)
    protected String city;
    @XmlElement(required = true)
    protected String streetName;
    @XmlElement(required = true)
    protected String publicPlaceCategory;
    protected String number;

    public void setCountryCode(String value) {
        this.countryCode = value;
    }

    public void setRegion(String value) {
        this.region = value;
    }

    public void setPostalCode(String value) {
        this.postalCode = value;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public void setStreetName(String value) {
        this.streetName = value;
    }

    public void setPublicPlaceCategory(String value) {
        this.publicPlaceCategory = value;
    }

    public void setNumber(String value) {
        this.number = value;
    }
}
