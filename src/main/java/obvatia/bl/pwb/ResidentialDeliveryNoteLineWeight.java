package obvatia.bl.pwb;

import java.io.Serializable;

/**
 * A weight line of a residential client delivery note of a batch whose presort is not completed
 * yet.
 */
public class ResidentialDeliveryNoteLineWeight implements Serializable {

	/**
	 * Changing this makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
