package obvatia.dto.ors;

import java.io.Serializable;

/**
 * A content of an OR pack on the pack status control.
 */
public class DTOORPackStatusControlPackContents implements Serializable {

	/**
	 * Fixed at 1, so streams from before a new field still read back.
	 */
	private static final long serialVersionUID = 1L;
}
