package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The answer to receiving all carry units of a mat shipment list at once.
 */
public class ReceiveMatCarryUnitsResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
