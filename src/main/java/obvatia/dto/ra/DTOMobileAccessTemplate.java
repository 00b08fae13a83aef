package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A mobile app access template as the control table lists it.
 */
public class DTOMobileAccessTemplate implements Serializable {

	private static final long serialVersionUID = 1L;
}
