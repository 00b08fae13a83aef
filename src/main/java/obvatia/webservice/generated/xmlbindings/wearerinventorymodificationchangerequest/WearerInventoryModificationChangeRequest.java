/*
 * Root request that names a wearer by customer, wearer and sequence number, adds a flag code, free
 * text and flag action, and lists product and size entries with their modifications. The data
 * nests three levels: the request holds ModificationChange entries, and each of those holds
 * Modification entries with a group code and a code. Each list is created on the first call to its
 * getter and filled through the returned list. JAXB writes the fields directly in propOrder.
 */
package obvatia.webservice.generated.xmlbindings.wearerinventorymodificationchangerequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the wearer inventory modification change web service: new modifications of products of a wearer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "wearerNumber", "sequenceNumber", "flagCode", "freeText", "flagAction", "modificationChange"})
@XmlRootElement(name = "WearerInventoryModificationChangeRequest")
public class WearerInventoryModificationChangeRequest {

	// Primitive longs: always written, and 0 when never set.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "WearerNumber")
	protected long wearerNumber;
	@XmlElement(name = "SequenceNumber")
	protected long sequenceNumber;
	// FlagCode, FreeText and FlagAction are plain strings with no checks; a null one leaves its
	// element out.
	@XmlElement(name = "FlagCode")
	protected String flagCode;
	@XmlElement(name = "FreeText")
	protected String freeText;
	@XmlElement(name = "FlagAction")
	protected String flagAction;
	@XmlElement(name = "ModificationChange")
	protected List<ModificationChange> modificationChange;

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

	public String getFlagCode() {
		return flagCode;
	}

	public void setFlagCode(String value) {
		this.flagCode = value;
	}

	public String getFreeText() {
		return freeText;
	}

	public void setFreeText(String value) {
		this.freeText = value;
	}

	public String getFlagAction() {
		return flagAction;
	}

	public void setFlagAction(String value) {
		this.flagAction = value;
	}

	// Returns the live list, creating it if needed; each entry is written as one
	// ModificationChange element.
	public List<ModificationChange> getModificationChange() {
		if (modificationChange == null) {
			modificationChange = new ArrayList<>();
		}
		return modificationChange;
	}

	/** The modifications of a product and size. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"productCode", "sizeCode", "modification"})
	public static class ModificationChange {

		@XmlElement(name = "ProductCode")
		protected String productCode;
		@XmlElement(name = "SizeCode")
		protected String sizeCode;
		// Several Modification elements may follow one product and size, one per list entry.
		@XmlElement(name = "Modification")
		protected List<Modification> modification;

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

		// Same lazy pattern as the outer list: call this and add to the result. For example, two
		// entries give two Modification elements under this ModificationChange.
		public List<Modification> getModification() {
			if (modification == null) {
				modification = new ArrayList<>();
			}
			return modification;
		}

		/** A modification by group and code. */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {"modificationGroupCode", "modificationCode"})
		public static class Modification {

			// Group code and code are written in that order; either may be null, which leaves out
			// just that element.
			@XmlElement(name = "ModificationGroupCode")
			protected String modificationGroupCode;
			@XmlElement(name = "ModificationCode")
			protected String modificationCode;

			public String getModificationGroupCode() {
				return modificationGroupCode;
			}

			public void setModificationGroupCode(String value) {
				this.modificationGroupCode = value;
			}

			public String getModificationCode() {
				return modificationCode;
			}

			public void setModificationCode(String value) {
				this.modificationCode = value;
			}
		}
	}
}
