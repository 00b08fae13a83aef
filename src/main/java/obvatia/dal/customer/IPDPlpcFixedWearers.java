/*
 * Child-persistence contract for PlpcFixedWearers, typed through IPDPOChild, adding one query that
 * returns CostCenterReport entries for a cost-center ID and an invoice date.
 */
package obvatia.dal.customer;

import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.customer.PlpcFixedWearers;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDPlpcFixedWearers extends IPDPOChild<PlpcFixedWearers> {
    /**
     * Dates here are java.sql.Date as imported, not java.util.Date, and the result is a concrete
     * ArrayList rather than a List.
     */
    public ArrayList<CostCenterReport> getFixedWearerstoInvoicePerCostCenter(final long CostCenterID,
                                                                             List<Date> ListPlantIDs, Date invoiceDate)
            throws ServerArchipelException;

}
