package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * A work order line as the work order fulfillment device lists it.
 */
public class WorkOrderLineDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
