package obvatia.bl.pwb;

import java.io.Serializable;

/**
 * The selection of the unique residential items of a batch that are to be ragged.
 */
public class RagInBatchResidentialSelectionDTO implements Serializable {

	/**
	 * The class declares no fields; only the serial version is fixed.
	 */
	private static final long serialVersionUID = 1L;
}
