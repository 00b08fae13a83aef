/*
 * ERP department delegate; adds nothing beyond IPDErp_I_General.
 */
package obvatia.dal.erp;

import obvatia.bl.erp.Erp_I_Department;

public interface IPDErp_I_Department extends IPDErp_I_General<Erp_I_Department> {
	
}
