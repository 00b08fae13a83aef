package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * What the mat shipment list app needs to receive a mat shipment list.
 */
public class MatShipmentListReceiveDataResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
