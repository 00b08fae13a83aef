package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The answer to receiving one scanned carry unit of a mat shipment list.
 */
public class ReceiveOneByOneScanMatCarryUnitResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
