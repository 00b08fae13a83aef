package obvatia.dto.issueworkordersinbatch;

import java.io.Serializable;

/**
 * A work order line on the details screen of issue work orders in batch.
 */
public class DTOIssueWorkOrdersInBatchDetails implements Serializable {

	private static final long serialVersionUID = 1L;
}
