package obvatia.dto.msl;

import java.io.Serializable;

/**
 * A stockroom as the mat shipment list app receives it.
 */
public class MSLStockRoomDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
