/*
 * Processing states of a submitted invoice, bound in the API namespace declared on the type. Each
 * constant is read and written as its own name, for example DONE.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Processing state of a submitted invoice.
 */
@XmlType(name = "InvoiceStatusType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
@XmlEnum
public enum InvoiceStatusType {
    RECEIVED,
    PROCESSING,
    SAVED,
    DONE,
    ABORTED
}
