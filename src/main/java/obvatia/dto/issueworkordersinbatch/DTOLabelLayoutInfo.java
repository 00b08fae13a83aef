package obvatia.dto.issueworkordersinbatch;

import java.io.Serializable;

/**
 * The default label layout for the products of issue work orders in batch.
 */
public class DTOLabelLayoutInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
