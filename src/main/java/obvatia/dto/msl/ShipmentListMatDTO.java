package obvatia.dto.msl;

import java.io.Serializable;

/**
 * A mat shipment list as the mat shipment list app shows it.
 */
public class ShipmentListMatDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
