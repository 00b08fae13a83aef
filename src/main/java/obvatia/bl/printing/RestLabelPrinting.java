/*
 * Hands label print jobs to a REST client and records the outcome afterwards. getlabelPrintJob
 * first makes sure the current server session has a business unit and workstation, deriving them
 * from the print queue when they are missing. It then fetches the job from PrintingApiMgr.
 * actionsAfterPrintLabels reports a print result back by ID and flag.
 */
package obvatia.bl.printing;

import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.RestAppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.webservices.rest.PrintingApiMgr;
import obvatia.dal.applicationaccess.IPDPrintQueue;
import obvatia.dto.DTOActive;
import obvatia.dto.DTOCodeDescription;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.printing.LabelPrintJobDTO;
import obvatia.rest.dtos.printing.LabelPrinterResponseDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO;
import obvatia.spring.IABSInjectable;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

@Service
public class RestLabelPrinting implements IABSInjectable {

    private PrintingApiMgr printingApiMgr;

    private RestAppServerCache restAppServerCache;

    private IPDPrintQueue pdPrintQueue;

    public LabelPrinterResponseDTO getlabelPrintJob(@RequestBody LabelPrintJobDTO labelPrintDTO) {
        LabelPrinterResponseDTO response = new LabelPrinterResponseDTO();
        try {
            // Runs before the fetch, so the session already carries the queue's business unit and
            // workstation when PrintingApiMgr is called.
            configureSession(labelPrintDTO);
            DTOCodeDescription result = printingApiMgr.getlabelPrintJob(labelPrintDTO.getPrintQueueID());
            // The job arrives packed in a DTOCodeDescription: code holds the file content,
            // description the printer path and long description the file name.
            response.setFileContentString(result.getCode());
            response.setLabelPrinterPath(result.getDescription());
            response.setFileName(result.getLongDescription());
            response.setErrorCode(PrinterResponseDTO.ErrorCode.OK);
        } catch (ServerArchipelException e) {
            response.setErrorCode(PrinterResponseDTO.ErrorCode.FAILEDTOGETLABELFILE);
            response.setDetailMessage(e.getMessage());
        }
        return response;
    }

    public PrinterResponseDTO actionsAfterPrintLabels(@RequestBody DTOActive printOK) {
        PrinterResponseDTO response = new PrinterResponseDTO();
        try {
            // The DTO's ID and active flag are passed straight through, and only
            // ServerArchipelException becomes OTHERERROR.
            printingApiMgr.actionsAfterPrintingLabels(printOK.getID(), printOK.isActive());
            response.setErrorCode(PrinterResponseDTO.ErrorCode.OK);
        } catch (ServerArchipelException e) {
            response.setDetailMessage(e.getMessage());
            response.setErrorCode(PrinterResponseDTO.ErrorCode.OTHERERROR);
        }
        return response;
    }

    private void configureSession(LabelPrintJobDTO labelPrintDTO) throws ServerArchipelException {
        // A session that already has a business unit is left as it is, and the workstation step is
        // skipped as well.
        if (ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit() != null) {
            return;
        }
        long businessUnitID = -1;
        try {
            businessUnitID = HelperService.getIDByCode("PRINTQUEUE", "PRINTQUEUE_ID",
                    "BUSINESSUNIT_ID", Long.valueOf(labelPrintDTO.getPrintQueueID()));
        } catch (Exception ex) {
            // Any lookup failure, checked or not, is wrapped with the INVALIDBUCODE status name
            // and the queue ID.
            throw new ServerArchipelException(
                    PrintingStatusCode.INVALIDBUCODE.name(), "No business unit defined for print queue: " + labelPrintDTO.getPrintQueueID(), ex);
        }

        BusinessUnit businessUnit = restAppServerCache.getBusinessUnit(businessUnitID);
        ServerSessionMgr.getCurrentSession().updateBusinessUnit(businessUnit);
        // The workstation is resolved only when the session lacks one; the business unit set above
        // is kept either way.
        if (ServerSessionMgr.getCurrentSession().getWorkstation() != null) {
            return;
        }
        long workstationID = -1;
        try {
            workstationID = pdPrintQueue.getWorkstation(labelPrintDTO.getPrintQueueID());
        } catch (Exception ex) {
            // A failure to find the queue's workstation is wrapped with the INVALIDWKSTCODE status
            // name.
            throw new ServerArchipelException(
                    PrintingStatusCode.INVALIDWKSTCODE.name(), "No station number defined for print queue: " + labelPrintDTO.getPrintQueueID(),
                    ex);
        }
        Workstation workstation = restAppServerCache.getWorkstation(workstationID);
        ServerSessionMgr.getCurrentSession().setWorkstation(workstation);
    }
}
