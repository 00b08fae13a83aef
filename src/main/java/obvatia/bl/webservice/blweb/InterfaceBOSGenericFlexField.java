package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.dal.garment.IPDCharacteristic;
import obvatia.dal.garment.IPDCharacteristicPredefValue;
import obvatia.dal.garment.IPDCharacteristicsTemplate;
import obvatia.dal.garment.IPDCharacteristicsTemplateLine;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;

/**
 * Base of the flex-field web services: the delegates of the flex fields (characteristics), their
 * groups (characteristics templates) and the lookups of a dialog and its fields and groups.
 */
public abstract class InterfaceBOSGenericFlexField extends InterfaceBOSGenericWebSrv {

	protected IPDCharacteristic pdCharacteristic;
	protected IPDCharacteristicPredefValue pdCharacteristicPredefValue;
	protected IPDCharacteristicsTemplate pdCharacteristicsTemplate;
	protected IPDCharacteristicsTemplateLine pdCharacteristicTemplateLine;

	/**
	 * The dialog of the code (ABS007 without a code, ABS005 for an unknown one).
	 */
	public Dialogs validateDialog(String dialogCode) throws ServerArchipelException {
		// A blank or all-space code is refused before any lookup, so ABS005 below always names a
		// code that was actually sent.
		if (dialogCode == null || dialogCode.trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<Dialog>");
		}
		try {
			Dialogs dialog = new Dialogs(HelperService.getIDByCode("DIALOGS", "CODE", "DIALOG_ID", dialogCode));
			// The code is kept as sent, untrimmed, just as it was used for the lookup.
			dialog.setCode(dialogCode);
			return dialog;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS005", null, "<Dialog> " + dialogCode);
		}
	}

	/**
	 * The flex-field group of the code on the dialog; null when there is none. A code longer
	 * than 12 characters is refused (FLX013).
	 */
	public CharacteristicsTemplate validateCharacteristicTemplate(String groupCode, long dialogID) throws ServerArchipelException {
		if (groupCode == null || groupCode.trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<FlexFieldGroupCode>");
		}
		// The length counts the untrimmed code, so leading or trailing spaces count toward the 12.
		if (groupCode.length() > 12) {
			throw new ABSWebServiceException("FLX013", null, "<FlexFieldGroupCode> " + groupCode);
		}
		CharacteristicsTemplate template = pdCharacteristicsTemplate.getCharacteristicsTemplateForCodeAndDialog(groupCode, dialogID);
		// A template with an ID of zero or less counts as not found, so callers only need to check
		// for null.
		return template != null && template.getID() > 0 ? template : null;
	}

	/**
	 * The flex field of the code on the dialog, loaded with its details; null when there is
	 * none.
	 */
	public Characteristic validateCharacteristicOfDialog(String code, Dialogs dialog) throws ServerArchipelException {
		if (code == null || code.trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<Code>");
		}
		try {
			// The lookup is limited to the dialog, so the same code on another dialog is not
			// found; dialog must not be null.
			Characteristic characteristic = new Characteristic(HelperService.getIDByCode("CHARACTERISTIC", "CHARACTERISTIC_ID", "CODE", code,
					"DIALOG_ID", Long.valueOf(dialog.getID())));
			pdCharacteristic.load(characteristic);
			return characteristic;
		} catch (ExhaustedResultSetException ex) {
			// Unlike validateDialog, an unknown code is not an error here; the caller decides
			// whether a missing field is one.
			return null;
		}
	}
}
