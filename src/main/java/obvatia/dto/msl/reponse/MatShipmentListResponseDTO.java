package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The mat shipment lists found for a search of the mat shipment list app.
 */
public class MatShipmentListResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
