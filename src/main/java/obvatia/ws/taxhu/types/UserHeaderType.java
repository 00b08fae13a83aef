/*
 * Builds the user part of a request header for marshalling. The four values are set through
 * setters only and are written in the order login, password hash, tax number, request signature.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * User part of a request header: login, password hash, tax number and the request signature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserHeaderType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "login",
    "passwordHash",
    "taxNumber",
    "requestSignature"
})
public class UserHeaderType {

    @XmlElement(required = true)
    protected String login;
    // Stored as given: the caller passes the hash and, below, the signature already computed,
    // because nothing in this class hashes or signs.
    @XmlElement(required = true)
    protected String passwordHash;
    @XmlElement(required = true)
    protected String taxNumber;
    @XmlElement(required = true)
    protected String requestSignature;

    public void setLogin(String value) {
        this.login = value;
    }

    public void setPasswordHash(String value) {
        this.passwordHash = value;
    }

    public void setTaxNumber(String value) {
        this.taxNumber = value;
    }

    public void setRequestSignature(String value) {
        this.requestSignature = value;
    }
}
