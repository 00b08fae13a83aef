/*
 * Base response type that holds the result element. The XmlSeeAlso list lets a JAXB context built
 * on this class also bind the listed response subtypes, which inherit the result.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of all responses: the result of the call.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BasicResponseType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "result"
})
@XmlSeeAlso({
    TokenExchangeResponse.class,
    ManageInvoiceResponse.class,
    QueryInvoiceStatusResponse.class,
    QueryTaxpayerResponse.class,
    QueryInvoiceDataResponse.class,
    GeneralErrorResponseType.class
})
public class BasicResponseType {

    // Required in the schema; there is no setter here, so the value comes from unmarshalling.
    @XmlElement(required = true)
    protected BasicResultType result;

    public BasicResultType getResult() {
        return result;
    }
}
