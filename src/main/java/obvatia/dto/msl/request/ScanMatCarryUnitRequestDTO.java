package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A carry unit of mats scanned in the mat shipment list app.
 */
public class ScanMatCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
