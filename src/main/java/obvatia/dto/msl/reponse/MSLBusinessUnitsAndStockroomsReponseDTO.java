package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The business units and stockrooms the mat shipment list app offers for choice.
 */
public class MSLBusinessUnitsAndStockroomsReponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
