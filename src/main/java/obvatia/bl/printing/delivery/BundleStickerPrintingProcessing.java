package obvatia.bl.printing.delivery;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.ReportParamCreator;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.printing.PrintingStatusCode;
import obvatia.bl.scan.UniqueBundle;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.customer.IPDLanguage;
import obvatia.dal.scan.IPDUniqueBundle;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.rest.dtos.printing.delivery.LPSBundleStickerDTO;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * This class has the logic to create report of UniqueBundleSticker.rpt report.
 *
 */
@Service
public class BundleStickerPrintingProcessing implements MethodObject, IABSInjectable
{
    /**
     * Printed in place of the bundle's primary ID when an error sticker is requested.
     */
    public static final String ERROR_STICKER_MESSAGE = "ERRORSTICKER";

    private IPDUniqueBundle pdUniqueBundle;
    private IPDLanguage pdLanguage;
    private IPDWorkstation pdWorkstation;

    /**
     * This method connects all the smaller parts to assemble the report and to return the pdf url.
     *
     * @param dto The dto object.
     * @throws ServerArchipelException on errors
     * @return The pdf url to retrieve the report
     */
    public String getPDFURLForBundleSticker(LPSBundleStickerDTO dto) throws ServerArchipelException
    {
        // The bundle is looked up even for error stickers, so an unknown ID fails the request in
        // both cases.
        UniqueBundle uniqueBundle = getUniqueBundle(dto.getUniqueBundleId());
        List<ReportParam> parameters = getReportParameters(dto, uniqueBundle);
        return getReportURL(dto.getBuCode(), dto.getWsCode(), parameters);
    }

    /**
     * This method contains common logic for assembling the report and to return the PDF url.
     *
     * @param businessUnitCode The business unit code for the report
     * @param workstationCode The workstation code for the server
     * @param parameters The parameters object that we want to print in the report
     * @return The url to retrieve the Report.
     * @throws ServerArchipelException on errors
     */
    private String getReportURL(String businessUnitCode, String workstationCode, List<ReportParam> parameters) throws ServerArchipelException
    {
        // The language is resolved before the report parameters are stored, so a business unit
        // without a language fails before any report run is created.
        Language language = getLanguage(businessUnitCode);

        // The parameters are stored first and only the resulting run ID is handed to the report,
        // which reads its values back through that ID.
        long reportRunID = getBean(ReportParamCreator.class).createReportParams(parameters);
        ReportEngineNew ren = new ReportEngineNew("UniqueBundleSticker.rpt");
        ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
        ren.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());

        Workstation workstation = getWorkstation(workstationCode);

        // The workstation and its cluster are set on the shared engine manager right before the
        // URL is requested, so the URL is built for this workstation's report server cluster.
        PrintingEngineManager manager = PrintingEngineManager.getInstance();
        synchronized (manager)
        {
            manager.setWorkstationCode(workstation);
            manager.setWorkstationCluster(workstation.getReportServerCluster());
            try
            {
                // Any engine failure is wrapped with the FAILEDREPORTSRV status so callers see a
                // single exception type.
                manager.setReportURL(2, ren);
            }
            catch (Exception ex)
            {
                throw new ServerArchipelException(PrintingStatusCode.FAILEDREPORTSRV.name(),
                        "Failed to get the url. Reason: " + ex.getMessage());
            }
        }
        return ren.getReportURL();
    }

    /**
     * This method returns the parameters that will be printed in the report.
     *
     * @param dto The dto object.
     * @param uniqueBundle The unique bundle object for this report
     * @return The parameters object.
     * @throws ServerArchipelException on errors
     */
    private List<ReportParam> getReportParameters(LPSBundleStickerDTO dto, UniqueBundle uniqueBundle) throws ServerArchipelException
    {
        // Exactly one parameter row is produced: either the bundle's primary ID and business unit
        // ID, or the error marker, the business unit looked up by the DTO's code, and the error
        // code.
        ReportParam reportParam = new ReportParam();
        if (ABSStringUtils.isEmpty(dto.getErrorCode()))
        {
            reportParam.setStringValue(uniqueBundle.getPrimaryID());
            reportParam.setNumberValue(uniqueBundle.getBusinessUnit().getID());
        }
        else
        {
            // if there is an error code associated to the dto, then we will print the Error Sticker
            reportParam.setStringValue(ERROR_STICKER_MESSAGE);
            reportParam.setNumberValue(getIDByCode("BUSINESSUNIT", "CODE", "BUSINESSUNIT_ID", dto.getBuCode()));
            reportParam.setStringValue2(dto.getErrorCode());
        }
        List<ReportParam> parameters = new ArrayList<ReportParam>();
        parameters.add(reportParam);
        return parameters;
    }

    /**
     * Retrieves the workstation object based on the workstation code.
     *
     * @param workstationCode The workstation code for this workstation
     * @return The workstation object.
     * @throws ServerArchipelException on errors
     */
    private Workstation getWorkstation(String workstationCode) throws ServerArchipelException
    {
        // The workstation is built from the code alone; only its report server cluster is loaded,
        // and a lookup failure becomes FAILEDCLUSTER.
        Workstation workstation = new Workstation();
        workstation.setCode(workstationCode);
        try
        {
            workstation.setReportServerCluster(pdWorkstation.getSpecificReportServerCluster(workstation.getCode()));
        }
        catch (Exception ex)
        {
            throw new ServerArchipelException(PrintingStatusCode.FAILEDCLUSTER.name(),
                    "Failed to get the report server cluster for workstation code: " + workstation.getCode());
        }
        return workstation;
    }

    /**
     * Retrieves the language object from the database and assigns the language object based on the businessUnitCode that comes from the dto.
     *
     * @param businessUnitCode The business unit code for the report
     * @return The language object.
     * @throws ServerArchipelException on errors
     */
    private Language getLanguage(String businessUnitCode) throws ServerArchipelException
    {
        Language language = pdLanguage.getLanguageForBusinessUnitCode(businessUnitCode);
        if (language == null)
        {
            throw new ServerArchipelException(PrintingStatusCode.NOLANGUAGE.name(),
                    "Failed to get the language for Business Unit code: " + businessUnitCode);
        }
        return language;
    }

    /**
     * Gets the uniqueBundle object.
     *
     * @param uniqueBundleID The uniqueBundleID for this report
     * @return The uniqueBundle object.
     * @throws ServerArchipelException on errors
     */
    private UniqueBundle getUniqueBundle(long uniqueBundleID) throws ServerArchipelException
    {
        UniqueBundle ui = pdUniqueBundle.getUniqueBundleForPrintingBundleSticker(uniqueBundleID);
        if (ui == null)
        {
            throw new ServerArchipelException(PrintingStatusCode.INVALIDUNIQUEBUNDLEID.name(),
                    "Invalid Unique Bundle ID: " + uniqueBundleID);
        }
        return ui;
    }
}
