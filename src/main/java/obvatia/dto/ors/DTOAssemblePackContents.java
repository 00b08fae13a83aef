package obvatia.dto.ors;

import java.io.Serializable;

/**
 * A content of an OR pack as the assemble packs screen shows it.
 */
public class DTOAssemblePackContents implements Serializable {

	/**
	 * Keep this value so instances serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
