package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * The search for mat shipment lists in the mat shipment list app.
 */
public class MatShipmentListRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
