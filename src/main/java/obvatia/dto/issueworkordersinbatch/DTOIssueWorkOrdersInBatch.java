package obvatia.dto.issueworkordersinbatch;

import java.io.Serializable;

/**
 * A product with open work order lines on the issue work orders in batch screen.
 */
public class DTOIssueWorkOrdersInBatch implements Serializable {

	private static final long serialVersionUID = 1L;
}
