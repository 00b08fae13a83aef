/** Bindings of the customer special charge response document; its elements are qualified by the document namespace. */
@XmlSchema(namespace = "http://vendor.example/webservice/generated/xmlbindings/CustomerSpecialChargeResponse", elementFormDefault = XmlNsForm.QUALIFIED)
package obvatia.webservice.generated.xmlbindings.customerspecialchargeresponse;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
