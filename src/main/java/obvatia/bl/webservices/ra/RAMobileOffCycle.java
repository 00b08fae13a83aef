/*
 * Builds the customer list sent to the route assistant mobile app for a set of routes.
 * exportAllCustomers joins the routes' original IDs into one comma-separated string and fetches
 * the matching customers in a single call. It then adds to each customer its driving days for the
 * current plant, AR aging totals, last-payment data and business hours. AR aging comes from one of
 * two sources, depending on whether the AUS custom module is active, and both feed the same
 * mapping into the customer DTO. Payment lookup errors are absorbed per customer, while other
 * failures make the whole export return null.
 */
package obvatia.bl.webservices.ra;

import obvatia.bl.billing.ARAgingControlDTO;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.garment.MobileDevice;
import obvatia.dal.AbsTransactional;
import obvatia.dto.ra.CustomerDTO;
import obvatia.dto.ra.RouteDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.MobileAppCode;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSMobileUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "prototype")
@AbsTransactional
public class RAMobileOffCycle extends RouteAssistantMobileBasicWS {

    public List<CustomerDTO> exportAllCustomers(List<RouteDTO> routeControlDTOList, MobileDevice mobileDevice, Date minRouteDate) throws ServerArchipelException {
        List<CustomerDTO> customerDTOList = new ArrayList<CustomerDTO>();
        List<CustomerDTO> customerDTOListWithoutAra = null;
        RouteDTO routeControl = null;
        CustomerDTO customerDTO = null;
        // Collects the original route IDs as a comma-separated list. For example, routes with
        // original IDs 5, 7 and 9 give "5,7,9", and an empty route list leaves the buffer empty.
        StringBuffer routeControlIDList = new StringBuffer();
        ListIterator<RouteDTO> routIt = routeControlDTOList.listIterator();
        try {
            while (routIt.hasNext()) {
                routeControl = routIt.next();
                // A comma goes before every ID except one appended while the buffer is still
                // empty, so the list does not start with a separator.
                if ("".equals(routeControlIDList.toString())) {
                    routeControlIDList.append(routeControl.getOriginalRouteID());
                } else {
                    routeControlIDList.append(",").append(routeControl.getOriginalRouteID());
                }
            }

            customerDTOListWithoutAra = pdCustomer.getAllCustomersForRa(routeControlIDList.toString(), mobileDevice, minRouteDate);
            ListIterator<CustomerDTO> customerDTOIt = customerDTOListWithoutAra.listIterator();
            while (customerDTOIt.hasNext()) {
                customerDTO = customerDTOIt.next();
                // Driving days are looked up one customer at a time and are limited to the plant
                // of this service, which means one query per customer.
                String daysList = pdRoute.getAllDrivingsDaysForCustAndPlant(customerDTO.getId(), this.getPlant().getID());
                customerDTO.setRouteDays(daysList);

                if (this.hasAUSCustomModule()) {
                    this.setArAgingDataForAUS(customerDTO);
                } else {
                    this.setArAgingData(customerDTO);
                }
                this.setPaymentData(customerDTO);
                customerDTO.setBusinessHoursList(this.exportAllBusinessHoursData(null, customerDTO));
                customerDTOList.add(customerDTO);
            }
        } catch (Exception ex) {
            // A failure here discards the customers built so far, so the caller gets null instead
            // of a partial list.
            this.writeError("Error exportAllCustomers from ABSSolute ! ", ex);
            customerDTOList = null;
        }
        return customerDTOList;
    }

    private void setArAgingData(CustomerDTO customerDTO) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("open", 1, "null", 9);
        sc.addCondition("customer", 1, customerDTO.getId(), 9);
        sc.addCondition("not_child_consolid", 1, "null", 9);

        ARAgingControlDTO arAgingControlDTO = billingService.getFinancialAggingInformation(sc);
        this.mapARAgingControlDTOIntoCustomerDTO(customerDTO, arAgingControlDTO);
    }

    private void setArAgingDataForAUS(CustomerDTO customerDTO) {
        ARAgingControlDTO arAgingControlDTO = billingService.getFinancialAggingInformationForExternalARTable(customerDTO.getId());
        this.mapARAgingControlDTOIntoCustomerDTO(customerDTO, arAgingControlDTO);
    }

    /**
     * Copies the six aging buckets one-to-one and stores the unapplied amount as the customer's
     * open credit. Both aging sources end here, so a new bucket only needs adding in this method.
     */
    private void mapARAgingControlDTOIntoCustomerDTO(CustomerDTO customerDTO, ARAgingControlDTO arAgingControlDTO) {
        customerDTO.setAgingCurent(arAgingControlDTO.getAmountCurrent());
        customerDTO.setAging30(arAgingControlDTO.getAmount30());
        customerDTO.setAging60(arAgingControlDTO.getAmount60());
        customerDTO.setAging90(arAgingControlDTO.getAmount90());
        customerDTO.setAging120(arAgingControlDTO.getAmount120());
        customerDTO.setAging120P(arAgingControlDTO.getAmount120P());
        customerDTO.setOpenCredit(arAgingControlDTO.getAmountUnapplied());

    }

    /**
     * Picks the AR transaction with the latest date and copies its date, amount and remit
     * identification to the customer. The values start as null, 0.0 and null, so a customer
     * without transactions gets a null number and a zero amount, and no last-payment date is set.
     */
    private void setPaymentData(CustomerDTO customerDTO) throws ServerArchipelException {
        java.sql.Date lastPaymentDate = null;
        double lastPaymentAmount = 0.0d;
        String lastPaymentNumber = null;

        List<ARTransaction> arTransactionList = null;
        ARTransaction at = null;
        try {
            arTransactionList = pdARTransaction.getAllArTransactionForCustomerForRa(customerDTO.getId());
            ListIterator<ARTransaction> arTransactionIt = arTransactionList.listIterator();
            while (arTransactionIt.hasNext()) {
                at = arTransactionIt.next();
                // Only a strictly later date replaces the current pick, so of two transactions on
                // the same day the one listed first wins. For example, days 3, 5, 5 keep the first
                // day-5 entry.
                if (ABSDateUtils.compareSQLDates(lastPaymentDate, at.getArtransactionDate()) < 0) {
                    lastPaymentDate = at.getArtransactionDate();
                    // A null remit identification leaves the number from an earlier pick in place,
                    // so the number can belong to an older transaction than the date and amount.
                    if (at.getRemitIdentification() != null) {
                        lastPaymentNumber = at.getRemitIdentification();
                    }
                    lastPaymentAmount = at.getAmount();
                }
            }

            if (lastPaymentDate != null) {
                customerDTO.setLastPaymentDate(ABSMobileUtils.fromDateToLongForMobile(lastPaymentDate, MobileAppCode.RA, this.getRAVersion()));
            }

            customerDTO.setLastPaymentNumber(lastPaymentNumber);
            customerDTO.setLastPaymentAmount(lastPaymentAmount);

        } catch (Exception ex) {
            // Errors are only logged. Fields already set on the customer stay, and
            // exportAllCustomers goes on with business hours for the same customer.
            this.writeError("Error setting payment Data for customerID " + customerDTO.getId(), ex);
        }
    }
}
