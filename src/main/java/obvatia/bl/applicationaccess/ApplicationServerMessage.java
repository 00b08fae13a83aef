package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/**
 * A text that the application server shows to its users (APPLICATIONSERVERMESSAGE), of one type
 * and in one language.
 */
public class ApplicationServerMessage extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * What the message is shown for: at the login, or before the server shuts down.
	 */
	public enum Type {
		/**
		 * A message has exactly one of these types. The type stays null until it is set.
		 */
		LOGIN, SHUTDOWN
	}

	private Type type;

	private Language language;

	private String message;

	public ApplicationServerMessage() {
		super();
		fillDefaultValues();
	}

	public ApplicationServerMessage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Type and language start unset and have to be given before the message can be picked for
		// a login or a shutdown.
		type = null;
		language = null;
		message = null;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
