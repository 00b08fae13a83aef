/*
 * ERP contact person delegate; adds nothing beyond IPDErp_I_General.
 */
package obvatia.dal.erp;

import obvatia.bl.erp.Erp_I_ContactPerson;

public interface IPDErp_I_ContactPerson extends IPDErp_I_General<Erp_I_ContactPerson> {
	
}
