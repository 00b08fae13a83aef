package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The printing set-up of a workstation for the mat shipment list app.
 */
public class MSLPrintingInfoResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
