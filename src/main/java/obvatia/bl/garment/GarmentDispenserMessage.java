package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A message that a garment dispenser reports on a transaction (a notification with a code), with
 * the type of the dispenser interface it came from, a short text and the full description.
 */
public class GarmentDispenserMessage extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The type of the dispenser interface the message came from. The default 0 is none of the
	 * types 1 to 4 the uploaders set.
	 */
	private int interfaceType;

	/**
	 * The code of the notification. message holds the short text and description holds the full
	 * one.
	 */
	private String code;

	private String message;

	private String description;

	public GarmentDispenserMessage() {
		this(-1L);
	}

	public GarmentDispenserMessage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		interfaceType = 0;
		code = null;
		message = null;
		description = null;
	}

	public int getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
