package obvatia.dto.tla;

import java.io.Serializable;

/**
 * The basic information of a route control for the truck load app.
 */
public class TLARouteInfoDTO implements Serializable {

	/**
	 * Fixed serialization ID; the class holds no fields.
	 */
	private static final long serialVersionUID = 1L;
}
