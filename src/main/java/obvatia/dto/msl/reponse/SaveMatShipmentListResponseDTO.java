package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The answer to saving a mat shipment list.
 */
public class SaveMatShipmentListResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
