package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The request of a work order fulfillment device to scan a work order.
 */
public class WorkOrderRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
