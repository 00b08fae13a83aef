/*
 * Root-element form of InvoiceType with no added fields, letting JAXB handle a top-level Invoice
 * element without a namespace.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Invoice")
public class Invoice
        extends InvoiceType {

}
