package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * The answer to a work order fulfillment device about a garment it issues or whose secondary ID
 * code it validates.
 */
public class UniqueItemIssueResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
