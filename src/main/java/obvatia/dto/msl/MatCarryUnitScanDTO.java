package obvatia.dto.msl;

import java.io.Serializable;

/**
 * What a scan of a mat carry unit in the mat shipment list app finds.
 */
public class MatCarryUnitScanDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
