package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A route control as the route assistant sends it, known by its original ID.
 */
public class RouteDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive, so it reads 0 until set rather than null.
	 */
	private long originalRouteID;

	public long getOriginalRouteID() {
		return originalRouteID;
	}

	public void setOriginalRouteID(long originalRouteID) {
		this.originalRouteID = originalRouteID;
	}
}
