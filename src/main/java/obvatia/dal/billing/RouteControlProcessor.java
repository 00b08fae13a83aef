/*
 * Works out the default start date for adjusting an invoice line in settlement.
 * getDefaultStartDateForInvoiceLineAdjust loads the line, its customer's product list entry for
 * the invoice date, the last distribution point and the last route visit through the persistence
 * delegates. The entry's delayed even exchange code then picks one of eight date rules, some of
 * which call DeliverySchemeProcedures. The route control's driving date is returned when no rule
 * yields a date, and null is returned when the line or a needed delivery scheme is missing or a
 * lookup fails. Between calls the class holds only its delegates and a constant.
 */
package obvatia.dal.billing;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.product.Product;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerDeliveryScheme;
import obvatia.dal.customer.IPDDeliveryScheme;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.delivery.IPDRoute;
import obvatia.dal.product.IPDProduct;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/** Handles route control operations. */
@Service
@Scope("prototype")
public class RouteControlProcessor implements MethodObject {
    /**
     * Persistence delegates used as lookups and loaders by the method below; none is assigned in
     * this class, so each must be set before the method runs.
     */
    private IPDCustomer pdCustomer;
    private IPDInvoiceLine pdInvoiceLine;
    private IPDProductListPerCustomer pdProductListPerCustomer;
    private IPDProduct pdProduct;
    private IPDDeliveryScheme pdDeliveryScheme;
    private IPDRoute pdRoute;
    private IPDDistributionPoint pdDistributionPoint;
    private IPDCustomerDeliveryScheme pdCustomerDeliveryScheme;
    protected static final String SPACE = " ";

    /**
     * Returns a possible date for the invoice line, based on the exchange information available.
     *
     * @param invoiceLineID the invoice line ID
     * @return the next delivery date if one can be determined, otherwise the driving date; null if the invoice line or a delivery scheme is missing
     * @throws ServerArchipelException
     */
    public Date getDefaultStartDateForInvoiceLineAdjust(long invoiceLineID) throws ServerArchipelException {
        // Holds the route control's driving date, which is both the fallback result and the base
        // date for most rules below.
        Date drivingDate;
        try {
            Date nextDeliveryDate = null;
            // A missing line ends the method early with null, before any driving date is read.
            InvoiceLineProduct ilp = this.pdInvoiceLine.getInvoiceLineProductForAdjustInSettlement(invoiceLineID);
            if (ilp == null) {
                return null;
            }
            long customerID = ilp.getInvoiceHeader().getCustomer().getID();
            long productID = ilp.getProduct().getID();
            long sideDefinitionID = ilp.getSizeDefinition().getID();
            long finishingMethodID = ilp.getFinishingMethod().getID();
            drivingDate = ilp.getInvoiceHeader().getRouteControl().getDrivingDate();

            ArrayList al;
            Calendar cal = ABSCalendar.getInstance();

            long delPointID = -1;
            long departmentID = -1;
            long dipID = -1;

            Date lastVisitDate = null;
            //Gets PLPC for the product
            ProductListPerCustomer plpc = this.pdProductListPerCustomer.getProductListPerCustomer(ilp.getInvoiceHeader().getInvoiceDate(), customerID, productID, sideDefinitionID, finishingMethodID);

            // -1 marks a missing product list entry; the switch below is skipped in that case, so
            // the driving date is returned.
            int delayedEvenExchange = plpc != null ? plpc.getDelayedEvenExchange() : -1;

            // The customer's last distribution point supplies both the department used by rule 1
            // and the delivery point used in the route lookup.
            dipID = this.pdCustomer.getLastDistibutionOfLastDepartment(customerID);
            DistributionPoint dp = new DistributionPoint(dipID);
            this.pdDistributionPoint.loadInfo(dp);
            departmentID = dp.getDepartment().getID();
            delPointID = dp.getDeliveryPoint().getID();
            //Gets last visitDate
            al = null;
            // The route lookup needs the product's type of merchandise; element 1 of its result is
            // taken as the last visit date, which rules 1 and 2 start from.
            if (plpc != null && plpc.getProduct() != null) {
                al = this.pdRoute.getLastInRouteAndRouteStopAndDateOfCustomer(customerID, drivingDate, plpc.getProduct().getTypeOfMerchandise(), delPointID);
                lastVisitDate = (Date) al.get(1);
            }
            // maxDayNumber and actualDayNumber are filled only by rule 3; dayNumber is the driving
            // date's weekday in the ABS numbering that the Day IDs are compared against.
            int maxDayNumber = -1;
            int actualDayNumber = -1;
            int dayNumber = ABSDateUtils.getABSDayOfWeek(drivingDate);

            if (plpc != null) {
                DeliverySchemeProcedures deliverySchemeProcedures = Main.getBean(DeliverySchemeProcedures.class);
                // Each value of delayedEvenExchange picks one rule; a value without a case leaves
                // nextDeliveryDate null, so the driving date is returned.
                switch (delayedEvenExchange) {
                case 0:
                    // Reloads the entry with a bare product of this ID and then loads that
                    // product, so its type of merchandise is available; rules 1, 3 and 7 repeat
                    // this step.
                    plpc.setProduct(new Product(productID));
                    this.pdProductListPerCustomer.loadInfo(plpc);
                    this.pdProduct.loadInfo(plpc.getProduct());
                    StandardDeliveryLine sdl = this.pdProductListPerCustomer.getMinFrequencyPerPLPC(plpc.getID(), drivingDate);
                    DeliveryScheme ds = sdl != null ? sdl.getDeliveryScheme() : null;
                    // Without a minimum-frequency line, the driving date is passed with 7 to
                    // getDatePlusDays; this shifted date is the base for the scheme calculation
                    // and is also returned if no next date results.
                    if (sdl == null) {
                        drivingDate = ABSDateUtils.getDatePlusDays(drivingDate, 7);
                    }
                    // Falls back to the customer's first distinct delivery scheme; a customer with
                    // none makes the whole method return null.
                    if (ds == null) {
                        ArrayList deliverySchemesPerCust = this.pdCustomerDeliveryScheme.getAllDistinctCustomerDeliverySchemes(customerID);
                        if (deliverySchemesPerCust == null || deliverySchemesPerCust.isEmpty()) {
                            return null;
                        }
                        ds = (DeliveryScheme) deliverySchemesPerCust.get(0);
                    }
                    plpc.setDeliveryDays(this.pdProductListPerCustomer.loadDeliveryDaysPerDeliveryScheme(plpc.getID(), ds.getID(), customerID));
                    nextDeliveryDate = deliverySchemeProcedures.getNextDeliveryDateAccordingToDeliveryScheme(ds, ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant(), customerID, plpc, plpc.getProduct().getTypeOfMerchandise(), drivingDate);

                    break;
                case 1:
                    try {
                        plpc.setProduct(new Product(productID));
                        this.pdProductListPerCustomer.loadInfo(plpc);
                        this.pdProduct.loadInfo(plpc.getProduct());
                        // Looks for the next delivery starting the day after the last visit; if
                        // that fails, the error is handled here and the last visit date itself is
                        // used.
                        lastVisitDate = deliverySchemeProcedures.getNextDeliveryDate(ABSDateUtils.getDatePlusDays(lastVisitDate, 1), customerID, departmentID, 0, true, false);
                    } catch (Exception ex) {
                        ExceptionHandlerServer.handle(ex);
                    }
                    nextDeliveryDate = lastVisitDate;
                    break;
                case 2:
                    nextDeliveryDate = ABSDateUtils.getDatePlusDays(lastVisitDate, 7);
                    break;
                case 3:
                    plpc.setProduct(new Product(productID));
                    this.pdProductListPerCustomer.loadInfo(plpc);
                    this.pdProduct.loadInfo(plpc.getProduct());
                    ArrayList<Day> customerDeliveryDays = this.pdCustomer.getAllDeliveryDays(customerID, plpc.getProduct().getTypeOfMerchandise());

                    Iterator<Day> it = customerDeliveryDays.iterator();
                    while (it.hasNext()) {
                        Day day = it.next();
                        // Tracks the highest delivery day overall and the highest one before the
                        // driving day. Example: with delivery days 2 and 4 and driving day 3,
                        // actual is 2 and max is 4; with driving day 1 no earlier day exists,
                        // actual stays -1 and max 4 is used.
                        if (day.getID() > maxDayNumber) {
                            maxDayNumber = (int) day.getID();
                        }
                        if ((day.getID() < dayNumber) && (actualDayNumber <= day.getID())) {
                            actualDayNumber = (int) day.getID();
                        }
                    }
                    if ((actualDayNumber < dayNumber) && (actualDayNumber > -1)) {
                        cal.setTime(drivingDate);
                        // Field 7 is Calendar.DAY_OF_WEEK, so the date moves to the chosen
                        // delivery weekday within the driving date's week before 10 days are
                        // added; the else branch uses the last delivery weekday plus 7.
                        cal.set(7, ABSDateUtils.fromABSToJavaDayOfWeek(actualDayNumber));
                        nextDeliveryDate = ABSDateUtils.getDatePlusDays(new Date(cal.getTime().getTime()), 10);
                    } else {
                        cal.setTime(drivingDate);
                        cal.set(7, ABSDateUtils.fromABSToJavaDayOfWeek(maxDayNumber));
                        nextDeliveryDate = ABSDateUtils.getDatePlusDays(new Date(cal.getTime().getTime()), 7);
                    }
                    break;
                case 4:
                    long routeID = ilp.getInvoiceHeader().getRouteControl().getID();
                    // A route ID of -999 stops the calculation with a localized message naming the
                    // customer number and the driving date.
                    if (routeID == -999) {
                        Customer customer = new Customer(customerID);
                        this.pdCustomer.loadInfo(customer);
                        throw new ServerArchipelException(getResourceBundle().getString("msgCompleteSoilTicket_16") + " " + customer.getNumber() + "/" + drivingDate);
                    }
                    nextDeliveryDate = this.pdDeliveryScheme.getDeliveryDateExchangeMethod4(routeID, customerID, drivingDate, cal);
                    break;
                case 5:
                    nextDeliveryDate = ABSDateUtils.getDatePlusDays(drivingDate, 14);
                    break;
                case 6:
                    nextDeliveryDate = ABSDateUtils.getDatePlusDays(drivingDate, 28);
                    break;
                case 7:
                    // Without a getDeeDeliveryScheme value this rule gives no date, so the driving
                    // date is returned.
                    if (plpc.getDeeDeliveryScheme() != null) {
                        plpc.setProduct(new Product(productID));
                        this.pdProductListPerCustomer.loadInfo(plpc);
                        this.pdProduct.loadInfo(plpc.getProduct());
                        nextDeliveryDate = deliverySchemeProcedures.getNextDeliveryDateAccordingToDeliveryScheme(plpc.getDeeDeliveryScheme(), ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant(), customerID, plpc, plpc.getProduct().getTypeOfMerchandise(), drivingDate);
                    }
                    break;
                }
            }
            if (nextDeliveryDate != null) {
                return nextDeliveryDate;
            }
        } catch (Exception e) {
            // Any failure in the lookups goes to the server handler and yields null instead of the
            // driving date.
            ExceptionHandlerServer.handle(e);
            return null;
        }
        return drivingDate;
    }

    /**
     * Message bundle in the current session's locale, or in the JVM default locale when there is
     * no session.
     */
    private ABSResourceBundle getResourceBundle() {
        return ABSResourceBundle.getBundle("ServerMessages_Res", ServerSessionMgr.getCurrentSession() == null ? Locale.getDefault() : ServerSessionMgr.getCurrentSession().getLocale());
    }
}
