package obvatia.dto.ra;

import java.io.Serializable;

/**
 * An invoice of a route stop as the route assistant receives it.
 */
public class InvoiceForRouteStopDTO implements Serializable {

	/**
	 * Serialization version; change it only on an incompatible change of form.
	 */
	private static final long serialVersionUID = 1L;
}
