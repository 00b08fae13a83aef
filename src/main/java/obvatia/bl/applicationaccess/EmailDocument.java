/*
 * Holds one queued e-mail as plain fields with getters and setters, and does not send or check
 * anything itself. Both constructors run fillDefaultValues after the superclass constructor, so
 * every reference starts null and the status starts at 0. The addresses, subject and body are
 * stored as strings of their own beside the EmailSetting reference, so they can differ from the
 * texts of that setting.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.Plant;

/**
 * An e-mail put in the queue of a plant to be sent by the e-mail process: addresses, subject,
 * body, the e-mail setting it was made from, what created it and the customer it concerns.
 */
public class EmailDocument extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/** Status of a document that waits in the queue to be sent. */
	public static final int STATUS_READYTOSEND = 1;

	private Plant plant;

	private String fromAddress;

	private String toAddress;

	private String ccAddress;

	private String bccAddress;

	private String subject;

	private String body;

	private EmailSetting emailSetting;

	/**
	 * Starts at 0 after fillDefaultValues, which is not STATUS_READYTOSEND; a new document has
	 * that status only once setStatus(1) is called.
	 */
	private int status;

	/**
	 * Free text naming what created the document; no set of allowed values is enforced here.
	 */
	private String source;

	private CustomerLink customerLink;

	public EmailDocument() {
		super();
		fillDefaultValues();
	}

	/**
	 * Passes the ID to PersistentObject; the fields still start at their defaults and must be
	 * filled separately.
	 */
	public EmailDocument(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		fromAddress = null;
		toAddress = null;
		ccAddress = null;
		bccAddress = null;
		subject = null;
		body = null;
		emailSetting = null;
		status = 0;
		source = null;
		customerLink = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getCcAddress() {
		return ccAddress;
	}

	public void setCcAddress(String ccAddress) {
		this.ccAddress = ccAddress;
	}

	public String getBccAddress() {
		return bccAddress;
	}

	public void setBccAddress(String bccAddress) {
		this.bccAddress = bccAddress;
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

	public EmailSetting getEmailSetting() {
		return emailSetting;
	}

	public void setEmailSetting(EmailSetting emailSetting) {
		this.emailSetting = emailSetting;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}
}
