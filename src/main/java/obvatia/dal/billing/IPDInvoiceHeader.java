/*
 * Declares the invoice-header persistence operations on top of IPDGenericInvoiceHeader. The
 * lookups return InvoiceHeader objects, DTO lists, maps keyed by Long, counts, flags and
 * java.sql.Date values, while the update and export calls return nothing or an int. The interface
 * holds no state and fixes no call order, so callers reach the implementation only through these
 * signatures. All methods but two report failure as ServerArchipelException;
 * processLossForPoolItems and processWmuWebSales throw SQLException, so callers need both handling
 * paths.
 */
package obvatia.dal.billing;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.ExportAutomaticCollectionFileClieop03;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.plant.Plant;
import obvatia.dto.DTONumber;
import obvatia.dto.ra.InvoiceForRouteStopDTO;
import obvatia.dto.ws.cardconnect.StatementAmountsDTO;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IPDInvoiceHeader extends IPDGenericInvoiceHeader {

    /**
     * Returns void and takes the invoice itself, so anything it loads can reach the caller only
     * through the passed InvoiceHeader or stored data; the same holds for
     * loadInvoiceDateForExportFIBU below.
     */
    public void loadInfoForExportFIBU(InvoiceHeader invoice) throws ServerArchipelException;

    public void loadInvoiceDateForExportFIBU(InvoiceHeader invoice) throws ServerArchipelException;

    public void updateExportClieop03(long invoiceId) throws ServerArchipelException;

    /**
     * The exporter is handed in, so the implementation drives that object with what it collects.
     * The element type of dependents is not declared, so the compiler does not check what callers
     * put into it. The range bounds are java.util.Date, not java.sql.Date.
     */
    public void collectDataAndCallExportClieop03(ExportAutomaticCollectionFileClieop03 exporter, ArrayList dependents, Date dateFrom, Date dateTo, long plantId, long documentTypeId, boolean paymentMethod) throws ServerArchipelException;

    public int checkInvoiceNumber(long invoiceNumber, long plantId) throws ServerArchipelException;

    public String loadInvoiceInfoForExportAspect4(long invoiceHeaderID) throws ServerArchipelException;

    /**
     * Returns java.sql.Date, while several other methods here take java.util.Date, so callers may
     * need to convert between the two.
     */
    public java.sql.Date getInvoiceDateForRouteControlAndCustomer(long ballonRoute, long customerId) throws ServerArchipelException;

    public void updateInvHeaderPaymentTermsDescWithInvoiceNo(long invoiceId, long invoiceNo) throws ServerArchipelException;

    public java.sql.Date getLastCustomerInvoicedBillingDateforReplacement(long customerId) throws ServerArchipelException;

    /**
     * Overloaded with the single-header version below, and overload resolution picks the version
     * by argument type: an ArrayList<InvoiceHeader> selects this one, and one InvoiceHeader
     * selects the next.
     */
    public void updateInvoiceHeadersForShowOnWeb(ArrayList<InvoiceHeader> invoiceCol) throws ServerArchipelException;

    public void updateInvoiceHeadersForShowOnWeb(InvoiceHeader inh) throws ServerArchipelException;

    public int getNumberOfInvoicesForRoutes(List<Long> ballonRoutes) throws ServerArchipelException;

    public boolean hasDirectInvoicesForNonBusinessDay(long customerId, java.sql.Date openOrdersDate) throws ServerArchipelException;
    
    /**
     * Unlike the other methods, this one and processWmuWebSales throw SQLException instead of
     * ServerArchipelException, so callers must catch it separately.
     */
    public int processLossForPoolItems(long poolGroup) throws SQLException;

    public int processWmuWebSales(boolean isTestMode, long year) throws SQLException;
    
    /**
     * Has no public modifier, but interface methods are implicitly public, so its access matches
     * the rest.
     */
    int genericPurge(long customerId, long typeID) throws ServerArchipelException;
    
    public int getNextInvoiceLineNumber(long invoiceId) throws ServerArchipelException;

    public java.sql.Date getLastCustomerStatementDate(long customerId) throws ServerArchipelException;
    
    public boolean existsGeneratedInvoiceInPeriod(long billingInfoID, java.sql.Date dateFrom, java.sql.Date dateTo, long delToCustomerID)throws ServerArchipelException;
    
    public int generateDpCostSpecification(long id, long invNo) throws ServerArchipelException ;
    
    /**
     * plantId is an int here and in the resend variant below, while other methods take ids as
     * long, so a long plant id must be narrowed before the call.
     */
    public List<DTOManageInvoiceRequest> getInvoicesForSchedulerHUTaxExport(PlantProcess invoiceExportHUTax, int plantId) throws ServerArchipelException ;
    
    public List<DTOManageInvoiceRequest> getInvoicesForResendHUTaxExport(int plantId, List<Long> invoiceIds) throws ServerArchipelException ;

    public Map<Long, Long> getContractCustomersForCustomerID(long customerId) throws ServerArchipelException;

    public Map<Long, InvoiceHeader> loadInvoicesForEBiz(List<Long> invoices) throws ServerArchipelException;
    
    java.sql.Date getLastCustomerInvoicedBillingDateForPLPC(long customerId, long productId, long sizeDefinitionId, long finishingMethodId) throws ServerArchipelException;

    public List<InvoiceHeader> getInvoicesForCustomer(long customerId) throws ServerArchipelException;

    public List<InvoiceHeader> loadInvoiceInfoForTeapps(List<Long> ids) throws ServerArchipelException;
    
    public long getDelToCustomerID(long invoiceId) throws ServerArchipelException;
    
    public void updateTaxStatusAndError(long invoiceId, int taxStatus, String errorMessage) throws ServerArchipelException;

    public boolean hasToDiscardPrepOrEmblemChargeOnFirstInvoice(long invoiceId, boolean exclude) throws ServerArchipelException;

    public boolean hasAllInvoicesTaxed(long ballonRoutes) throws ServerArchipelException;

    /**
     * The parameter is named ballonRoutes but is a single long; the isRetry flag is passed through
     * to the implementation.
     */
    public void updateTaxStatusForRouteControlID(long ballonRoutes, int taxStatus, boolean isRetry) throws ServerArchipelException;
    
    public void updateTaxStatusForRouteControlIDBasedOnInvoiceLineExtend(long routeControlID) throws ServerArchipelException;

    public void updateInvoiceCommentsForCredit(String comments, String creditInvoiceComment, long originalInvoiceId) throws ServerArchipelException;
    
    public java.sql.Date getCreditInvoiceDate(long originalInvoiceId) throws ServerArchipelException;

    public void updateOpenPaymentValueUsed(long custId, double aSum) throws ServerArchipelException;

    public List<StatementAmountsDTO> getStatementOpenAmounts(long customerId) throws ServerArchipelException;

    public boolean existsInvoiceNotSuccessfullyTaxed(List<RouteControl> routeControlList) throws ServerArchipelException;

    public boolean existNullTaxAreaIdsForInvoiceLines(long invoiceId) throws ServerArchipelException;

    /**
     * The boolean parameter is named b, so its effect can be read only from the implementation.
     */
    public void updateIHExtraInfoForInvoicesWithNoExtendedLines(List<Long> list, boolean b) throws ServerArchipelException;

    public java.sql.Date getOldestSettledInvoiceDate(InvoiceHeader customerData) throws ServerArchipelException;

    public java.sql.Date getOldestInvoiceDateForAllContractCustomers(long deliverToCustomerID, java.sql.Date dateFrom) throws ServerArchipelException;

    public List<DTONumber> getCustomerAndInvoiceNumberForMissingPO(List<InvoiceHeader> customerInvoices) throws ServerArchipelException;
    
    public boolean hasAllInvoicesGeneratedAndTaxComplete(long ballonRoutes) throws ServerArchipelException;
    
    public boolean hasRouteOnlyDeliveryInvoices(long ballonRoutes) throws ServerArchipelException ;

    public int getRouteNumberForCancelInvoiceMoveToSelectedDay(long id)throws ServerArchipelException;
    
    public List<String> getUnsettledInvoices(long contractCustomer, java.sql.Date maxAllowedDaysSinceInvoiceDate) throws ServerArchipelException;

    public List<InvoiceForRouteStopDTO> getInvoicesForRouteStop(List<String> invoiceNumberList, List<String> routeDateList, List<String> stopDateList) throws ServerArchipelException;

    public List<InvoiceForRouteStopDTO> getInvoicesWhenRouteStopHasNoInvoice(List<String> invoiceNumbers, List<String> stopNumbers) throws ServerArchipelException;

    public void loadInvoiceLinesForVertexBCITax(InvoiceHeader invoiceHeader, boolean includeDelivery)throws ServerArchipelException;
    
    public void updateEmailStatusToNotApplicable(long plantId) throws ServerArchipelException;
    
    public List<Long> getInvoiceNumberListWhereExistsVertexTransactionLog(List<Long> invoiceNumberList) throws ServerArchipelException;
    
    public int updateVertexBatchStatus(List<Long> invoiceNumberList) throws ServerArchipelException;

    public void updateFirstServiceDate(InvoiceHeader invoiceHeader) throws ServerArchipelException;

    /**
     * The parameter named plantId is a Plant object, not a numeric id.
     */
    public List<InvoiceHeader> getAllERPInvoicesNotYetTaxed(Plant plantId) throws ServerArchipelException;

    /**
     * @return the highest number of the invoices of the customer by the business unit dated
     *         dateFrom to dateTo, -1 when there is none
     */
    public long existsGeneratedInvoice(long customerID, long businessUnitID, Date dateFrom, Date dateTo) throws ServerArchipelException;

    /**
     * Overloads the range-based existsGeneratedInvoice, and the third argument's type picks the
     * version. Calling existsGeneratedInvoice(c, u, 42L) binds here and yields a boolean. Passing
     * two Date values instead binds to the range version, which returns a long.
     */
    public boolean existsGeneratedInvoice(long customerID, long businessUnitID, long routeControlID) throws ServerArchipelException;

    public boolean existsGeneratedSampleInvoice(long customerID, long businessUnitID, Date originalDrivingDate) throws ServerArchipelException;

    public InvoiceHeader getPreviousDirectOrPeriodicalInvoice(long customerID, Date invoiceDate) throws ServerArchipelException;

    /**
     * customerActivities is a raw ArrayList, so its elements are not type-checked, while the
     * result is typed as ArrayList<InvoiceHeader>.
     */
    public ArrayList<InvoiceHeader> getGeneratedInvoicesInAdvance(long customerID, long businessUnitID, Date dateFrom, Date dateTo, ArrayList customerActivities) throws ServerArchipelException;

    /**
     * Returns void, so any export outcome is visible only as a side effect or as a
     * ServerArchipelException.
     */
    public void export_AxaptaDK(InvoiceHeader invoiceHeader) throws ServerArchipelException;

    public List<InvoiceHeader> getExportResendPostingToAxapta(long invoiceHeaderID) throws ServerArchipelException;
}
