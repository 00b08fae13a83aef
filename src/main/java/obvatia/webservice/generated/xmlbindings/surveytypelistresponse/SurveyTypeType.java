/*
 * Describes one survey type in the list response: a code and description, an active flag, a
 * frequency and three boolean options. JAXB writes the fields in propOrder order. The four
 * booleans and the frequency are primitives, so they always appear, as false or 0 when not set.
 */
package obvatia.webservice.generated.xmlbindings.surveytypelistresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A survey type with its settings. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"code", "description", "active", "frequency", "autoAddNewCustomer", "entryViaWeb", "exportToRouteAssistant"})
public class SurveyTypeType {

	// Code and Description are the only fields that can be null, and a null value leaves its
	// element out.
	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "Active")
	protected boolean active;
	// Short, so frequencies above 32767 cannot be stored.
	@XmlElement(name = "Frequency")
	protected short frequency;
	@XmlElement(name = "AutoAddNewCustomer")
	protected boolean autoAddNewCustomer;
	@XmlElement(name = "EntryViaWeb")
	protected boolean entryViaWeb;
	@XmlElement(name = "ExportToRouteAssistant")
	protected boolean exportToRouteAssistant;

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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	public short getFrequency() {
		return frequency;
	}

	public void setFrequency(short value) {
		this.frequency = value;
	}

	public boolean isAutoAddNewCustomer() {
		return autoAddNewCustomer;
	}

	public void setAutoAddNewCustomer(boolean value) {
		this.autoAddNewCustomer = value;
	}

	// JAXB reads the field itself, so entryViaWeb is written even though only a setter exists for
	// it.
	public void setEntryViaWeb(boolean value) {
		this.entryViaWeb = value;
	}

	public boolean isExportToRouteAssistant() {
		return exportToRouteAssistant;
	}

	public void setExportToRouteAssistant(boolean value) {
		this.exportToRouteAssistant = value;
	}
}
