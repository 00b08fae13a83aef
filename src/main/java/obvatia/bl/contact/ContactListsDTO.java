package obvatia.bl.contact;

import obvatia.bl.applicationaccess.Contact;

import java.io.Serializable;
import java.util.List;

/**
 * The contacts of a route check-in: those the selection shows and those of the route (or stop) not
 * completed yet.
 */
public class ContactListsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists stay null until set, since this class has no defaults.
	 */
	private List<Contact> contacts;

	/**
	 * The contacts of the route, or of the stop, that are not completed yet, apart from those the
	 * selection shows.
	 */
	private List<Contact> notCompletedContacts;

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public List<Contact> getNotCompletedContacts() {
		return notCompletedContacts;
	}

	public void setNotCompletedContacts(List<Contact> notCompletedContacts) {
		this.notCompletedContacts = notCompletedContacts;
	}
}
