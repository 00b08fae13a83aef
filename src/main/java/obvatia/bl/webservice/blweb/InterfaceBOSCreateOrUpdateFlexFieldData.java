/*
 * Writes flex field values for a single record of a dialog. After initializeWebServiceForUsage for
 * the flex field module and the header mode check, the method resolves the dialog and, for each
 * entry of the request, that dialog's characteristic by code. It then loads the existing value for
 * dialog, entity and characteristic or prepares a new one. toValue turns the request text into the
 * typed value the characteristic demands and rejects what does not fit, and the result is created
 * or stored. All entries share one transaction, so one rejected entry discards the others.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.FlexObject;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessCreateOrUpdateFlexFieldData;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDDialogFlexFields;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.createorupdateflexfielddatarequest.CreateOrUpdateFlexFieldDataRequest;

import java.math.BigDecimal;
import java.sql.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service that writes the values of flex fields (function CREATEORUPDATEFLEXFIELDDATA):
 * for one record (entity ID) of a dialog it stores the value of each flex field of the request,
 * checked against the data type, length, decimals, range and predefined values of the field.
 */
@Service
@Scope("prototype")
public class InterfaceBOSCreateOrUpdateFlexFieldData extends InterfaceBOSGenericFlexField {

	/**
	 * Loads, creates and stores flex field values keyed by dialog, entity ID and characteristic.
	 */
	private IPDDialogFlexFields pdDialogFlexFields;

	@AbsTransactional(doCommit = true)
	public String processFlexField(Session session, CreateOrUpdateFlexFieldDataRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			initializeWebServiceForUsage(hasFLEXFIELDS, ABSModules.FLEXFIELDS);
			boolean add = isAddModeOnly(header);
			boolean update = isUpdateModeOnly(header);
			// Add requires the value to be absent, update requires it present, and
			// create-or-update takes either.
			if (!add && !update && !isCreateOrUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			Dialogs dialog = validateDialog(request.getDialog());
			// The entity ID is only checked to be positive; whether such a record exists is not
			// checked here.
			if (request.getEntityID() <= 0) {
				throw new ABSWebServiceException("ABS007", null, "<EntityID>");
			}
			for (CreateOrUpdateFlexFieldDataRequest.FlexFieldData data : request.getFlexFieldData()) {
				Characteristic characteristic = validateCharacteristicOfDialog(data.getCode(), dialog);
				if (characteristic == null) {
					throw new ABSWebServiceException("FLX010", null, data.getCode());
				}
				DialogFlexFields flexField = pdDialogFlexFields.loadDialogFlexField(dialog.getID(), request.getEntityID(), characteristic.getID());
				if (flexField != null && add) {
					throw new ABSWebServiceException("ABS001", null, data.getCode());
				}
				if (flexField == null && update) {
					throw new ABSWebServiceException("ABS002", null, data.getCode());
				}
				if (flexField == null) {
					flexField = new DialogFlexFields();
					flexField.setDialog(dialog);
					flexField.setEntityID(request.getEntityID());
					flexField.setCharacteristic(characteristic);
				}
				// The flex field receives a new FlexObject each time, so a previous value is
				// replaced, not merged.
				FlexObject flexObject = new FlexObject();
				flexObject.setDatatype(characteristic.getDatatype());
				flexObject.setValue(toValue(characteristic, data.getValue()));
				flexField.setFlexObject(flexObject);
				// An ID above zero means the row already exists and is updated; a new object has
				// no ID yet and is inserted.
				if (flexField.getID() > 0) {
					pdDialogFlexFields.store(flexField);
				} else {
					pdDialogFlexFields.create(flexField);
				}
			}
			response = ProcessCreateOrUpdateFlexFieldData.convertToXML();
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * The value of the text of the request in the data type of the characteristic: a Double, a
	 * String, a date (yyyy-MM-dd) or the predefined value of that text; null for an empty text of
	 * a field that is not mandatory.
	 */
	private Object toValue(Characteristic characteristic, String text) throws ServerArchipelException {
		// The mandatory check applies only to empty text; a non-empty text of a mandatory field
		// goes on to the type checks.
		if (text == null || text.trim().isEmpty()) {
			if (characteristic.isMandatory()) {
				throw new ABSWebServiceException("ABS007", null, characteristic.getCode());
			}
			return null;
		}
		switch (characteristic.getDatatype()) {
		case FlexObject.DATATYPE_NUMBER:
			BigDecimal number;
			try {
				// BigDecimal keeps the digits as written, so the digit checks below see the
				// request's own precision instead of a rounded double.
				number = new BigDecimal(text.trim());
			} catch (NumberFormatException ex) {
				throw new ABSWebServiceException("ABS005", null, characteristic.getCode());
			}
			// The range is compared as doubles, and a null minimum or maximum leaves that side
			// open.
			if ((characteristic.getMinValue() != null && number.doubleValue() < characteristic.getMinValue())
					|| (characteristic.getMaxValue() != null && number.doubleValue() > characteristic.getMaxValue())) {
				throw new ABSWebServiceException("FLX005", null, characteristic.getCode());
			}
			// Counts integer and fraction digits without the sign: for text -12.345 with length 2
			// and decimals 2 the parts are 12 and 345, and three decimals exceed two, giving
			// FLX015. Trailing zeros count too, since 1.50 keeps its scale.
			String[] parts = number.abs().toPlainString().split("\\.");
			if (parts[0].length() > characteristic.getLength() || (parts.length == 2 && parts[1].length() > characteristic.getDecimals())) {
				throw new ABSWebServiceException("FLX015", null, characteristic.getCode());
			}
			return Double.valueOf(number.doubleValue());
		case FlexObject.DATATYPE_STRING:
			// The length is checked on the untrimmed text, and that text is stored as sent, spaces
			// included.
			if (text.length() > characteristic.getLength()) {
				throw new ABSWebServiceException("FLX006", null, characteristic.getCode());
			}
			return text;
		case FlexObject.DATATYPE_DATE:
			try {
				// Date.valueOf expects year-month-day; a longer text, such as one with a time
				// part, is cut to its first ten characters, and any other format yields ABS005.
				return Date.valueOf(text.trim().length() > 10 ? text.trim().substring(0, 10) : text.trim());
			} catch (IllegalArgumentException ex) {
				throw new ABSWebServiceException("ABS005", null, characteristic.getCode());
			}
		case FlexObject.DATATYPE_PREDEFINED:
			// The text must equal a predefined string value exactly; the matching predefined value
			// object itself is returned, not the text.
			for (CharacteristicPredefValue predefValue : pdCharacteristicPredefValue.loadAll(characteristic.getID())) {
				if (text.equals(predefValue.getStringValue())) {
					return predefValue;
				}
			}
			throw new ABSWebServiceException("ABS005", null, characteristic.getCode());
		// A data type not handled above cannot be written through this service.
		default:
			throw new ABSWebServiceException("FLX002", null, characteristic.getCode());
		}
	}
}
