package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to assign a mat to a carry unit and change its usage.
 */
public class AssignMatAndChangeUsageRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
