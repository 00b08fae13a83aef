package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer to a scan that says whether the code was a sort position or a carry unit.
 */
public class ScanPositionResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
