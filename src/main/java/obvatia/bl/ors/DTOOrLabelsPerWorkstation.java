package obvatia.bl.ors;

import java.io.Serializable;

/**
 * The OR labels to be printed at a workstation, as the workstation settings hand them over.
 */
public class DTOOrLabelsPerWorkstation implements Serializable {

	/**
	 * The class holds no fields beyond its serial version UID.
	 */
	private static final long serialVersionUID = 1L;
}
