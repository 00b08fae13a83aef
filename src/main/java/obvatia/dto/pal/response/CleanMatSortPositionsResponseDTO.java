package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The sort positions of clean mats, for the pallet management app.
 */
public class CleanMatSortPositionsResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
