package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.Plant;

import java.sql.Date;

/**
 * An event of a web user's session on the web portal: its type, the date, the customer and web
 * menu dialog it concerns (either may be absent) and a text with its details.
 */
public class WebPortalEvent extends PersistentObject {

	/**
	 * The serial version stays 1; changing it makes earlier serialized events unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private Date eventDate;

	/**
	 * -1 until set, and fillDefaultValues puts it back to -1. A stored session's ID is never -1,
	 * so -1 means no session is known.
	 */
	private long sessionNumber;

	private Plant plant;

	private WEBUser webUser;

	private Customer customer;

	private WebEventType webEventType;

	private WebMenuDialog webMenuDialog;

	private String details;

	public WebPortalEvent() {
		super();
		// Both constructors end here, so every field starts as fillDefaultValues sets it. Only the
		// ID given to super differs.
		fillDefaultValues();
	}

	public WebPortalEvent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// References and text go to null and the session number to -1, so a reused object keeps
		// nothing of an earlier event.
		eventDate = null;
		sessionNumber = -1;
		plant = null;
		webUser = null;
		customer = null;
		webEventType = null;
		webMenuDialog = null;
		details = null;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	/**
	 * @return the ID of the web user session (WEBUSERSESSION) the event belongs to
	 */
	public long getSessionNumber() {
		return sessionNumber;
	}

	public void setSessionNumber(long sessionNumber) {
		this.sessionNumber = sessionNumber;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public WEBUser getWebUser() {
		return webUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public WebEventType getWebEventType() {
		return webEventType;
	}

	public void setWebEventType(WebEventType webEventType) {
		this.webEventType = webEventType;
	}

	public WebMenuDialog getWebMenuDialog() {
		return webMenuDialog;
	}

	public void setWebMenuDialog(WebMenuDialog webMenuDialog) {
		this.webMenuDialog = webMenuDialog;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
}
