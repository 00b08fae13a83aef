package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The configuration a work order fulfillment device asks to save.
 */
public class WOFConfigurationRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
