package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Optional description of the sending software in a request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SoftwareType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {})
public class SoftwareType {
}
