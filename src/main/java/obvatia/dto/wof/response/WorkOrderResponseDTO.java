package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * The answer to a work order fulfillment device that scanned a work order.
 */
public class WorkOrderResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
