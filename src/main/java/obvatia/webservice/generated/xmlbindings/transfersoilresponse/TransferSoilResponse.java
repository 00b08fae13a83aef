/*
 * Binds a reply made of repeated Status elements, each a BigInteger, kept in document order.
 */
package obvatia.webservice.generated.xmlbindings.transfersoilresponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the transfer-soil web service: a status per transferred soil count. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"status"})
@XmlRootElement(name = "TransferSoilResponse")
public class TransferSoilResponse {

	@XmlElement(name = "Status")
	protected List<BigInteger> status;

	// Creates the list on first access; callers add entries to the returned list, and each becomes
	// one Status element when marshalled.
	public List<BigInteger> getStatus() {
		if (status == null) {
			status = new ArrayList<>();
		}
		return status;
	}
}
