/*
 * Persistent message record kept as a child of its device, holding the device by reference, with a
 * type code, text and status as plain values. Both constructors reach fillDefaultValues, so a new
 * message has no device, null text, and type and status 0.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A message exchanged with a sorting device (row of LTXSORTINGDEVICEMESSAGE), stored with its
 * device: the message type, its text and its processing status.
 */
public class LTXSortingDeviceMessage extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private LTXSortingDevice sortingDevice;

	/**
	 * Type and status are raw ints stored unchecked; this class defines no names for their values.
	 */
	private int messageType;

	private String message;

	private int status;

	public LTXSortingDeviceMessage() {
		this(-1L);
	}

	public LTXSortingDeviceMessage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sortingDevice = null;
		messageType = 0;
		message = null;
		status = 0;
	}

	public LTXSortingDevice getSortingDevice() {
		return sortingDevice;
	}

	public void setSortingDevice(LTXSortingDevice sortingDevice) {
		this.sortingDevice = sortingDevice;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
