/*
 * Root element TokenExchangeResponse of the api namespace. On top of the basic response it carries
 * the encoded exchange token and the bounds of its validity, filled by unmarshalling through field
 * access and read through getters only.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Answer to a token exchange: the encoded exchange token and its validity window.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "encodedExchangeToken",
    "tokenValidityFrom",
    "tokenValidityTo"
})
@XmlRootElement(name = "TokenExchangeResponse", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
public class TokenExchangeResponse extends BasicResponseType {

    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", required = true)
    protected String encodedExchangeToken;
    // The validity bounds stay as the text of the answer and nothing here parses or compares them,
    // so a caller checking expiry has to parse them itself.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", required = true)
    protected String tokenValidityFrom;
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", required = true)
    protected String tokenValidityTo;

    // Returns the token still encoded, exactly as received.
    public String getEncodedExchangeToken() {
        return encodedExchangeToken;
    }

    public String getTokenValidityFrom() {
        return tokenValidityFrom;
    }

    public String getTokenValidityTo() {
        return tokenValidityTo;
    }
}
