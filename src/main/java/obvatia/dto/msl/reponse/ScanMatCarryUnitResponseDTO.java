package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The answer to scanning a carry unit of mats for a mat shipment list.
 */
public class ScanMatCarryUnitResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
