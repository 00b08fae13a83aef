/*
 * Answers packing-status queries at day, route, customer, note and product level, all delegated to
 * one data-access object. Dates arrive as longs and are converted before the call. Most parameters
 * default to -1 to mean absent, and each method picks a query branch from which of them are
 * positive. When a method's required inputs are missing, it returns an empty list, or null for the
 * route summary, instead of failing.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.delivery.PDPackingStatus;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.packingstatus.PackingStatusCustomerRouteDetails;
import obvatia.rest.entities.packingstatus.PackingStatusDeliveryDay;
import obvatia.rest.entities.packingstatus.PackingStatusNotes;
import obvatia.rest.entities.packingstatus.PackingStatusProduct;
import obvatia.rest.entities.packingstatus.PackingStatusRouteDetails;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/packingStatus")
@AbsTransactional
public class PackingStatusController implements GenericController {

    private PDPackingStatus pdPackingStatus;


    @GetMapping("/deliveryDays")
    public List<PackingStatusDeliveryDay> getDeliveryDaysStatus() throws ServerArchipelException {
        // No parameters are taken, so this summary covers whatever delivery days the data-access
        // object reports.
        return pdPackingStatus.getDeliveryDaysSummary();
    }


    @GetMapping("/routeDetailsPerDeliveryDay")
    public List<PackingStatusRouteDetails> getRouteDetailsPerDeliveryDay(@RequestParam long deliveryDate,
                                                                         @RequestParam boolean showCompletedRoutes)
                                                                                 throws ServerArchipelException {
        // Both parameters are required. showCompletedRoutes is passed on as given.
        return pdPackingStatus.getRouteDetailsPerDeliveryDay(ABSDateUtils.fromLongToDate(deliveryDate), showCompletedRoutes);
    }

    @GetMapping("/routeInfo")
    public PackingStatusRouteDetails getPackingNotesSummary(@RequestParam(defaultValue = "-1") long deliveryDate,
                                                     @RequestParam(defaultValue = "-1") long routeControlID)
                                                                throws ServerArchipelException {
        // A route control ID wins over a date. With routeControlID 12 and any date, the route
        // summary is returned.
        if(routeControlID > 0) {
            return pdPackingStatus.getRouteSummary(routeControlID);
        } else if(deliveryDate > 0) {
            // This branch runs only when no positive route ID is given, and it summarizes notes
            // not linked to any route on that day.
            return pdPackingStatus.getPackingNotesNotLinkedToRouteSummary(ABSDateUtils.fromLongToDate(deliveryDate));
        }

        // With neither value positive, the response body is null rather than an empty summary.
        return null;
    }


    @GetMapping("/customerRouteDetails")
    public List<PackingStatusCustomerRouteDetails> getCustomerRouteDetails(@RequestParam(defaultValue = "-1") long deliveryDate,
                                                                           @RequestParam(defaultValue = "-1") long routeControlID,
                                                                           @RequestParam boolean showCompletedCustomers)
                                                                               throws ServerArchipelException {

        // At least one of date or route must be non-negative, otherwise an empty list comes back
        // without a query.
        if(deliveryDate < 0 && routeControlID < 0) {
            return new ArrayList<>();
        }

        // Only the default -1 becomes a null date. For example, routeControlID 12 with no date
        // queries by route alone.
        return pdPackingStatus.getCustomerRouteDetails((deliveryDate != -1 ? ABSDateUtils.fromLongToDate(deliveryDate) : null), routeControlID, showCompletedCustomers);
    }

    @GetMapping("/customerInfo")
    public PackingStatusCustomerRouteDetails getPackingStatusForCustomer(@RequestParam(defaultValue = "-1") long deliveryDate,
                                                                         @RequestParam(defaultValue = "-1") long routeControlID,
                                                                         @RequestParam long customerID,
                                                                         @RequestParam(defaultValue = "-1") int stopNumber)
                                                                                throws ServerArchipelException {

        // Unlike the other methods, this one has no branch, so all four values, including
        // defaults, go straight to the query.
        return pdPackingStatus.getPackingStatusForCustomer(ABSDateUtils.fromLongToDate(deliveryDate), routeControlID, customerID, stopNumber);
    }


    @GetMapping("/notesForCustomer")
    public List<PackingStatusNotes> getNotesForCustomerLevel(@RequestParam(defaultValue = "-1") long deliveryDate,
                                                             @RequestParam(defaultValue = "-1") long routeControlID,
                                                             @RequestParam(defaultValue = "-1") long customerID,
                                                             @RequestParam(defaultValue = "-1") int stopNumber,
                                                             @RequestParam(defaultValue = "1") int noteStatus)
                                                                throws ServerArchipelException {

        // Without a customer ID no note query runs.
        if(customerID < 0) {
            return new ArrayList<>();
        }

        // The route branch needs both a stop number of 0 or more and a positive route ID. With
        // route 12 but the default stop -1, the date branch is tried instead.
        if(stopNumber >= 0 && routeControlID > 0) {
            return pdPackingStatus.getNotesForCustomerAttachedToRouteControl(customerID, routeControlID, stopNumber, noteStatus);
        } else if(deliveryDate > 0) {
            // Reached only when the route branch did not apply and a positive date is given. Note
            // status defaults to 1.
            return pdPackingStatus.getNotesForCustomerNotLinkedToRouteControl(ABSDateUtils.fromLongToDate(deliveryDate), customerID, noteStatus);
        }

        // Neither branch matched, so an empty list is returned.
        return new ArrayList<>();
    }

    @GetMapping("/notesForRoute")
    public List<PackingStatusNotes> getNotesForRouteLevel(@RequestParam(defaultValue = "-1") long deliveryDate,
                                                          @RequestParam(defaultValue = "-1") long routeControlID,
                                                          @RequestParam(defaultValue = "1") int noteStatus)
                                                                throws ServerArchipelException {

        // As in the route summary, a positive route ID takes precedence over the date.
        if(routeControlID > 0) {
            return pdPackingStatus.getNotesForRouteAttachedToRouteControl(routeControlID, noteStatus);
        } else if(deliveryDate > 0) {
            return pdPackingStatus.getNotesForRouteNotLinkedToRouteControl(ABSDateUtils.fromLongToDate(deliveryDate), noteStatus);
        }

        return new ArrayList<>();
    }


    @GetMapping("/products")
    public List<PackingStatusProduct> getProducts(@RequestParam(defaultValue = "-1") int packingStatusLevel,
                                                  @RequestParam(defaultValue = "-1") long deliveryDate,
                                                  @RequestParam(defaultValue = "-1") long routeControlID,
                                                  @RequestParam(defaultValue = "-1") long customerID,
                                                  @RequestParam(defaultValue = "-1") int stopNumber,
                                                  @RequestParam(defaultValue = "1") int productStatus)
                                                      throws ServerArchipelException {

        // The level and the date are both required. Either one missing or non-positive gives an
        // empty list.
        if(packingStatusLevel <= 0) {
            return new ArrayList<>();
        }

        if(deliveryDate <= 0) {
            return new ArrayList<>();
        }

        // Route, customer and stop are passed as given, including -1 when absent. Product status
        // defaults to 1.
        return pdPackingStatus.getProducts(packingStatusLevel, ABSDateUtils.fromLongToDate(deliveryDate), routeControlID, customerID, stopNumber, productStatus);
    }



}
