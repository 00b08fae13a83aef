package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request of the mat shipment list app to add a mat shipment list.
 */
public class AddShipmentListMatRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
