package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Data of a document proving payment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentEvidenceDocumentDataType", propOrder = {})
public class PaymentEvidenceDocumentDataType {
}
