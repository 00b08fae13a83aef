/*
 * Holds one sending rule for a document type as plain fields with getters and setters. Both
 * constructors reset these fields through fillDefaultValues, leaving the strings, plant and
 * business unit null and documentType and delay at 0. Nothing here checks that a plant is set or
 * that the business unit belongs to it.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;

/**
 * How the e-mails of one document type of a plant (optionally of one business unit) are sent:
 * sender, receivers, copies, subject and body texts (with replaceable parameters) and the delay
 * before sending.
 */
public class EmailSetting extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric code of the document type; this class gives its values no meaning.
	 */
	private int documentType;

	private String fromAccount;

	private String toAccount;

	private String toCC;

	private String toBCC;

	/**
	 * Subject and body are kept as given, parameters included; nothing here replaces the
	 * parameters.
	 */
	private String subject;

	private String body;

	private Plant plant;

	/**
	 * Null after defaults, and it may stay null, since the business unit is optional.
	 */
	private BusinessUnit businessUnit;

	/**
	 * 0 after defaults; this class does not state the unit of the delay.
	 */
	private int delay;

	public EmailSetting() {
		super();
		fillDefaultValues();
	}

	public EmailSetting(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		documentType = 0;
		fromAccount = null;
		toAccount = null;
		toCC = null;
		toBCC = null;
		subject = null;
		body = null;
		plant = null;
		businessUnit = null;
		delay = 0;
	}

	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public String getFromAccount() {
		return fromAccount;
	}

	public void setFromAccount(String fromAccount) {
		this.fromAccount = fromAccount;
	}

	public String getToAccount() {
		return toAccount;
	}

	public void setToAccount(String toAccount) {
		this.toAccount = toAccount;
	}

	public String getToCC() {
		return toCC;
	}

	public void setToCC(String toCC) {
		this.toCC = toCC;
	}

	public String getToBCC() {
		return toBCC;
	}

	public void setToBCC(String toBCC) {
		this.toBCC = toBCC;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
}
