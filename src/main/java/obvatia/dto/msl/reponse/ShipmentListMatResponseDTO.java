package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * One mat shipment list, loaded by its ID, for the mat shipment list app.
 */
public class ShipmentListMatResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
