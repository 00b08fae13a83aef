package obvatia.dto.ors;

import java.io.Serializable;

/**
 * A content of an OR pack to deposit.
 */
public class DTODepositORPackContents implements Serializable {

	/**
	 * The fixed ID keeps older serialized forms readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
