package obvatia.exceptions;

import obvatia.bl.POUpdateInfo;
import obvatia.util.ABSResourceBundle;

import java.text.MessageFormat;

/**
 * The record was changed by another user since it was read: the update info tells by whom and
 * when.
 */
public class RecordChangedException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	private final POUpdateInfo poUpdateInfo;

	public RecordChangedException(POUpdateInfo poUpdateInfo) {
		// The msgRecordChanged text gets the user ID as text for {0} and the update timestamp for
		// {1}. A null poUpdateInfo throws NullPointerException.
		this(poUpdateInfo, MessageFormat.format(ABSResourceBundle.getBundle("ServerMessages_Res").getString("msgRecordChanged"),
				String.valueOf(poUpdateInfo.getSystemUserID()), poUpdateInfo.getTimestamp()));
	}

	public RecordChangedException(POUpdateInfo poUpdateInfo, String message) {
		// The same text serves as user and original message.
		super(message, message);
		this.poUpdateInfo = poUpdateInfo;
	}

	public POUpdateInfo getPOUpdateInfo() {
		return poUpdateInfo;
	}
}
