package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer to putting a scanned mat on a carry unit.
 */
public class ScanMatForCarryUnitResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
