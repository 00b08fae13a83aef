package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * A modification requested for a work order line, for the work order fulfillment device.
 */
public class WorkOrderFulfillmentModificationDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
