package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request to delete a mat shipment list.
 */
public class DeleteMatShipmentListRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
