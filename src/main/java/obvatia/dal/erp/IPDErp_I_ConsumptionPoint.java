/*
 * ERP consumption point delegate; adds nothing beyond IPDErp_I_General.
 */
package obvatia.dal.erp;

import obvatia.bl.erp.Erp_I_ConsumptionPoint;

public interface IPDErp_I_ConsumptionPoint extends IPDErp_I_General<Erp_I_ConsumptionPoint> {
	
}
