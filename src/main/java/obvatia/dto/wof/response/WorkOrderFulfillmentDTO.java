package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * A work order line reserved on a pick list or in preparation, as the work order fulfillment
 * device lists it.
 */
public class WorkOrderFulfillmentDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
