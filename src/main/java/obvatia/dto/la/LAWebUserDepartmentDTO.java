package obvatia.dto.la;

import java.io.Serializable;

/**
 * A department the web user of the linen assistant app may work for.
 */
public class LAWebUserDepartmentDTO implements Serializable {

	/**
	 * Earlier serialized departments deserialize only while this is unchanged.
	 */
	private static final long serialVersionUID = 1L;
}
