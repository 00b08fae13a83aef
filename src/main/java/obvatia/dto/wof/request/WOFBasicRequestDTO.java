package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The basic request of a work order fulfillment device about a work order at its workstation.
 */
public class WOFBasicRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
