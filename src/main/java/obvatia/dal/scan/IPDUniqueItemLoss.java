/*
 * Declares the persistence contract for UniqueItemLoss records. It covers updating returned dates,
 * reading loss lines for direct invoicing, marking lines as invoiced, and listing pool losses and
 * credits per customer. Every method reports failures through ServerArchipelException.
 */
package obvatia.dal.scan;

import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.line.DTOUniqeItemPoolLossInvoicingInfo;
import obvatia.bl.invgen.line.DTOUniqueItemPoolLossForDirectInvoice;
import obvatia.bl.scan.UniqueItemLoss;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.rest.LostAndFoundDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

public interface IPDUniqueItemLoss extends IPersistenceDelegate<UniqueItemLoss> {


    /**
     * Takes the primary id together with the action end date that is to be recorded as the
     * returned date.
     */
    void updateReturnedDateForInscan(long primaryId, Date actionEnd) throws ServerArchipelException;

    /**
     * Reads one customer's loss lines as direct-invoice DTOs, with showAll and the freePieces
     * count passed through as plain inputs.
     */
    public List<DTOUniqueItemPoolLossForDirectInvoice> getUniqueItemLossToDirectInvoice(long customerId, Date actionFrom, boolean showAll, int freePieces) throws ServerArchipelException;

    /**
     * Sets list of UI loss as invoiced.
     *
     * @param uniqueItemLossLines
     * @param wearerInvoiceHeaderId
     * @param isGarmentNotChargeLoss
     * @throws ServerArchipelException
     */
    public void setLinesInvoiced(List uniqueItemLossLines, long wearerInvoiceHeaderId, boolean isGarmentNotChargeLoss) throws ServerArchipelException;

    List<LostAndFoundDTO> getLostAndFoundInfo(Date scanDateTimeFrom) throws ServerArchipelException;


    void updateUniqueItemLossReturnedDate(long uniqueItemId) throws ServerArchipelException;

    /**
     * The map pairs each UniqueItemLoss with a ProductListPerCustomer, so a price list entry
     * travels with every loss passed in.
     */
    List<DTOUniqeItemPoolLossInvoicingInfo> getUniqueItemLossInfoToDirectInvoice(Map<UniqueItemLoss, ProductListPerCustomer> map, boolean showAll) throws ServerArchipelException;

    /**
     * Both pool queries take a list of CustomerActivities alongside the single customer id.
     */
    List<UniqueItemLoss> getUniqueItemLossForPool(long customerId, Date fromDate, Date toDate, int allDays, List<CustomerActivities> listOfCustomers) throws ServerArchipelException;

    List<UniqueItemLoss> getUniqueItemCreditForPool(long customerId, Date date, List<CustomerActivities> listOfCustomers) throws ServerArchipelException;
}
