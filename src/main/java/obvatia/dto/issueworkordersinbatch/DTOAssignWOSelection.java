package obvatia.dto.issueworkordersinbatch;

import java.io.Serializable;

/**
 * What the user chose on the issue work orders in batch screen for assigning work orders.
 */
public class DTOAssignWOSelection implements Serializable {

	private static final long serialVersionUID = 1L;
}
