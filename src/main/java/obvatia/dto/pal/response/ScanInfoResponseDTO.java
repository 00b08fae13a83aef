package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * What the pallet management app learns about a scanned code, or about a carry unit just linked to
 * a position.
 */
public class ScanInfoResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
