package obvatia.bl.applicationaccess;

import obvatia.bl.IGenericManager;
import obvatia.bl.plant.Plant;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

/**
 * The operations of the e-mail manager: e-mail settings per plant and document type, test mails,
 * sending documents and e-mailing proofs of delivery.
 */
public interface IEmailMgr extends IGenericManager {

	/**
	 * attachmentSize is passed with the address the test mail goes to; pl is the callback object
	 * of the caller, as in emailProofOfDelivery.
	 */
	void sendTestMail(CallbackObject pl, Plant plant, String toEmail, int attachmentSize) throws ServerArchipelException;
	/**
	 * Settings are looked up by plant ID and document type, the same pair
	 * getEmailSettingsForPlantAndDocType takes.
	 */
	boolean existEmailSettingForDocType(long plantID, int docType) throws ServerArchipelException;
	void sendEmail(Plant plant, List<String> listFilesToSend, int docType) throws ServerArchipelException;
	EmailSetting getEmailSettingsForPlantAndDocType(long plantID, int docType) throws ServerArchipelException;
	/**
	 * Takes the IDs of the packing notes, with the dialog code and callback object of the caller.
	 */
	void emailProofOfDelivery(CallbackObject callbackObj, long[] packingNoteIds, String dialogCode) throws ServerArchipelException;
	Map<Integer, String> getReplaceableParameters() throws ServerArchipelException;
}
