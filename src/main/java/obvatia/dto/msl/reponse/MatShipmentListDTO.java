package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * A mat shipment list as the overview of the mat shipment list app lists it.
 */
public class MatShipmentListDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
