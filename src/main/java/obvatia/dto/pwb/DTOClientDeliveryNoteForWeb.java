package obvatia.dto.pwb;

import java.io.Serializable;

/**
 * A client delivery note as the web portal shows it to a client.
 */
public class DTOClientDeliveryNoteForWeb implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
