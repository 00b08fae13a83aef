/*
 * Root-element form of GeneralErrorResponseType that adds no fields, so JAXB can read or write a
 * top-level GeneralErrorResponse element in the API namespace.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "GeneralErrorResponse", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
public class GeneralErrorResponse
        extends GeneralErrorResponseType {

}
