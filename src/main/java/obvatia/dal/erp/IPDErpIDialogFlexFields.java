/*
 * Persistence contract for staged ERP dialog flex-field rows, with an extra lookup of those rows
 * by customer number.
 */
package obvatia.dal.erp;

import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.erp.ErpIDialogFlexFields;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDErpIDialogFlexFields extends IPDErp_I_General<ErpIDialogFlexFields> {
	public ArrayList<DialogFlexFields> getErpFlexFieldsForCustomer(long customerNumber) throws ServerArchipelException;
}
