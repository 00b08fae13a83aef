/*
 * ERP delivery point delegate; adds nothing beyond IPDErp_I_General.
 */
package obvatia.dal.erp;

import obvatia.bl.erp.Erp_I_DeliveryPoint;

public interface IPDErp_I_DeliveryPoint extends IPDErp_I_General<Erp_I_DeliveryPoint> {
	
}
