package obvatia.dto.ors;

import java.io.Serializable;

/**
 * The label settings of a workstation on the OR pack status control.
 */
public class DTOORPackStatusControlLabels implements Serializable {

	/**
	 * The fixed ID keeps earlier serialized forms readable after adding fields.
	 */
	private static final long serialVersionUID = 1L;
}
