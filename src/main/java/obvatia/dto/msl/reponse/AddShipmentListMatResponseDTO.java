package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The answer of the mat shipment list app to adding a mat shipment list.
 */
public class AddShipmentListMatResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
