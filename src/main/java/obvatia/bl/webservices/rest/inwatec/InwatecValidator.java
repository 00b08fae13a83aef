/*
 * Checks the plant, department, workstation, packing note and container named in an Inwatec REST
 * request, stopping at the first failed check with a RestValidationException that carries
 * BAD_REQUEST or FORBIDDEN and a message built from the InwatecInterface_Res bundle.
 * createDTOInwatecValidationInfo builds the DTOInwatecValidationInfo that getWorkstationID and
 * getPackingNoteID then pass to data-access objects and read back. For a completed external
 * packing status, getPackingNoteID also writes delivered amounts to the packing note lines.
 * getContainerInfo does not throw; it reports problems through a validation code on the result
 * object.
 */
package obvatia.bl.webservices.rest.inwatec;

import obvatia.bl.ABSModules;
import obvatia.bl.MethodObject;
import obvatia.bl.delivery.Container;
import obvatia.bl.webservices.rest.RestApiStatusCode;
import obvatia.dal.applicationaccess.IPDFormPrintConfiguration;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDLanguage;
import obvatia.dal.delivery.IPDContainer;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.plant.IPDPlant;
import obvatia.dto.inwatec.DTODeliveredStack;
import obvatia.dto.inwatec.DTOInwatecValidationInfo;
import obvatia.dto.inwatec.DTOPackingNoteLine;
import obvatia.exceptions.RestValidationException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Scope("prototype")
@Service
public class InwatecValidator implements MethodObject {

    /**
     * Message patterns use MessageFormat placeholders, filled with the codes from the request so
     * the error names the rejected value.
     */
    private ABSResourceBundle res = ABSResourceBundle.getBundle("InwatecInterface_Res");

    private IPDPlant                    pdPlant;
    private IPDWorkstation              pdWorkstation;
    private IPDPackingNote              pdPackingNote;
    private IPDFormPrintConfiguration   pdFormPrintConfiguration;
    private IPDContainer                pdContainer;
    private IPDPackingNoteLine          pdPackingNoteLine;
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
    private IPDCustomer                 pdCustomer;
    private IPDLanguage                 pdLanguage;

    /**
     * Checks run in a fixed order, so the caller only ever sees the first failure: missing codes,
     * then unknown plant, missing module, unknown department, missing plant-department link and
     * finally the system user check.
     */
    public DTOInwatecValidationInfo createDTOInwatecValidationInfo(String paramPlantCode, String paramPlantDepartmentCode) throws ServerArchipelException {
        if (paramPlantCode == null || paramPlantCode.isEmpty()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, res.getString("msgErrorPlantCode"));
        }

        if (paramPlantDepartmentCode == null || paramPlantDepartmentCode.isEmpty()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, res.getString("msgErrorPlantDepartmentCode"));
        }

        DTOInwatecValidationInfo validationInfo = pdPlant.getPlantInfoForInwatec(paramPlantCode, paramPlantDepartmentCode);
        // The language code is stored on the shared DTO here; getPackingNoteID later reads it to
        // load packing note lines in that language.
        validationInfo.setLanguageCode(pdLanguage.getLanguageForPlantCode(paramPlantCode).getCode());

        // A plant ID of zero or below means the lookup found no plant for the code.
        if (validationInfo.getPlantID() <= 0) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorNotExistingPlant"), paramPlantCode));
        }

        // The module check comes after the plant existence check, so an unknown plant code is
        // reported as not existing rather than as lacking the module.
        checkInwatecCleanPackingModule(paramPlantCode);

        if (!validationInfo.isExistsPlantDepartment()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorNotExistingDepartment"), paramPlantDepartmentCode));
        }

        if (!validationInfo.isExistsLinkPlantPlantDepartment()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorNotExistingLinkPlantDepartment"), paramPlantDepartmentCode, paramPlantCode));
        }

        // Like the module check, this failure returns FORBIDDEN instead of BAD_REQUEST.
        if (!validationInfo.isAllowedSystemUser()) {
            throw new RestValidationException(RestApiStatusCode.FORBIDDEN, MessageFormat.format(res.getString("msgErrorNotAllowedSystemUser"), paramPlantCode));
        }

        return validationInfo;
    }

    /**
     * Returns the workstation ID only after the workstation, its plant and department assignment,
     * its print, weighing and scanning flags, its weighing category and its print setup all pass.
     * The code is upper-cased for the lookup, but error messages show it as received.
     */
    public long getWorkstationID(String param, DTOInwatecValidationInfo validationInfo, long noteNumber, String plantCode) throws ServerArchipelException {
        DTOInwatecValidationInfo returnValue = pdWorkstation.getWorkstationInfoForInwatec(param.toUpperCase(), validationInfo);

        if (returnValue.getWorkstationID() <= 0) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorNotExistingWorkstation"), param));
        }

        if (!returnValue.isWorkstationDefinedOnPlant()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorWorkstationNotDefinedOnPlant"), param));
        }

        if (!returnValue.isWorkstationDefinedOnPlantDep()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorWorkstationNotDefinedOnPlantDepartment"), param));
        }

        if (!returnValue.isWorkstationPrintContainerSticker()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorWorkstationNotPrintContainerSticker"), param));
        }

        if (!returnValue.isWorkstationDelNoteRecordWeight()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorWorkstationDelNoteRecordWeight"), param));
        }

        if (!returnValue.isWorkstationAllowScanContainers()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorWorkstationNotAllowedScanContainers"), param));
        }
        
        // The default weighing category code must be present before its resolved ID is checked, so
        // the message at the next check can name that code.
        if (returnValue.getDefaultWeighingCategCode() == null || returnValue.getDefaultWeighingCategCode().isEmpty()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorNoDefaultWeighingCategDefined"), param));
        }

        if (returnValue.getWeighingCategoryID() <= 0) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorNotExistingWeighingCategory"), returnValue.getDefaultWeighingCategCode()));
        }

        // This call fills the dialog flag and the predefined report map that the checks below
        // read.
        pdFormPrintConfiguration.loadInwatecPrintSetupInfo(returnValue);

        if (!returnValue.isExistsDialog()) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, res.getString("msgErrorNotExistingDialogPrintSetup"));
        }

        boolean hasLoadOptimizer = systemSettingsAndModulesMgr.hasModuleForPlant(plantCode, ABSModules.LOADOPTIMIZER);
        boolean customerPrintLoadOptimezer = pdCustomer.isCustomerPrintLoadOptimizedDocument(noteNumber);

        // every predefined report must be configured; the optimized load document and the packing note are only required depending on the customer's load optimizer setting
        for (Map.Entry<String, Boolean> formPrintConfiguration : returnValue.getCheckPredefinedReportMap().entrySet()) {
            // Because && binds tighter than ||, three cases fail. Any report other than
            // OptimizedLoadPackingDoc and PackingNote fails when its value is not true.
            // OptimizedLoadPackingDoc fails when it is false, the plant has the load optimizer
            // module and the customer prints the optimized document. PackingNote fails when it is
            // false and the customer does not print the optimized document. For example, with the
            // module present and the customer flag true, a false PackingNote passes but a false
            // OptimizedLoadPackingDoc fails.
            if (formPrintConfiguration.getValue() != true && !"OptimizedLoadPackingDoc.rpt".replace(".rpt", "").equals(formPrintConfiguration.getKey()) 
                    && !"PackingNote".equals(formPrintConfiguration.getKey()) || (hasLoadOptimizer && "OptimizedLoadPackingDoc.rpt".replace(".rpt", "").equals(formPrintConfiguration.getKey()) && customerPrintLoadOptimezer && formPrintConfiguration.getValue() == false) 
                    || ("PackingNote".equals(formPrintConfiguration.getKey()) && !customerPrintLoadOptimezer && !formPrintConfiguration.getValue())) {
                
                throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorNoReportDefined"), formPrintConfiguration.getKey(), param));
            }
        }

        return returnValue.getWorkstationID();
    }

    /**
     * The packing note ID is checked on the object this lookup returns, while the checks after it
     * and the returned ID read the validationInfo passed in.
     */
    public long getPackingNoteID(long packingNoteNumber, DTOInwatecValidationInfo validationInfo) throws ServerArchipelException {
        DTOInwatecValidationInfo validInfo = pdPackingNote.getPackingNoteInfoForInwatec(packingNoteNumber, validationInfo);

        if (validInfo.getPackingNoteID() <= 0) {
            throw new RestValidationException(RestApiStatusCode.BAD_REQUEST, MessageFormat.format(res.getString("msgErrorPNNotFound"), String.valueOf(packingNoteNumber)));
        }

        if (!validationInfo.isPackingNoteDefinedOnPlantDep()) {
            throw new RestValidationException(RestApiStatusCode.FORBIDDEN, MessageFormat.format(res.getString("msgErrorPNDefinedOnPlantDepartment"), String.valueOf(packingNoteNumber)));
        }

        if (!validationInfo.isPackingNoteProcessedByBU()) {
            throw new RestValidationException(RestApiStatusCode.FORBIDDEN, res.getString("msgErrorPNNotProcessedByBU"));
        }

        // Only certain transitions between the previous and the new external status are accepted;
        // see isPackingNoteStatusValid.
        if (!isPackingNoteStatusValid(validationInfo)) {
            throw new RestValidationException(RestApiStatusCode.FORBIDDEN, res.getString("msgErrorPNStatusIncorrect"));
        }

        // Delivered amounts are written back only for external status 2, the status that
        // isPackingNoteStatusValid treats as completed.
        if (validationInfo.getExternalPackingStatus() == 2) {
            int expectedStacksError = 0;
            // The setting decides whether a line with no matching delivered stack gets 0 or -1 as
            // its delivered amount.
            int filledDeliveredAmount = systemSettingsAndModulesMgr.getIntSettingValue("FILLDELIVEREDAMOUNT");
            //wypełniam delivered amount
            List<DTOPackingNoteLine> pnlList = pdPackingNoteLine.getPNLForInwatec(validationInfo.getPackingNoteID(), validationInfo.getLanguageCode());
            
            // Each packing note line is matched to the first delivered stack with the same product
            // code, size code and finishing method description; the inner loop stops at that
            // match.
            for (DTOPackingNoteLine pnl : pnlList) {
                boolean found = false;

                for (DTODeliveredStack deliveredStack : validationInfo.getDeliveredStacks()) {
                    if (deliveredStack.getProductCode().equals(pnl.getProductCode()) && deliveredStack.getSizeCode().equals(pnl.getSizeCode()) && deliveredStack.getFinishingMethodDesc().equals(pnl.getFmDesc())) {
                        // Items are stacks times bundle quantity, for example 3 delivered stacks
                        // with a bundle quantity of 10 give 30.
                        int deliveredItems = deliveredStack.getNoOfDeliveredStacks() * pnl.getBundleQty();
                        
                        // Delivering fewer stacks than expected counts as an error; delivering
                        // more does not.
                        if (pnl.getExpectedStacks() > deliveredStack.getNoOfDeliveredStacks()) {
                            expectedStacksError++;
                        }

                        // When the product is zero, the stored delivered amount is left unchanged.
                        if (deliveredItems > 0) {
                            pdPackingNoteLine.updateColumn("PACKINGNOTELINE", "DELIVEREDAMOUNT", pnl.getPackingNoteLineID(), deliveredItems);
                        }

                        found = true;
                        break;
                    }
                }

                if (!found) {
                    expectedStacksError++;

                    // Setting values 1, 3 and 4 write 0 for an unmatched line; any other value
                    // writes -1.
                    if (filledDeliveredAmount == 1 || filledDeliveredAmount == 3 || filledDeliveredAmount == 4) {
                        pdPackingNoteLine.updateColumn("PACKINGNOTELINE", "DELIVEREDAMOUNT", pnl.getPackingNoteLineID(), 0);
                    } else {
                        pdPackingNoteLine.updateColumn("PACKINGNOTELINE", "DELIVEREDAMOUNT", pnl.getPackingNoteLineID(), -1);
                    }
                }
            }

            // The flag is true only when every line found a matching stack with at least the
            // expected number of stacks.
            validationInfo.setDeliveredStacksOK(expectedStacksError == 0);
        }

        return validationInfo.getPackingNoteID();
    }

    /**
     * Accepts moving from previous status 0 to 1 only while the packing note status is "10", and
     * from 1 to 2 or 3 while it is "10", "20" or "60". For example, previous 1, new 2 and status
     * "60" pass, while previous 0 and new 2 fail.
     */
    private boolean isPackingNoteStatusValid(DTOInwatecValidationInfo validationInfo) {
        int externalPackingStatus = validationInfo.getExternalPackingStatus();
        int existingExternalPackingStatus = validationInfo.getPreviousExternalPackingStatus();
        String packingNoteStatus = validationInfo.getPackingNoteStatus();
        boolean allowStatusStarted = (externalPackingStatus == 1 && "10".equals(packingNoteStatus) && existingExternalPackingStatus == 0);
        boolean allowStatusCompleted = (externalPackingStatus == 2 && ("10".equals(validationInfo.getPackingNoteStatus()) || "60".equals(validationInfo.getPackingNoteStatus()) || "20".equals(validationInfo.getPackingNoteStatus())) && existingExternalPackingStatus == 1);
        boolean allowStatusNotOK = (externalPackingStatus == 3 && ("10".equals(validationInfo.getPackingNoteStatus()) || "60".equals(validationInfo.getPackingNoteStatus()) || "20".equals(validationInfo.getPackingNoteStatus())) && existingExternalPackingStatus == 1);
        return (allowStatusStarted || allowStatusCompleted || allowStatusNotOK);
    }

    /**
     * Callers must check the result object's validation code and the null return. An empty item ID
     * with status 2 gives code 2 with no lookup, and any other empty ID is still looked up.
     */
    public Container getContainerInfo(String transportItemID, int externalPackingStatus, DTOPackingNoteProcessResult dtoPackingNoteProcessResult) throws ServerArchipelException {
        if ((transportItemID == null || transportItemID.isEmpty()) && (externalPackingStatus == 2)) {
            dtoPackingNoteProcessResult.setValidationCode((short) 2);
            return null;
        }

        Container container = pdContainer.getContainerInfoForInwatec(transportItemID);

        // Code 3 marks an item ID for which no container was found.
        if (container == null) {
            dtoPackingNoteProcessResult.setValidationCode((short) 3);
        }

        return container;
    }

    /**
     * Also called from createDTOInwatecValidationInfo; it fails with FORBIDDEN when the plant
     * lacks the Inwatec clean packing module.
     */
    public void checkInwatecCleanPackingModule(String plantCode) throws RestValidationException {
        if (!systemSettingsAndModulesMgr.hasModuleForPlant(plantCode, ABSModules.INWATECCLEANPACKING)) {
            throw new RestValidationException(RestApiStatusCode.FORBIDDEN, MessageFormat.format(res.getString("msgErrorNotExistingModule"), plantCode));
        }
    }
}
