package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A type of customer survey: how often a customer is surveyed (in weeks), whether new customers
 * get it, whether it is entered through the web and exported to the route assistant. Its questions
 * are grouped in categories.
 */
public class SurveyType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	/**
	 * The frequency is in weeks. It starts at 0 for a new type, and nothing here checks the value
	 * set.
	 */
	private int frequency;
	private boolean active;
	/**
	 * These flags are independent, so any combination can be set.
	 */
	private boolean autoAddNewCustomer;
	private boolean entryViaWEB;
	private boolean exportToRouteAssistant;

	public SurveyType() {
		this(-1L);
	}

	public SurveyType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		frequency = 0;
		// A new type starts active, while every other flag starts false.
		active = true;
		autoAddNewCustomer = false;
		entryViaWEB = false;
		exportToRouteAssistant = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isAutoAddNewCustomer() {
		return autoAddNewCustomer;
	}

	public void setAutoAddNewCustomer(boolean autoAddNewCustomer) {
		this.autoAddNewCustomer = autoAddNewCustomer;
	}

	public boolean isEntryViaWEB() {
		return entryViaWEB;
	}

	public void setEntryViaWEB(boolean entryViaWEB) {
		this.entryViaWEB = entryViaWEB;
	}

	public boolean isExportToRouteAssistant() {
		return exportToRouteAssistant;
	}

	public void setExportToRouteAssistant(boolean exportToRouteAssistant) {
		this.exportToRouteAssistant = exportToRouteAssistant;
	}
}
