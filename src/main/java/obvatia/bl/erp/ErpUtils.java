package obvatia.bl.erp;

import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObject;
import obvatia.dal.ErpHelper;
import obvatia.dal.erp.IPDErpIDialogFlexFields;
import obvatia.dal.erp.IPDErp_I_ConsumptionPoint;
import obvatia.dal.erp.IPDErp_I_ContactPerson;
import obvatia.dal.erp.IPDErp_I_CostCenter;
import obvatia.dal.erp.IPDErp_I_Customer;
import obvatia.dal.erp.IPDErp_I_DeliveryPoint;
import obvatia.dal.erp.IPDErp_I_Department;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope: each lookup of this bean yields a fresh instance carrying its own references to
 * the ERP data helpers.
 */
@Service
@Scope(value="prototype")
public class ErpUtils implements MethodObject {
	private IPDErp_I_Customer pdErpCustomer;
	private IPDErp_I_Department pdErpDepartment;
	private IPDErp_I_ConsumptionPoint pdErpConsumptionPoint;	
	private IPDErp_I_CostCenter pdErpCostCenter;
	private IPDErp_I_DeliveryPoint pdErpDeliveryPoint;
	private IPDErp_I_ContactPerson pdErpContactPerson;
	private IPDErpIDialogFlexFields pdErpDialogFlexFields;
	
	/**
	 * Returns the ABS object linked to the given ERP object, or null for an unknown object type.
	 * @param erpObjectId the ID of the ERP object
	 * @param erpObjectType the type of the ERP object (1 to 7)
	 * @throws ServerArchipelException
	 */
	public PersistentObject getAbsObjectForErpObject(long erpObjectId, int erpObjectType) throws ServerArchipelException{
		PersistentObject object = null;
		// Type codes 1 to 7 must match the table mapping in updateSuccessfullyTransferredObject;
		// here an unknown code returns null instead of throwing.
		switch (erpObjectType) {
			case 1:	object = pdErpConsumptionPoint.getAbsObjectForErpObject(erpObjectId); break;
			case 2:	object = pdErpCostCenter.getAbsObjectForErpObject(erpObjectId); break;
			case 3:	object = pdErpCustomer.getAbsObjectForErpObject(erpObjectId); break;
			case 4:	object = pdErpDeliveryPoint.getAbsObjectForErpObject(erpObjectId); break;
			case 5:	object = pdErpDepartment.getAbsObjectForErpObject(erpObjectId); break;
			case 6:	object = pdErpContactPerson.getAbsObjectForErpObject(erpObjectId); break;
			case 7:	object = pdErpDialogFlexFields.getAbsObjectForErpObject(erpObjectId); break;
			default:	object = null;
		}
		return object;
	}
	
	
	/** @throws ServerArchipelException
	 * This method just calls the same method with one more parameter 'logText' = null 
	 */
	public void updateSuccessfullyTransferredObject(long transferId, int erpObjectType) throws ServerArchipelException{
		this.updateSuccessfullyTransferredObject(transferId, erpObjectType, null);
	}
	
	/** Updates the transfer status of a successfully transferred ERP object
	 * 	
	 * 	@param transferId The ID of the transferred record
	 * 	@param erpObjectType the type of the ERP object (1 to 7)
	 * 	@param logText optional log text
	 *  @throws ServerArchipelException
	 */
	public void updateSuccessfullyTransferredObject(long transferId, int erpObjectType, String logText) throws ServerArchipelException{
		String tableName = null;
		// Same numbering as getAbsObjectForErpObject, so a given type code resolves to the same
		// ERP object kind in both methods.
		switch (erpObjectType) {
			case 1:	tableName = "ERP_I_CONSUMPTIONPOINT";	break;
			case 2:	tableName = "ERP_I_COSTCENTER";			break;
			case 3:	tableName = "ERP_I_CUSTOMER";			break;
			case 4:	tableName = "ERP_I_DELIVERYPOINT";		break;
			case 5:	tableName = "ERP_I_DEPARTMENT";			break;
			case 6:	tableName = "ERP_I_CONTACTPERSON";		break;
			case 7:	tableName = "ERP_I_DIALOGFLEXFIELDS";	break;
			default:	tableName = null;
		}
		// An unknown type code fails here with IllegalArgumentException, which is unchecked and so
		// not covered by the declared ServerArchipelException.
		if (tableName == null){
			throw new IllegalArgumentException("Illegal argument: erpObjectType=" + erpObjectType);
		}
		else{
			// A new ErpHelper is created on every call instead of reusing an injected one.
			ErpHelper erpHelper = new ErpHelper();
			erpHelper.updateTransferStatusGeneric(tableName, transferId, logText);
		}
	}
	
}
