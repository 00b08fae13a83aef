package obvatia.dto.mua.request;

import java.io.Serializable;

/**
 * A garment scanned for repair in the My Uniform Assistant.
 */
public class RepairScanRequestDTO implements Serializable {

	/**
	 * Changing this value breaks deserializing instances that were serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
}
