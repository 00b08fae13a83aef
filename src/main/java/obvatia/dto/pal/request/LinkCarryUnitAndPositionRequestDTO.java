package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to link a carry unit to a sort position.
 */
public class LinkCarryUnitAndPositionRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
