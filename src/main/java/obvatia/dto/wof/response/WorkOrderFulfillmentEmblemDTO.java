package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * An emblem of a work order line for the work order fulfillment device.
 */
public class WorkOrderFulfillmentEmblemDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
