package obvatia.bl.pwb;

import java.io.Serializable;

/**
 * The position of a box on a segment of the paternoster that a workstation serves.
 */
public class WorkstationBoxPosition implements Serializable {

	/**
	 * Changing this makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
