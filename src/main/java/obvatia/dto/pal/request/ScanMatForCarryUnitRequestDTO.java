package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A mat scanned in the pallet management app to put on a carry unit.
 */
public class ScanMatForCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
