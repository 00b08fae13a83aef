package obvatia.dto.uhf;

import java.io.Serializable;

/**
 * A value of the graph of the items an unattended UHF workstation scanned.
 */
public class ReaderViewWorkstationGraphValueDTO implements Serializable {

	/**
	 * No fields are declared, so an instance carries no value of its own.
	 */
	private static final long serialVersionUID = 1L;
}
