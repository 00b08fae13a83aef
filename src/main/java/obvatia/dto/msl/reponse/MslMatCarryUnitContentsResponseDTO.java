package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The mats on a carry unit, for the mat shipment list app.
 */
public class MslMatCarryUnitContentsResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
