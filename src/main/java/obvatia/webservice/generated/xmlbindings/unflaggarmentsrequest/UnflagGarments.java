/*
 * Pairs one flag code with the garments it applies to; JAXB fills both fields on unmarshalling,
 * and there are no setters for Java callers.
 */
package obvatia.webservice.generated.xmlbindings.unflaggarmentsrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** The flag to take off the garments listed. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"flagCode", "uniqueItem"})
public class UnflagGarments {

	@XmlElement(name = "FlagCode")
	protected String flagCode;
	@XmlElement(name = "UniqueItem")
	protected List<UniqueItem> uniqueItem;

	public String getFlagCode() {
		return flagCode;
	}

	// Returns the live list, empty rather than null when no UniqueItem elements were sent.
	public List<UniqueItem> getUniqueItem() {
		if (uniqueItem == null) {
			uniqueItem = new ArrayList<>();
		}
		return uniqueItem;
	}
}
