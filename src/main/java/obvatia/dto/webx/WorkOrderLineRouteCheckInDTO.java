package obvatia.dto.webx;

import java.io.Serializable;

/**
 * A work order line of a distribution point as the web orders tab of the route check-in shows it.
 */
public class WorkOrderLineRouteCheckInDTO implements Serializable {

	/**
	 * No fields are declared, so an instance carries no line data.
	 */
	private static final long serialVersionUID = 1L;
}
