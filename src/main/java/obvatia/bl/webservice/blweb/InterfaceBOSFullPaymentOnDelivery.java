package obvatia.bl.webservice.blweb;

import obvatia.bl.ABSModules;
import obvatia.bl.customer.Customer;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessFullPaymentOnDelivery;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.fullpaymentondeliveryrequest.FullPaymentOnDeliveryRequest;

import java.sql.Date;

import javax.xml.bind.JAXBException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * InterfaceBOSFullPaymentOnDelivery is the web service interface to handle the external request for
 * the full payment on delivery by a customer.
 *
 */

@Service
@Scope("prototype")
public class InterfaceBOSFullPaymentOnDelivery extends InterfaceBOSGenericWebSrv
{

    public InterfaceBOSFullPaymentOnDelivery() throws ServerArchipelException, JAXBException, ABSWebServiceException {
    }

    /**
     * Processes the request.
     *
     * <p> The ratio behind this interface is to allow an external customer to state that he wishes to
     * pay full amount upon delivery </p>
     *
     * @param session       the server session
     * @param objType      the structured data(xml) representing the full payment on delivery request
     * @param serviceHeader header information for current transaction
     */
    @AbsTransactional (doCommit = true)
    public String processFullPaymentOnDelivery (Session session, Object objType, ABSServiceHeader serviceHeader) throws ServerArchipelException, ABSWebServiceException
    {
        // Fails early when the full payment on delivery module is not licensed, before any request
        // parsing.
        initializeWebServiceForUsage(hasWS_FULLPAYMENTONDELIVERY, ABSModules.WS_FULLPAYMENTONDELIVERY);
        logger.debug(objType);

        String response = "";
        String returnCode = "OK";
        String errorCode = null;
        String errorMessageDetailed = null;
        try {
            // This interface only writes data, so any transaction type other than update is
            // refused with ABS006.
            boolean updateMode = isUpdateModeOnly(serviceHeader);
            if (!updateMode) {
                throw new ABSWebServiceException("ABS006", "Transaction " + serviceHeader.getTransactionType() + " not allowed!");
            }
            FullPaymentOnDeliveryRequest fullPaymentOnDeliveryRequest = (FullPaymentOnDeliveryRequest) objType;
            processUpdateMode (fullPaymentOnDeliveryRequest);
            // The billing change is committed before the log is written, so a failing log cannot
            // undo it.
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
            // The response is never filled on the success path either, so when logging is on an
            // empty document is always built here for the log and the caller.
            if (createWebServiceLog && "".equals(response)) {
                try {
                    response = ProcessFullPaymentOnDelivery.convertToXML(null);
                } catch (Exception e) {
                    ExceptionHandlerServer.handleWithLogOnly(e, "");
                }
            }
            try {
                // The log entry is committed separately, and only when the helper reports that it
                // wrote one; on the error path this commit follows the rollback, so only the log
                // is kept.
                if (setWebServiceLogAndMessageResponse(serviceHeader, errorCode, errorMessageDetailed, returnCode, response)) {
                    Transaction.commit();
                }
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
        }
        return response;
    }


    /**
     * processes the session in update mode.
     * @param fullPaymentOnDeliveryRequest fullPaymentOnDeliveryRequest
     * @throws Exception if something happened
     */
    public void processUpdateMode(FullPaymentOnDeliveryRequest fullPaymentOnDeliveryRequest) throws Exception
    {
        // Looks up the bill-to customer as of today; the three flags are passed unchanged to the
        // shared validation, which may throw when the customer is not accepted.
        Customer customer = validateCustomer(fullPaymentOnDeliveryRequest.getBillToCustomerNumber(), new Date(System.currentTimeMillis()), false, true, true);
        boolean isFullPaymentOnDelivery = fullPaymentOnDeliveryRequest.isFullPaymentOnDelivery();
        // Stores the flag as sent, so false clears full payment on delivery for the customer.
        pdCustomerBillingInfo.updateFullPaymentOnDelivery(customer.getID(), isFullPaymentOnDelivery);
    }


}
