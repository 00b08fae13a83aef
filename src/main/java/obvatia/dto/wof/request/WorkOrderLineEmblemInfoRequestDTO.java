package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * An emblem of a work order line sent with the issue of a garment.
 */
public class WorkOrderLineEmblemInfoRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
