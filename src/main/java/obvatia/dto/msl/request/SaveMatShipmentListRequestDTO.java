package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A mat shipment list to save, as the mat shipment list app edited it.
 */
public class SaveMatShipmentListRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
