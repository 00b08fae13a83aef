/*
 * Defines the contract shared by the per-document printing services. getPDF returns a URL or an
 * error response, validateDTO is an optional pre-check, and calculateResponse maps an exception to
 * an error code. Implementations override calculateResponse for document-specific statuses and
 * call IPrintingBasics.super.calculateResponse for everything else.
 */
package obvatia.bl.printing;

import obvatia.exceptions.DbConnectionClose;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.AppServerNotFoundException;
import obvatia.rest.dtos.printing.LPSBasicDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO;
import obvatia.spring.IABSInjectable;

public interface IPrintingBasics<T extends LPSBasicDTO> extends IABSInjectable {

    public PrinterResponseDTO getPDF(T object);

    /**
     * Returning null means the DTO is accepted; this default accepts every DTO.
     */
    default public PrinterResponseDTO validateDTO(T object) {
        return null;
    }

    default public PrinterResponseDTO calculateResponse(Exception ex) {
        PrinterResponseDTO response = new PrinterResponseDTO();
        // The tests run in order and the first match decides the code, so DbConnectionClose is
        // tested before the ServerArchipelException check.
        if (ex instanceof DbConnectionClose) {
            response.setErrorCode(PrinterResponseDTO.ErrorCode.DBCONNECTIONCLOSE);
            response.setDetailMessage(((DbConnectionClose) ex).getOriginalMessage());
            return response;
        }
        if (ex instanceof ServerArchipelException) {
            response.setDetailMessage(((ServerArchipelException) ex).getOriginalMessage());
            configureErrorCodeFromExceptionMessage(ex, response);
            return response;
        }
        response.setDetailMessage(ex.getMessage());
        // Causes are compared by exact class, so a subclass of either cause type falls through to
        // OTHERERROR.
        if (ex.getCause() != null && (AppServerNotFoundException.class.equals(ex.getCause().getClass()))) {
            response.setErrorCode(PrinterResponseDTO.ErrorCode.APPSRVNOTFOUND);
            return response;
        }
        if (ex.getCause() != null && (DbConnectionClose.class.equals(ex.getCause().getClass()))) {
            response.setErrorCode(PrinterResponseDTO.ErrorCode.APPSRVNOTFOUND);
            return response;
        }
        response.setErrorCode(PrinterResponseDTO.ErrorCode.OTHERERROR);
        return response;
    }

    /**
     * Always sets a code. The three listed names map one to one, and any other constant, unknown
     * name or null message gives OTHERERROR.
     */
    default public void configureErrorCodeFromExceptionMessage(Exception ex, PrinterResponseDTO response) {
        try {
            PrintingStatusCode enumCode = PrintingStatusCode.valueOf(ex.getMessage());
            switch (enumCode) {
                case INVALIDBUCODE:
                    response.setErrorCode(PrinterResponseDTO.ErrorCode.INVALIDBUCODE);
                    break;
                case FAILEDCLUSTER:
                    response.setErrorCode(PrinterResponseDTO.ErrorCode.FAILEDCLUSTER);
                    break;
                case FAILEDREPORTSRV:
                    response.setErrorCode(PrinterResponseDTO.ErrorCode.FAILEDREPORTSRV);
                    break;
                default:
                    response.setErrorCode(PrinterResponseDTO.ErrorCode.OTHERERROR);
            }
        }  catch (IllegalArgumentException | NullPointerException iae) {
            response.setErrorCode(PrinterResponseDTO.ErrorCode.OTHERERROR);
            // should never happen, means that status code hasn't been added to Enum, but will return other failure code instead
        }
    }
}
