package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request to receive all carry units of a mat shipment list at once.
 */
public class ReceiveMatCarryUnitsRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
