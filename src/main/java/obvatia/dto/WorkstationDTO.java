package obvatia.dto;

import java.io.Serializable;

/**
 * A workstation as the login list of the workstations shows it.
 */
public class WorkstationDTO implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
