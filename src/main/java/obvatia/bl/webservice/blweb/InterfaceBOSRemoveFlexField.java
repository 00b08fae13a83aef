/*
 * Handles flex-field web-service requests that may only delete. It removes individual
 * characteristics of a dialog's characteristic template, or a whole template together with its
 * characteristics, when a group lists no fields. processFlexField runs the deletions, commits only
 * after every group succeeds, and rolls back on any failure. In every case it writes the
 * web-service log and message response in its finally block.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessRemoveFlexField;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.removeflexfieldrequest.RemoveFlexFieldRequest;

import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InterfaceBOSRemoveFlexField extends InterfaceBOSGenericFlexField {

	@AbsTransactional(doCommit=true)
	public String processFlexField(Session session, Object objType, ABSServiceHeader header) throws ServerArchipelException, ABSWebServiceException{
		// Called before the try, so a failure here propagates to the caller without a rollback or
		// a log record.
		initializeWebServiceForUsage(hasFLEXFIELDS, ABSModules.FLEXFIELDS);
        logger.debug(objType);
        String response = "";
        String returnCode = "OK";
        // Both stay null on success, which is how the log and message-response step tells success
        // from failure.
        String errorCode = null, errorMessageDetailed = null;
        try {
        	//process request
	        if(isDeleteModeOnly(header)){
	        	// The cast happens only in delete mode; an object of another request type throws
	        	// ClassCastException and is reported through the generic "Error" branch.
	        	RemoveFlexFieldRequest flexFieldType = (RemoveFlexFieldRequest) objType;
	        	processRemoveMode(flexFieldType);
	        	// The commit comes only after every group has been processed, so a validation
	        	// failure in a later group leaves earlier deletions uncommitted for the rollback
	        	// in the catch.
	        	Transaction.commit();
	        }else{
	        	throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
	        }
        
        } catch (ABSWebServiceException wex) {
            Transaction.rollback();
	        errorCode = wex.getMessage();
	        errorMessageDetailed = wex.getAditionalErrorMessage();
	        returnCode = "ERROR";
        } catch(Exception ex){
        	Transaction.rollback();
        	ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
        	// Unexpected exceptions get the fixed code "Error" and carry the exception text as
        	// detail, whereas ABSWebServiceException supplies its own code.
        	errorCode = "Error" ;
        	errorMessageDetailed = "Error in processing: " + ex.getMessage();
        	returnCode = "ERROR";
        }finally {
        	// The XML reply is built only when web-service logging is enabled; otherwise the
        	// method returns "".
        	if(createWebServiceLog && (response == null || "".equals(response))){
        		try {
        			response = ProcessRemoveFlexField.convertToXML();
    			} catch (Exception e) {
    				ExceptionHandlerServer.handleWithLogOnly(e, "");
    			}
        	}
        	try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
        }
        return response;
	}
	
	/**
	 * Resolves the request's dialog first, since both the template lookup and the characteristic
	 * lookup are scoped to it. A group whose template is unknown throws FLX011, and a listed field
	 * that is not a characteristic of the dialog throws FLX010.
	 */
	public void processRemoveMode(RemoveFlexFieldRequest flexFieldRequest) throws Exception{
		
		//GET ALL ELEMENTS TO VALIDATE
		Dialogs dialog = validateDialog(flexFieldRequest.getDialog());
		
		//Iterate in CharacteristicGroups
		for(RemoveFlexFieldRequest.FlexFieldGroup flexFieldGroup : flexFieldRequest.getFlexFieldGroup()){
			CharacteristicsTemplate characteristicsTemplate = validateCharacteristicTemplate(flexFieldGroup.getCode(), dialog.getID());
			//validate Dialog and Characteristic
			if(characteristicsTemplate == null){
				throw new ABSWebServiceException("FLX011");
			}
			//Iterate in CharacteristicsLines
			//check if will let field empty in case we want to delete all Characteristics for a CharacteristicsTemplate
			if(flexFieldGroup.isSetFlexField()){
				for(RemoveFlexFieldRequest.FlexFieldGroup.FlexField flexField : flexFieldGroup.getFlexField()){
					// For each listed field, its template lines are deleted before the
					// characteristic itself, so that no template line is left pointing at a
					// removed characteristic.
					Characteristic characteristic = validateCharacteristicOfDialog(flexField.getCode(), dialog);
					if(characteristic == null){
						throw new ABSWebServiceException("FLX010");
					}
					//delete templateLines
					pdCharacteristicTemplateLine.deleteAllTempLinesForCharacteristicID(characteristic.getID());
					//delete characteristics
					pdCharacteristic.remove(characteristic.getID());
				}
			}else{
				//delete templates and all characteristics
				//retrieve all characteristics
				ArrayList<Characteristic> characteristics = pdCharacteristic.selectAllCharacteristicsFromCharacteristicTemplate(characteristicsTemplate.getID());
				//delete templates
				pdCharacteristicsTemplate.remove(characteristicsTemplate.getID());
				//delete all characteristics
				for(Characteristic c : characteristics)
					pdCharacteristic.remove(c.getID());
			}
		}
	}
	
}
