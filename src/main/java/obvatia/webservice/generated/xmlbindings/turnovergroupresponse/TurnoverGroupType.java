/*
 * Outgoing turnover group with the same six elements as the request-side type, but a separate
 * class in its own package, so values have to be copied field by field between the two. Active is
 * a primitive here, so every marshalled group carries an Active element, false when never set.
 */
package obvatia.webservice.generated.xmlbindings.turnovergroupresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A turnover group with its description, tax group and sales journal group. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"code", "description", "legacyCode", "taxGroupCode", "salesJournalGroupCode", "active"})
public class TurnoverGroupType {

	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "LegacyCode")
	protected String legacyCode;
	@XmlElement(name = "TaxGroupCode")
	protected String taxGroupCode;
	@XmlElement(name = "SalesJournalGroupCode")
	protected String salesJournalGroupCode;
	// Primitive, so there is no unset state as there is on the request side.
	@XmlElement(name = "Active")
	protected boolean active;

	public String getCode() {
		return code;
	}

	public void setCode(String value) {
		this.code = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getLegacyCode() {
		return legacyCode;
	}

	public void setLegacyCode(String value) {
		this.legacyCode = value;
	}

	public String getTaxGroupCode() {
		return taxGroupCode;
	}

	public void setTaxGroupCode(String value) {
		this.taxGroupCode = value;
	}

	public String getSalesJournalGroupCode() {
		return salesJournalGroupCode;
	}

	public void setSalesJournalGroupCode(String value) {
		this.salesJournalGroupCode = value;
	}

	// Returns false both for a group marked inactive and for one whose flag was never set.
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		this.active = value;
	}
}
