package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * A sort position of clean mats, as the pallet management app lists it.
 */
public class CleanMatSortPositionDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
