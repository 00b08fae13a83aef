package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * A line of a mat shipment list as it is received one carry unit at a time.
 */
public class ReceiveShipmentListMatLineDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
