/*
 * Root request that names a wearer by customer, wearer and sequence number and carries product and
 * size entries, each with a new inactive date. Callers set the three numbers, then add
 * EndDateChange entries to the list from getEndDateChange. JAXB marshals the fields directly in
 * propOrder.
 */
package obvatia.webservice.generated.xmlbindings.wearerinventoryenddatechangerequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the wearer inventory end date change web service: new dates inactive of products of a wearer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "wearerNumber", "sequenceNumber", "endDateChange"})
@XmlRootElement(name = "WearerInventoryEndDateChangeRequest")
public class WearerInventoryEndDateChangeRequest {

	// The three identifying numbers are primitive longs, so each is always written and is 0 if
	// never set.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "WearerNumber")
	protected long wearerNumber;
	@XmlElement(name = "SequenceNumber")
	protected long sequenceNumber;
	@XmlElement(name = "EndDateChange")
	protected List<EndDateChange> endDateChange;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long value) {
		this.customerNumber = value;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(long value) {
		this.wearerNumber = value;
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(long value) {
		this.sequenceNumber = value;
	}

	// Creates the list lazily and returns the live list; each entry added becomes one
	// EndDateChange element, and an empty list writes none.
	public List<EndDateChange> getEndDateChange() {
		if (endDateChange == null) {
			endDateChange = new ArrayList<>();
		}
		return endDateChange;
	}

	/** The new date inactive of a product and size. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"productCode", "sizeCode", "dateInactive"})
	public static class EndDateChange {

		@XmlElement(name = "ProductCode")
		protected String productCode;
		@XmlElement(name = "SizeCode")
		protected String sizeCode;
		// Shared generic date type; a null value leaves the DateInactive element out.
		@XmlElement(name = "DateInactive")
		protected DateTimeStampType dateInactive;

		public String getProductCode() {
			return productCode;
		}

		public void setProductCode(String value) {
			this.productCode = value;
		}

		public String getSizeCode() {
			return sizeCode;
		}

		public void setSizeCode(String value) {
			this.sizeCode = value;
		}

		public DateTimeStampType getDateInactive() {
			return dateInactive;
		}

		public void setDateInactive(DateTimeStampType value) {
			this.dateInactive = value;
		}
	}
}
