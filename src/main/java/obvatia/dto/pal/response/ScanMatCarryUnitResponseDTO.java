package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The details of a scanned carry unit of mats, for the pallet management app.
 */
public class ScanMatCarryUnitResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
