package obvatia.dto.msl;

import java.io.Serializable;

/**
 * A mat carry unit as the mat shipment list app receives it.
 */
public class MatCarryUnitDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
