/*
 * Holds a flag request read from the FlagGarments element: flag code, start date, free text, an
 * action string and the unique items the flag applies to. JAXB fills the fields directly, and the
 * class has only getters.
 */
package obvatia.webservice.generated.xmlbindings.flaggarmentsrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Flag to set on or remove from unique items, with start date, free text and action. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"flagCode", "startDate", "freeText", "action", "uniqueItem"})
@XmlRootElement(name = "FlagGarments")
public class FlagGarments {

	@XmlElement(name = "FlagCode")
	protected String flagCode;
	@XmlElement(name = "StartDate")
	protected DateTimeStampType startDate;
	@XmlElement(name = "FreeText")
	protected String freeText;
	// Action is kept as a plain string; nothing here checks its value.
	@XmlElement(name = "Action")
	protected String action;
	@XmlElement(name = "UniqueItem")
	protected List<UniqueItem> uniqueItem;

	public String getFlagCode() {
		return flagCode;
	}

	public DateTimeStampType getStartDate() {
		return startDate;
	}

	public String getFreeText() {
		return freeText;
	}

	public String getAction() {
		return action;
	}

	// Creates the list if no UniqueItem element was read, so callers get an empty list instead of
	// null.
	public List<UniqueItem> getUniqueItem() {
		if (uniqueItem == null) {
			uniqueItem = new ArrayList<>();
		}
		return uniqueItem;
	}
}
