/*
 * Maps the root FullPaymentOnDeliveryRequest element to a bill-to customer number and a full
 * payment flag, both set directly by JAXB and read through getters.
 */
package obvatia.webservice.generated.xmlbindings.fullpaymentondeliveryrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the full payment on delivery web service: the flag for a bill-to customer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"billToCustomerNumber", "fullPaymentOnDelivery"})
@XmlRootElement(name = "FullPaymentOnDeliveryRequest")
public class FullPaymentOnDeliveryRequest {

	// Both fields are primitive, so missing elements read as 0 and false and cannot be told apart
	// from explicit values.
	@XmlElement(name = "BillToCustomerNumber")
	protected long billToCustomerNumber;
	@XmlElement(name = "FullPaymentOnDelivery")
	protected boolean fullPaymentOnDelivery;

	public long getBillToCustomerNumber() {
		return billToCustomerNumber;
	}

	public boolean isFullPaymentOnDelivery() {
		return fullPaymentOnDelivery;
	}
}
