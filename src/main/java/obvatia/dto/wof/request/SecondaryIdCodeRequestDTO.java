package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The request of a work order fulfillment device to validate the secondary ID code of a garment.
 */
public class SecondaryIdCodeRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
