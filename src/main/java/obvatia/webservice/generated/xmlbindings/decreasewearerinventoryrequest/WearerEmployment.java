/*
 * Identifies one employment of a wearer by customer number, wearer number and an optional sequence
 * number, followed by the inventory lines to decrease. It is also a root element, so it can be
 * unmarshalled on its own as well as inside DecreaseWearerInventoryRequest.
 */
package obvatia.webservice.generated.xmlbindings.decreasewearerinventoryrequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Employment of a wearer with the inventory lines to decrease. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "wearerNumber", "sequenceNumber", "wearerInventory"})
@XmlRootElement(name = "WearerEmployment")
public class WearerEmployment {

	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "WearerNumber")
	protected long wearerNumber;
	// Null when SequenceNumber is absent, unlike the two long numbers, which read as 0.
	@XmlElement(name = "SequenceNumber")
	protected BigInteger sequenceNumber;
	@XmlElement(name = "WearerInventory")
	protected List<WearerInventory> wearerInventory;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public BigInteger getSequenceNumber() {
		return sequenceNumber;
	}

	// Returns the live list, which is empty rather than null when no WearerInventory element was
	// read.
	public List<WearerInventory> getWearerInventory() {
		if (wearerInventory == null) {
			wearerInventory = new ArrayList<>();
		}
		return wearerInventory;
	}
}
