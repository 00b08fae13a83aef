/*
 * Root request that carries only the route control ID whose soil count is to be processed, bound
 * by JAXB directly to the field.
 */
package obvatia.webservice.generated.xmlbindings.processsoilcountrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PROCESSSOILCOUNT: the route control whose soil count is processed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "routeControlID" })
@XmlRootElement(name = "ProcessSoilCountRequest")
public class ProcessSoilCountRequest {

    @XmlElement(name = "RouteControlID")
    protected BigInteger routeControlID;

    // Returns null when the RouteControlID element was absent; BigInteger puts no fixed range on
    // the value.
    public BigInteger getRouteControlID() {
        return routeControlID;
    }
}
