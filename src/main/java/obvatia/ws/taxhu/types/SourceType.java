package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Channel through which an invoice was submitted.
 */
@XmlType(name = "SourceType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
@XmlEnum
public enum SourceType {
}
