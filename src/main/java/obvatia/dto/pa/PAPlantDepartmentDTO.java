package obvatia.dto.pa;

import java.io.Serializable;

/**
 * A plant department as the packing assistant offers it for choice.
 */
public class PAPlantDepartmentDTO implements Serializable {

	/**
	 * The fixed ID keeps older streams readable after a field is added.
	 */
	private static final long serialVersionUID = 1L;
}
