package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A scanned carry unit to receive on a mat shipment list.
 */
public class ReceiveOneByOneScanMatCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
