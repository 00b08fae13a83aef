package obvatia.dto.pa;

import java.io.Serializable;

/**
 * The printer and processing set-up of a workstation for a document of the packing assistant.
 */
public class PAPrinterDTO implements Serializable {

	/**
	 * Fixed at 1, so added fields read back at defaults from older streams.
	 */
	private static final long serialVersionUID = 1L;
}
