package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request for the printing set-up of a workstation of the mat shipment list app.
 */
public class MSLPrintingInfoRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
