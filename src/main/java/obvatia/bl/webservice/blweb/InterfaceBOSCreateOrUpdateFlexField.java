/*
 * Creates or updates a group of flexible fields for a dialog: a characteristics template plus the
 * characteristics listed in the request. processFlexField reads add or modify mode from the header
 * and calls processAddMode or processModifyMode. It commits once everything succeeds; on any
 * exception it rolls back and turns the failure into an error code and detail for the logged
 * response. Add mode reuses or creates the template, then creates each characteristic with its
 * description, predefined values and a new template line. Modify mode requires the template and
 * every listed characteristic to exist, and overwrites only what the request sets. The validation
 * helpers throw coded ABSWebServiceExceptions, so one bad field fails the whole request.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessCreateOrUpdateFlexField;
import obvatia.dal.AbsTransactional;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.createorupdateflexfieldrequest.CreateOrUpdateFlexFieldRequest;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring build a new instance for each lookup of this bean instead of
 * reusing a singleton.
 */
@Service
@Scope("prototype")
public class InterfaceBOSCreateOrUpdateFlexField extends InterfaceBOSGenericFlexField {

    @AbsTransactional(doCommit = true)
    public String processFlexField(Session session, Object objType, ABSServiceHeader header)
            throws ServerArchipelException, ABSWebServiceException {
        // This call runs before the try block, so an exception thrown here is not turned into an
        // error response and skips the logging in the finally block.
        this.initializeWebServiceForUsage(this.hasFLEXFIELDS, ABSModules.FLEXFIELDS);
        logger.debug(objType);
        // Nothing in the try block assigns response. It is filled only in the finally block by the
        // XML conversion when createWebServiceLog is set; otherwise the method returns an empty
        // string.
        String response = "";
        // These stay "OK", null and null unless one of the catch blocks overwrites them.
        String returnCode = "OK";
        String errorCode = null;
        String errorMessageDetailed = null;
        try {
            // The header must qualify as add-only or update-only. Any other transaction type
            // throws ABS006, which the first catch turns into an ERROR result.
            if (!isAddModeOnly(header) && !isUpdateModeOnly(header)) {
                throw new ABSWebServiceException("ABS006",
                        "Transaction " + header.getTransactionType() + " not allowed!");
            } else {
                boolean isAddMode = isAddModeOnly(header);
                CreateOrUpdateFlexFieldRequest flexFieldType = (CreateOrUpdateFlexFieldRequest) objType;
                // A group code longer than 12 characters is rejected with FLX013 before any data
                // is touched.
                if (flexFieldType.getFlexFieldGroupCode().length() > 12)
                    throw new ABSWebServiceException("FLX013");
                if (isAddMode) {
                    processAddMode(flexFieldType);
                } else
                    processModifyMode(flexFieldType);
                // The commit comes only after every field has been processed. Any exception from
                // either mode skips it and reaches a rollback, so the request is all-or-nothing.
                Transaction.commit();
            }
        } catch (ABSWebServiceException wex) {
            // The exception message carries the code, for example "FLX009", which becomes
            // errorCode; the additional message becomes the detail.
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
            // The XML conversion runs only when logging is on and no response exists yet. A
            // conversion failure is logged and swallowed, which leaves the response empty.
            if (createWebServiceLog && (response == null || "".equals(response))) {

                try {
                    response = ProcessCreateOrUpdateFlexField.convertToXML();
                } catch (Exception e) {
                    ExceptionHandlerServer.handleWithLogOnly(e, "");
                }
            }
            try {
                // The log and the response message are written for both success and error.
                // Failures here are only logged, so the method still returns the response.
                setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
        }
        return response;
    }

    /**
     * The template is looked up by group code and dialog ID and is created only if it is missing,
     * so a later add request for the same group appends lines to the existing template. Fields
     * created earlier in the loop are undone only by the caller's rollback when a later field
     * fails.
     */
    public void processAddMode(CreateOrUpdateFlexFieldRequest flexFieldRequest
    ) throws Exception {
        Dialogs dialog = validateDialog(flexFieldRequest.getDialog());
        CharacteristicsTemplate characteristicsTemplate = validateCharacteristicTemplate(flexFieldRequest.getFlexFieldGroupCode(), dialog.getID());
        if (characteristicsTemplate == null) {
            characteristicsTemplate = createNewCharacteristicsTemplate(dialog.getID(), flexFieldRequest);
        }

        for (CreateOrUpdateFlexFieldRequest.FlexField flexField : flexFieldRequest.getFlexField()) {
            // The existing-code check uses the field code and the dialog, not the template, so a
            // code already present on the dialog fails with FLX009.
            Characteristic characteristic = validateCharacteristicOfDialog(flexField.getCode(), dialog);
            if (characteristic != null) {
                throw new ABSWebServiceException("FLX009");
            } else {
                // The characteristic is persisted before its template line, because the line is
                // built from characteristic.getID().
                characteristic = createNewCharacteristic(flexField, dialog);
                createNewCharacteristicTempLine(characteristicsTemplate, characteristic);
            }
        }
    }

    /**
     * Each of the two description helpers is initialized with its table name before use. The
     * template must exist (FLX011), and so must every listed field (FLX010). Template changes are
     * stored before the fields are checked, so a missing field still relies on the caller's
     * rollback.
     */
    public void processModifyMode(CreateOrUpdateFlexFieldRequest flexFieldRequest) throws ABSWebServiceException, ServerArchipelException, SQLException {
        Dialogs dialog = validateDialog(flexFieldRequest.getDialog());
        CharacteristicsTemplate characteristicsTemplate = validateCharacteristicTemplate(flexFieldRequest.getFlexFieldGroupCode(), dialog.getID());
        DescriptionObjectPDHelper pdDescriptionObjectCharacteristic = Main.getBean(DescriptionObjectPDHelper.class);
        pdDescriptionObjectCharacteristic.initialize("CHARACTERISTIC_DESC");
        DescriptionObjectPDHelper pdDescriptionObjectCharacteristicTemplate = Main.getBean(DescriptionObjectPDHelper.class);
        pdDescriptionObjectCharacteristicTemplate.initialize("CHARACTERISTICSTEMPLATE_DESC");
        if (characteristicsTemplate == null) {
            throw new ABSWebServiceException("FLX011");
        } else {
            storeCharacteristicsTemplate(characteristicsTemplate, flexFieldRequest, pdDescriptionObjectCharacteristicTemplate);
            for (CreateOrUpdateFlexFieldRequest.FlexField flexField : flexFieldRequest.getFlexField()) {
                Characteristic characteristic = validateCharacteristicOfDialog(flexField.getCode(), dialog);
                if (characteristic == null) {
                    throw new ABSWebServiceException("FLX010");
                } else {
                    characteristic.setComingFromFlexFields(true);
                    storeCharacteristic(characteristic, flexField, pdDescriptionObjectCharacteristic);
                }
            }
        }

    }

    /**
     * Active defaults to true when the request omits it; any value other than exactly "Y" gives
     * false. The type is fixed at 2. A missing group description throws FLX008 before create is
     * called, so no template without a description is persisted.
     */
    public CharacteristicsTemplate createNewCharacteristicsTemplate(long dialogID, CreateOrUpdateFlexFieldRequest flexFieldRequest) throws ABSWebServiceException, ServerArchipelException {
        CharacteristicsTemplate characteristicsTemplate = new CharacteristicsTemplate();
        characteristicsTemplate.setDialog(new Dialogs(dialogID));
        characteristicsTemplate.setCode(flexFieldRequest.getFlexFieldGroupCode());
        characteristicsTemplate.setActive(flexFieldRequest.isSetActive() ? "Y".equals(flexFieldRequest.getActive()) : true);
        characteristicsTemplate.setType(2);
        createNewCharacteristicTemplateDesc(characteristicsTemplate, flexFieldRequest);
        pdCharacteristicsTemplate.create(characteristicsTemplate);
        return characteristicsTemplate;
    }

    public void storeCharacteristicsTemplate(CharacteristicsTemplate characteristicsTemplate,
            CreateOrUpdateFlexFieldRequest flexFieldRequest, DescriptionObjectPDHelper pdDescriptionObjectCharacteristicTemplate) throws ServerArchipelException, SQLException {
        // The template row is stored only when the request sends an active flag that differs from
        // the current one; descriptions are handled separately.
        if (flexFieldRequest.isSetActive() && "Y".equals(flexFieldRequest.getActive()) != characteristicsTemplate.isActive()) {
            characteristicsTemplate.setActive("Y".equals(flexFieldRequest.getActive()));
            pdCharacteristicsTemplate.store(characteristicsTemplate);
        }
        storeCharacteristicTemplateDesc(characteristicsTemplate, flexFieldRequest, pdDescriptionObjectCharacteristicTemplate);
    }

    /**
     * Only one description is attached, in the session's current language. It is required when
     * creating a template.
     */
    public void createNewCharacteristicTemplateDesc(CharacteristicsTemplate characteristicsTemplate, CreateOrUpdateFlexFieldRequest flexFieldRequest) throws ABSWebServiceException {
        if (flexFieldRequest.isSetFlexFieldGroupDesc()) {
            DescriptionObject description = new DescriptionObject();
            description.setDescription(flexFieldRequest.getFlexFieldGroupDesc());
            description.setLanguage(session.getCurrentLanguage());
            characteristicsTemplate.addDescription(description);
        } else {
            throw new ABSWebServiceException("FLX008");
        }

    }

    public void storeCharacteristicTemplateDesc(CharacteristicsTemplate characteristicsTemplate,
            CreateOrUpdateFlexFieldRequest flexFieldRequest, DescriptionObjectPDHelper pdDescriptionObjectCharacteristicTemplate) throws SQLException {
        if (flexFieldRequest.isSetFlexFieldGroupDesc()) {
            // Descriptions are reloaded from the database and only the entry in the current
            // session language is overwritten and flagged 'U'. If no entry in that language
            // exists, nothing changes, but the unchanged list is still passed to
            // storeDescriptions.
            characteristicsTemplate.setAllDescriptions(pdDescriptionObjectCharacteristicTemplate.loadDescriptions(characteristicsTemplate.getID()));
            for (DescriptionObject descObject : characteristicsTemplate.getAllDescriptions()) {
                if (descObject.getLanguage().getID() == session.getCurrentLanguage().getID()) {
                    descObject.setDescription(flexFieldRequest.getFlexFieldGroupDesc());
                    descObject.setDbFlag('U');
                }
            }
            pdDescriptionObjectCharacteristicTemplate.storeDescriptions(characteristicsTemplate.getID(), characteristicsTemplate.getAllDescriptions());
        }
    }

    /**
     * Validation follows a fixed order, because later checks read values set by earlier ones. The
     * allowed data types are 1, 2, 3 and 5; 4 or anything outside 1..5 throws FLX002. Unlike the
     * template and the modify path, active and mandatory use equalsIgnoreCase, so "y" also counts.
     * Both default to true. Keep-value is always set.
     */
    public Characteristic createNewCharacteristic(CreateOrUpdateFlexFieldRequest.FlexField flexField, Dialogs dialog) throws ABSWebServiceException, ServerArchipelException {
        Characteristic characteristic = new Characteristic();
        characteristic.setDialog(dialog);
        characteristic.setCode(flexField.getCode());
        characteristic.setActive(flexField.isSetActive() ? "Y".equalsIgnoreCase(flexField.getActive()) : true);
        characteristic.setMandatory(flexField.isSetMandatory() ? "Y".equalsIgnoreCase(flexField.getMandatory()) : true);
        characteristic.setKeepValue(true);
        if (!flexField.isSetDataType()) {
            throw new ABSWebServiceException("FLX012");
        } else if (flexField.getDataType() == 4 || flexField.getDataType() < 1 || flexField.getDataType() > 5) {
            throw new ABSWebServiceException("FLX002");
        } else {
            characteristic.setDatatype(flexField.getDataType());
            if (flexField.getDataType() == 1 || flexField.getDataType() == 2) {
                // Length is required for types 1 and 2: 1..10 for type 1 and 1..255 for type 2.
                // For example, type 2 with length 300 throws FLX003.
                if (!flexField.isSetLength() || (flexField.getDataType() == 1 && (flexField.getLength() < 1 || flexField.getLength() > 10))
                        || (flexField.getDataType() == 2 && (flexField.getLength() < 1 || flexField.getLength() > 255))) {
                    throw new ABSWebServiceException("FLX003");
                }
                characteristic.setLength(flexField.getLength());
            }
            if (flexField.getDataType() == 1) {
                // Decimals 0..4 are required for type 1. Min and max are checked only after length
                // and decimals are set, since the check reads them. Example: length 5, decimals 2,
                // min 123456.7 has a six-digit integer part, so it throws FLX015.
                if (!flexField.isSetDecimals() || flexField.getDecimals() < 0 || flexField.getDecimals() > 4) {
                    throw new ABSWebServiceException("FLX004");
                } else {
                    characteristic.setDecimals(flexField.getDecimals());
                    if (flexField.isSetMinValue()) {
                        checkIfMinOrMaxNumberValueMatches(flexField.getMinValue(), characteristic);
                        characteristic.setMinValue(flexField.getMinValue());
                    }
                    if (flexField.isSetMaxValue()) {
                        checkIfMinOrMaxNumberValueMatches(flexField.getMaxValue(), characteristic);
                        characteristic.setMaxValue(flexField.getMaxValue());
                    }

                }
            }
            // The default is checked after min and max are set, because checkIfNumberValueMatches
            // compares it against them.
            if (flexField.getDataType() == 1 && flexField.isSetDefaultNumberValue()) {
                checkIfNumberValueMatches(flexField, characteristic);
                characteristic.setDefNumberValue(flexField.getDefaultNumberValue());
            }
            // No setter is needed here: checkIfDefaultStringValueMatches stores the value itself
            // when it passes.
            if (flexField.getDataType() == 2 && flexField.isSetDefaultStringValue()) {
                checkIfDefaultStringValueMatches(flexField.getDefaultStringValue(), characteristic);
            }
            if (flexField.getDataType() == 3 && flexField.isSetDefaultDateValue()) {
                // A date default of "Y" becomes true; any other value becomes false.
                characteristic.setDefDateValue("Y".equals(flexField.getDefaultDateValue()));
            }
            if (flexField.isSetToolTip()) {
                characteristic.setTooltip(flexField.getToolTip());
            }
            // On create, predefined values are kept only for type 5; for other types they are
            // ignored.
            if (flexField.isSetPredefinedValues() && flexField.getDataType() == 5) {
                createNewCharacteristicPredefValue(characteristic, flexField);
            }

            // A description is required (FLX014) and is attached before create, so a
            // characteristic is never persisted without one.
            createNewCharacteristicDesc(characteristic, flexField);
            pdCharacteristic.create(characteristic);
            return characteristic;

        }

    }

    /**
     * Partial update: only the attributes the request sets are changed. isSomethingChanged becomes
     * true whenever a value is sent, even if it equals the stored one. Descriptions are handled by
     * storeCharacteristicDesc whether or not anything else changed.
     */
    public void storeCharacteristic(Characteristic characteristic, CreateOrUpdateFlexFieldRequest.FlexField flexField,
            DescriptionObjectPDHelper pdDescriptionObjectCharacteristic) throws ABSWebServiceException, ServerArchipelException, SQLException {
        boolean isSomethingChanged = false;
        if (flexField.isSetActive()) {
            characteristic.setActive("Y".equals(flexField.getActive()));
            isSomethingChanged = true;
        }
        if (flexField.isSetMandatory()) {
            characteristic.setMandatory("Y".equals(flexField.getMandatory()));
            isSomethingChanged = true;
        }
        if (flexField.isSetDataType()) {
            if (flexField.getDataType() == 4 || flexField.getDataType() < 1 || flexField.getDataType() > 5) {
                throw new ABSWebServiceException("FLX002");
            } else {
                characteristic.setDatatype(flexField.getDataType());
                isSomethingChanged = true;
            }
        }
        // The request's length is validated and copied whenever the request sets either the length
        // or the data type. A request that changes the type to 1 or 2 must therefore also carry a
        // length in range.
        if (((flexField.isSetLength()) || flexField.isSetDataType()) && (characteristic.getDatatype() == 1 || characteristic.getDatatype() == 2)) {
            if ((characteristic.getDatatype() == 1 && (flexField.getLength() < 1 || flexField.getLength() > 10))
                    || (characteristic.getDatatype() == 2 && (flexField.getLength() < 1 || flexField.getLength() > 255))) {
                throw new ABSWebServiceException("FLX003");
            }
            characteristic.setLength(flexField.getLength());
            isSomethingChanged = true;
        }
        // Decimals follow the same rule: sending a data type of 1 revalidates and copies the
        // request's decimals.
        if (((flexField.isSetDecimals()) || flexField.isSetDataType()) && characteristic.getDatatype() == 1) {
            if (flexField.getDecimals() < 0 || flexField.getDecimals() > 4) {
                throw new ABSWebServiceException("FLX004");
            } else {
                characteristic.setDecimals(flexField.getDecimals());
                isSomethingChanged = true;
            }
        }
        // When no new min is sent, the stored min is rechecked against the possibly changed length
        // and decimals. Example: stored min 12345 with new length 4 throws FLX015. This runs for
        // every data type.
        if (flexField.isSetMinValue()) {
            checkIfMinOrMaxNumberValueMatches(flexField.getMinValue(), characteristic);
            characteristic.setMinValue(flexField.getMinValue());

            isSomethingChanged = true;
        } else {
            if (characteristic.getMinValue() != null) {
                checkIfMinOrMaxNumberValueMatches(characteristic.getMinValue(), characteristic);
            }
        }
        if (flexField.isSetMaxValue()) {
            checkIfMinOrMaxNumberValueMatches(flexField.getMaxValue(), characteristic);
            characteristic.setMaxValue(flexField.getMaxValue());
            isSomethingChanged = true;
        } else {
            if (characteristic.getMaxValue() != null) {
                checkIfMinOrMaxNumberValueMatches(characteristic.getMaxValue(), characteristic);
            }
        }
        // If the request sets neither the default nor the type, the stored default is kept.
        // Otherwise the request's default is validated and copied, so sending only a type clears a
        // null default to null.
        if (characteristic.getDatatype() == 1) {
            if (!flexField.isSetDefaultNumberValue() && !flexField.isSetDataType()) {
                characteristic.setDefNumberValue(characteristic.getDefNumberValue());
            } else {
                checkIfNumberValueMatches(flexField, characteristic);
                characteristic.setDefNumberValue(flexField.getDefaultNumberValue());
                isSomethingChanged = true;
            }
        }
        // With no new default and no type, a stored default is rechecked against the new length.
        // Otherwise the check method stores the request's value; a null value returns early and
        // leaves the stored default in place, though the change is still counted.
        if (characteristic.getDatatype() == 2) {
            if ((!flexField.isSetDefaultStringValue()) && !flexField.isSetDataType()) {
                if (characteristic.getDefStringValue() != null) {
                    checkIfDefaultStringValueMatches(characteristic.getDefStringValue(), characteristic);
                }
            } else {
                checkIfDefaultStringValueMatches(flexField.getDefaultStringValue(), characteristic);
                isSomethingChanged = true;
            }
        }
        // Sending a type of 3 without a date default sets the flag to false, since
        // "Y".equals(null) is false.
        if ((flexField.isSetDefaultDateValue() || flexField.isSetDataType()) && characteristic.getDatatype() == 3) {
            characteristic.setDefDateValue("Y".equals(flexField.getDefaultDateValue()));
            isSomethingChanged = true;
        }
        if (flexField.isSetToolTip()) {
            characteristic.setTooltip(flexField.getToolTip());
            isSomethingChanged = true;
        }
        // Unlike the create path, predefined values are merged here whatever the data type.
        if (flexField.isSetPredefinedValues()) {
            storeCharacteristicPredefValue(characteristic, flexField);
            isSomethingChanged = true;
        }

        // The characteristic row is stored only if an attribute was sent; descriptions are saved
        // separately below.
        if (isSomethingChanged) {
            pdCharacteristic.store(characteristic);
        }
        storeCharacteristicDesc(characteristic, flexField, pdDescriptionObjectCharacteristic);

    }

    /**
     * Only one description is attached, in the session's current language. It is required when
     * creating a characteristic.
     */
    public void createNewCharacteristicDesc(Characteristic characteristic, CreateOrUpdateFlexFieldRequest.FlexField flexField) throws ABSWebServiceException {
        if (flexField.isSetDescription()) {
            DescriptionObject description = new DescriptionObject();
            description.setDescription(flexField.getDescription());
            description.setLanguage(session.getCurrentLanguage());
            characteristic.addDescription(description);
        } else {
            throw new ABSWebServiceException("FLX014");
        }

    }

    public void storeCharacteristicDesc(Characteristic characteristic,
            CreateOrUpdateFlexFieldRequest.FlexField flexField, DescriptionObjectPDHelper pdDescriptionObjectCharacteristic) throws SQLException {
        if (flexField.isSetDescription()) {
            // Same reload-and-overwrite approach as for template descriptions. Only the
            // current-language entry is updated and flagged 'U', and the list is stored even if no
            // entry matched.
            characteristic.setAllDescriptions(pdDescriptionObjectCharacteristic.loadDescriptions(characteristic.getID()));
            for (DescriptionObject descObject : characteristic.getAllDescriptions()) {
                if (descObject.getLanguage().getID() == session.getCurrentLanguage().getID()) {
                    descObject.setDescription(flexField.getDescription());
                    descObject.setDbFlag('U');
                }
            }
            pdDescriptionObjectCharacteristic.storeDescriptions(characteristic.getID(), characteristic.getAllDescriptions());
        }

    }

    /**
     * This replaces any existing list. Sequence numbers start at 1 in request order, so values A,
     * B, C get 1, 2, 3. Values are stored as strings with a null number value. Several values
     * flagged as default are all kept as default here.
     */
    public void createNewCharacteristicPredefValue(Characteristic characteristic, CreateOrUpdateFlexFieldRequest.FlexField flexField) {
        int sequence = 1;
        characteristic.setCharacteristicsPredefValues(new ArrayList<>());
        for (CreateOrUpdateFlexFieldRequest.FlexField.PredefinedValues predefinedValues : flexField.getPredefinedValues()) {

            CharacteristicPredefValue characteristicPredefValue = new CharacteristicPredefValue();
            characteristicPredefValue.setCharacteristic(characteristic);
            characteristicPredefValue.setStringValue(predefinedValues.getValue());
            characteristicPredefValue.setDefaultValue(predefinedValues.isSetDefault() ? "Y".equals(predefinedValues.getDefault()) : false);
            characteristicPredefValue.setSequenceNumber(sequence++);
            characteristicPredefValue.setNumberValue(null);
            characteristic.getCharacteristicsPredefValues().add(characteristicPredefValue);

        }
    }

    /**
     * Request values are merged into the existing list by exact string match. A matching value
     * only has its default flag updated, and only if one is sent, flagged 'U'. A new value is
     * flagged 'I' and numbered after the database maximum: with maximum 3, two new values get 4
     * and 5. A duplicate within the request matches its own new entry and only updates its flag.
     */
    public void storeCharacteristicPredefValue(Characteristic characteristic, CreateOrUpdateFlexFieldRequest.FlexField flexField) throws ServerArchipelException {
        if (characteristic.getCharacteristicsPredefValues() == null) {
            characteristic.setCharacteristicsPredefValues(new ArrayList<>());
        }
        int nextSequenceNumber = pdCharacteristicPredefValue.getMaxSequenceNumberForCharacteristicID(characteristic.getID()) + 1;
        for (CreateOrUpdateFlexFieldRequest.FlexField.PredefinedValues predefinedValues : flexField.getPredefinedValues()) {
            boolean isPredefinedValueAlreadyDefined = false;
            for (CharacteristicPredefValue characteristicPredefinedValue : characteristic.getCharacteristicsPredefValues()) {
                if (characteristicPredefinedValue.getStringValue().equals(predefinedValues.getValue())) {
                    if (predefinedValues.isSetDefault()) {
                        characteristicPredefinedValue.setDefaultValue("Y".equals(predefinedValues.getDefault()));
                        characteristicPredefinedValue.setDbFlag('U');
                    }
                    isPredefinedValueAlreadyDefined = true;
                }
            }
            if (!isPredefinedValueAlreadyDefined) {
                CharacteristicPredefValue characteristicPredefValue = new CharacteristicPredefValue();
                characteristicPredefValue.setCharacteristic(characteristic);
                characteristicPredefValue.setStringValue(predefinedValues.getValue());
                characteristicPredefValue.setDefaultValue(predefinedValues.isSetDefault() ? "Y".equals(predefinedValues.getDefault()) : false);
                characteristicPredefValue.setSequenceNumber(nextSequenceNumber++);
                characteristicPredefValue.setNumberValue(null);
                characteristicPredefValue.setDbFlag('I');
                characteristic.getCharacteristicsPredefValues().add(characteristicPredefValue);
            }
        }
        // only the last value flagged as default keeps the flag
        if (characteristic.getCharacteristicsPredefValues() != null && characteristic.getCharacteristicsPredefValues().size() > 0) {
            // Example: A (default), B, C (default) leaves only C as default. A cleared entry with
            // a positive ID is flagged 'U'; others keep their flag, such as 'I' for new entries.
            CharacteristicPredefValue oldDefaultcharacteristicPredefValue = null;
            for (CharacteristicPredefValue predefinedValues : characteristic.getCharacteristicsPredefValues()) {
                if (predefinedValues.isDefaultValue()) {
                    if (oldDefaultcharacteristicPredefValue != null) {
                        oldDefaultcharacteristicPredefValue.setDefaultValue(false);
                        if(oldDefaultcharacteristicPredefValue.getID() > 0) {
                            oldDefaultcharacteristicPredefValue.setDbFlag('U');
                        }
                    }
                    oldDefaultcharacteristicPredefValue = predefinedValues;
                }
            }
        }
    }

    private void createNewCharacteristicTempLine(CharacteristicsTemplate characteristicsTemplate, Characteristic characteristic) throws ServerArchipelException {
        // neue Zeile beim Template hinzufügen
        CharacteristicsTemplateLine characteristicsTemplateLine = new CharacteristicsTemplateLine(characteristic.getID());
        characteristicsTemplateLine.setCharacteristicsTemplate(characteristicsTemplate);
        short maxSeqNumber = pdCharacteristicTemplateLine.getMaxSequenceNumberForCharacteristicTemplateID(characteristicsTemplate.getID());
        maxSeqNumber++;
        characteristicsTemplateLine.setSequenceNumber(maxSeqNumber);
        pdCharacteristicTemplateLine.create(characteristicsTemplateLine);
    }

    /**
     * The digit count comes from the plain string of the stripped BigDecimal. For example, 100.0
     * becomes "100", and -12.0 becomes "-12", where the sign counts toward length. With length 3
     * and decimals 1, 12.50 becomes "12.5" and passes, while 1234.5 throws FLX005.
     */
    public void checkIfNumberValueMatches(CreateOrUpdateFlexFieldRequest.FlexField flexField, Characteristic characteristic) throws ABSWebServiceException {
        // Same digit count as the min/max check. The default must also lie between the
        // characteristic's max and min values where they are set, so set min, max, length and
        // decimals before calling this. A request without a default passes.
        if (flexField.getDefaultNumberValue() == null) {
            return;
        }
        final BigDecimal doubleValue = BigDecimal.valueOf(flexField.getDefaultNumberValue()).stripTrailingZeros();
        final String defNumberValue = doubleValue.
                toPlainString();
        String[] result = defNumberValue.split("\\.");
        /*
        check range, length and decimals
         */

        if (characteristic.getMaxValue() != null && flexField.getDefaultNumberValue() > characteristic.getMaxValue()
                || characteristic.getMinValue() != null && flexField.getDefaultNumberValue() < characteristic.getMinValue()
                || result[0].length() > characteristic.getLength() || result.length == 2 && result[1].length() > characteristic.getDecimals()) {
            throw new ABSWebServiceException("FLX005");
        }
    }

    /**
     * This uses the characteristic's current length and decimals, so those must be set first.
     * Example: length 4, decimals 2, value 99.125 has three decimals, so it throws FLX015. Whether
     * min is below max is not checked here.
     */
    public void checkIfMinOrMaxNumberValueMatches(double flexFieldValue, Characteristic characteristic) throws ABSWebServiceException {
        final BigDecimal doubleValue = BigDecimal.valueOf(flexFieldValue).stripTrailingZeros();
        final String defNumberValue = doubleValue.toPlainString();
        String[] result = defNumberValue.split("\\.");
        /*
        check decimals and length matches
         */
        if (result.length > 0 && result[0].length() > characteristic.getLength() || result.length == 2 && result[1].length() > characteristic.getDecimals()) {
            throw new ABSWebServiceException("FLX015");
        }

    }

    /**
     * The limit is the smaller of the characteristic's length and 99. For example, a 150-character
     * default with length 255 throws FLX006. Only a value that passes is stored on the
     * characteristic.
     */
    public void checkIfDefaultStringValueMatches(String defStringValue, Characteristic characteristic) throws ABSWebServiceException {
        if (defStringValue == null) {
            return;
        }
        if (defStringValue.length() > characteristic.getLength() || defStringValue.length() > 99) {
            throw new ABSWebServiceException("FLX006");
        } else {
            characteristic.setDefStringValue(defStringValue);
        }
    }
}
