/*
 * ERP cost center delegate; adds nothing beyond IPDErp_I_General.
 */
package obvatia.dal.erp;

import obvatia.bl.erp.Erp_I_CostCenter;

public interface IPDErp_I_CostCenter extends IPDErp_I_General<Erp_I_CostCenter> {
	
}
