/*
 * Named XML type AddressType, which other web-service documents reuse, holding six optional text
 * parts of a postal address. JAXB reads and writes the fields directly, and the getter and setter
 * pairs give callers plain access to them.
 */
package obvatia.webservice.generated.xmlbindings.abswebgenerictypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Postal address used by the web-service documents.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressType", propOrder = {"street", "street2", "zipcode", "city", "state", "county"})
public class AddressType {

    // When written, elements follow the propOrder sequence Street, Street2, Zipcode, City, State,
    // County; each missing element leaves its field null.
    @XmlElement(name = "Street")
    protected String street;
    @XmlElement(name = "Street2")
    protected String street2;
    @XmlElement(name = "Zipcode")
    protected String zipcode;
    @XmlElement(name = "City")
    protected String city;
    // State and County are kept as free text, and no value is checked here.
    @XmlElement(name = "State")
    protected String state;
    @XmlElement(name = "County")
    protected String county;

    public String getStreet() {
        return street;
    }

    public void setStreet(String value) {
        this.street = value;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String value) {
        this.street2 = value;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String value) {
        this.zipcode = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String value) {
        this.county = value;
    }
}
