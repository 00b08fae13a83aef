package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Registered address of a taxpayer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxpayerAddressType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {})
public class TaxpayerAddressType {
}
