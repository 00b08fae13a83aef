package obvatia.dto;

import java.io.Serializable;

/**
 * The push message token of a route assistant device, as read from the route controls.
 */
public class DTOFirebaseToken implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
