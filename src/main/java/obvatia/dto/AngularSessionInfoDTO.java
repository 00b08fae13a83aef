package obvatia.dto;

import java.io.Serializable;

/**
 * What the web client tells about itself when its session is opened; kept with the session.
 */
public class AngularSessionInfoDTO implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
