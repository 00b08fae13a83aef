/*
 * Binds a request listing soil count IDs as repeated SoilCountID elements, each read as a whole
 * number of any size.
 */
package obvatia.webservice.generated.xmlbindings.transfersoilrequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the transfer-soil web service: the soil counts to transfer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"soilCountID"})
@XmlRootElement(name = "TransferSoilRequest")
public class TransferSoilRequest {

	@XmlElement(name = "SoilCountID")
	protected List<BigInteger> soilCountID;

	// Creates the list on first call and returns it live; a request with no SoilCountID elements
	// yields an empty list, never null.
	public List<BigInteger> getSoilCountID() {
		if (soilCountID == null) {
			soilCountID = new ArrayList<>();
		}
		return soilCountID;
	}
}
