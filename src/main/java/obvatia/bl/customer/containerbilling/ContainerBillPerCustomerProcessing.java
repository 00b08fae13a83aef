package obvatia.bl.customer.containerbilling;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.containerbilling.IPDContainerBillPerCustomer;
import obvatia.dal.customer.containerbilling.IPDContainerCharge;
import obvatia.dal.customer.containerbilling.IPDContainerRent;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Stateless service that turns delivery scans into container rent rows and delivery or return
 * charges, and loads bills with their prices as of today.
 */
@Service
public class ContainerBillPerCustomerProcessing implements MethodObject {

    private IPDContainerBillPerCustomer pdContainerBillPerCustomer;

    private IPDContainerRent pdContainerRent;

    private IPDStop pdStop;

    private IPDCustomer pdCustomer;

    private IPDContainerCharge pdContainerCharge;

    private AppServerCache appServerCache;


    /**
     * Load all ContainerBillPerCustomer entries and load the current prices for the Container Prices Tab
     *
     * @return
     * @param sc
     * @throws ServerArchipelException
     */
    public List<ContainerBillPerCustomer> getAllContainerBillsPerCustomer(SelectionCriteria sc) throws ServerArchipelException {
        List<ContainerBillPerCustomer> containerBillCustomerList = pdContainerBillPerCustomer.getCollection(sc);

        for (ContainerBillPerCustomer cbpc : containerBillCustomerList) {
            // Set current container prices on TableView for Rent, Delivery and Return Credit
            Map<Integer, GenericPrice> currentContainerPrices = Main.getBean(ContainerPricesProcessing.class).getCurrentContainerPrices(cbpc, Date.valueOf(LocalDate.now()));
            for (Map.Entry<Integer, GenericPrice> entry : currentContainerPrices.entrySet())
                cbpc.setCurrentPrice(entry.getKey(), entry.getValue());
        }

        return containerBillCustomerList;
    }


    /**
     * Load the entry of the ContainerBillPerCustomer and the current prices for the Container Prices Tab
     *
     * @param id
     * @throws ServerArchipelException
     */
    public ContainerBillPerCustomer loadContainerBillPerCustomer(long id) throws ServerArchipelException {
        ContainerBillPerCustomer cbpc = new ContainerBillPerCustomer(id);
        pdContainerBillPerCustomer.load(cbpc);

        Map<Integer, GenericPrice> currentContainerPrices = Main.getBean(ContainerPricesProcessing.class).getCurrentContainerPrices(cbpc, Date.valueOf(LocalDate.now()));
        for (Map.Entry<Integer, GenericPrice> entry : currentContainerPrices.entrySet())
            cbpc.setCurrentPrice(entry.getKey(), entry.getValue());

        return cbpc;
    }


    /**
     * Given a list of packingNoteContainers passed from the Delivery Process, first update the previous container rent
     * with its return date, then create or update a container rent record with the delivery date, distribution point
     * id and active container bill per customer id
     *
     * @param distributionPointID
     * @param deliveryDate
     * @param packingNoteContainerList
     * @throws ServerArchipelException
     */
    public void createOrUpdateContainerRentAtOutscan(long distributionPointID, Date deliveryDate, List<PackingNoteContainer> packingNoteContainerList) throws ServerArchipelException {
        // Packing note lines without a container are skipped, so an empty list or lines with no
        // container do nothing.
        List<PackingNoteContainer> packingNoteContainerWithContainerList = packingNoteContainerList.stream().filter(p -> p.getContainer() != null).collect(Collectors.toList());
        for (PackingNoteContainer pnc : packingNoteContainerWithContainerList) {
            // The previous rent is closed before the new one is written. Otherwise the lookup for
            // an open rent could find the row this loop iteration is about to create. The flag is
            // true unless both the previous and current stay are On Site At Customer.
            updatePreviousContainerRent(pnc.getContainer().getID(), !isConsecutiveScanningOnSiteAtCust(pnc.getContainer()));
            // An ID of zero or less means no active bill matches this distribution point,
            // container type and date, and then no rent is recorded.
            long containerBillPerCustomerID = pdContainerBillPerCustomer.getActiveContainerBillPerCustomerIDForDistributionPoint(distributionPointID, pnc.getContainer().getContainerType().getID(), deliveryDate);

            // Create Container Rent Record
            if (containerBillPerCustomerID > 0) {
                ContainerRent containerRent = new ContainerRent();
                containerRent.setContainer(pnc.getContainer());
                containerRent.setContainerBillPerCustomer(new ContainerBillPerCustomer(containerBillPerCustomerID));
                containerRent.setDistributionPointID(distributionPointID);
                containerRent.setDeliveryDate(deliveryDate);

                // A repeated on-site scan replaces today's last rent for the container rather than
                // adding a second one for the same day.
                if (isConsecutiveScanningOnSiteAtCust(pnc.getContainer()))
                    pdContainerRent.deleteLastRecordFromTodayForContainer(pnc.getContainer().getID());

                pdContainerRent.createOrUpdateContainerRent(containerRent);
            }
        }
    }



    /**
     * Given a list of packingNoteContainers passed from the Delivery Process, create the return fee for the previous
     * delivery of each container, then create or update the container delivery charge
     *
     * @param distributionPointID
     * @param deliveryDate
     * @param packingNoteContainerList
     * @throws ServerArchipelException
     */
    public void createOrUpdateContainerChargeAtDelivery(long distributionPointID, Date deliveryDate, List<PackingNoteContainer> packingNoteContainerList) throws ServerArchipelException {
        // As with rent at outscan, lines without a container are ignored.
        List<PackingNoteContainer> packingNoteContainerWithContainerList = packingNoteContainerList.stream().filter(p -> p.getContainer() != null).collect(Collectors.toList());
        for (PackingNoteContainer pnc : packingNoteContainerWithContainerList) {
            // Calculate previous delivery and create return fee container charge
            createReturnFeeForPreviousDelivery(pnc.getContainer().getID(), !isConsecutiveScanningOnSiteAtCust(pnc.getContainer()));

            //Create Container Delivery Charge Record
            createOrUpdateContainerDeliveryCharge(distributionPointID, deliveryDate, pnc.getContainer());
        }
    }

    private void createOrUpdateContainerDeliveryCharge(long distributionPointID, Date deliveryDate, Container container) throws ServerArchipelException {
        // Charges are only written when an active bill exists for this point, container type and
        // date, meaning an ID greater than zero.
        long containerBillPerCustomerID = pdContainerBillPerCustomer.getActiveContainerBillPerCustomerIDForDistributionPoint(distributionPointID, container.getContainerType().getID(), deliveryDate);

        // Create Container Delivery Charge Record
        if (containerBillPerCustomerID > 0) {
            ContainerCharge containerCharge = new ContainerCharge();
            containerCharge.setContainer(container);
            containerCharge.setContainerBillPerCustomer(new ContainerBillPerCustomer(containerBillPerCustomerID));
            containerCharge.setDistributionPointID(distributionPointID);
            // Type 1 marks a delivery charge. Type 2, set in createReturnFeeForPreviousDelivery,
            // marks a return fee.
            containerCharge.setType(ContainerCharge.TYPE_DELIVERY);
            containerCharge.setChargeCreatedDate(deliveryDate);

            // For consecutive on-site scans the search for an undelivered charge is narrowed to
            // this bill. Otherwise -1 is passed, which leaves it unrestricted by bill.
            long containerNotYetDeliveredChargeID = pdContainerCharge.getContainerChargeIDForNotYetDeliveredContainer(containerCharge.getContainer().getID(),
                    isConsecutiveScanningOnSiteAtCust(container) ? containerBillPerCustomerID : -1);

            // A result of -1 means no pending charge exists, so a new row is created. Any other ID
            // is overwritten in place, which keeps one charge per pending delivery.
            if (containerNotYetDeliveredChargeID == -1)
                pdContainerCharge.create(containerCharge);
            else {
                containerCharge.setID(containerNotYetDeliveredChargeID);
                pdContainerCharge.store(containerCharge);
            }
        }
    }


    /**
     * Given container id, update the already existing container rent record with the return date
     *
     * @param containerID
     * @param isFromPackingNote
     * @throws ServerArchipelException
     */
    public void updatePreviousContainerRent(long containerID, boolean isFromPackingNote) throws ServerArchipelException {
        // If no open rent exists, nothing is changed. This is the normal case for a container's
        // first delivery.
        ContainerRent previousContainerRent = pdContainerRent.getPreviousContainerRentWithNoReturnDate(containerID, isFromPackingNote);
        if (previousContainerRent != null) {
            // Calculate container return date
            Date calculatedContainerReturnDate = calculateReturnDateForContainer(previousContainerRent.getContainerBillPerCustomer().getCustomer().getID(), previousContainerRent.getDeliveryDate());
            pdContainerRent.updateContainerRentReturnDate(previousContainerRent.getID(), calculatedContainerReturnDate);
        }
    }


    /**
     * Given a container id, create the return fee container charge for the previous record that does not have a return date
     *
     * @param containerID
     * @param isFromPackingNote
     * @throws ServerArchipelException
     */
    public void createReturnFeeForPreviousDelivery(long containerID, boolean isFromPackingNote) throws ServerArchipelException {
        // The previous delivery charge is reused as a template. Its date and type are changed, and
        // it is then passed to create as a return fee of type 2.
        ContainerCharge prevContainerCharge = pdContainerCharge.getPreviousContainerDeliveryWithNoReturn(containerID, isFromPackingNote);
        if (prevContainerCharge != null) {
            // Calculate container return date
            Date calculatedContainerReturnDate = calculateReturnDateForContainer(prevContainerCharge.getContainerBillPerCustomer().getCustomer().getID(), prevContainerCharge.getChargeCreatedDate());

            prevContainerCharge.setChargeCreatedDate(calculatedContainerReturnDate);
            prevContainerCharge.setType(ContainerCharge.TYPE_RETURN);
            pdContainerCharge.create(prevContainerCharge);
        }
    }


    /**
     * Check if both the previous and the current stay of the container are On Site At Customer
     *
     * @param container
     * @return
     * @throws ServerArchipelException
     */
    private boolean isConsecutiveScanningOnSiteAtCust(Container container) throws ServerArchipelException {
        // The stay ID is resolved on every call from the cache with the keys 2 and 21 and the
        // default locale.
        long kntOnSiteAtCustomerStayID = appServerCache.getStayID(2, 21, Locale.getDefault());
        // The result is true only when a previous stay exists and both the previous and current
        // stays equal the On Site At Customer stay.
        return container.getPrevStay() != null && container.getPrevStay().getID() == kntOnSiteAtCustomerStayID
                && container.getStay().getID() == kntOnSiteAtCustomerStayID;
    }


    /**
     * Go to last known driving date after delivery of container and set the return date to that particular delivery date.
     * If no such driving date is found, then set the return date to be the last chronologically visit of the current customer.
     * If there are less than one visit to the customer on the same week then go to the previous week and calculate the
     * previous visit
     *
     * @param customerID
     * @param previousDeliveryDate
     * @return the calculated container return date
     * @throws ServerArchipelException
     */
    public Date calculateReturnDateForContainer(long customerID, Date previousDeliveryDate) throws ServerArchipelException {
        // Driving stop data is preferred. The visit-day fallback below runs only when this returns
        // null.
        Date calculatedContainerReturnDate = pdStop.getLastDrivingDateAfterContainerDeliveryPerCustomer(customerID, previousDeliveryDate);

        if (calculatedContainerReturnDate == null) {
            // Implementation for when pd driving stop has no records: Set return date to be the last chronologically visit of the current customer
            List<Integer> customerDeliveryDaysID = pdCustomer.getVisitDaysOfCustomer(customerID, -1L, -1);
            List<Day> customerDeliveryDays = customerDeliveryDaysID.stream().map(d -> new Day(d)).collect(Collectors.toList());
            // The cast requires getVisitDaysOfCustomer's result, after the stream collect, to be
            // an ArrayList. Collectors.toList gives no such guarantee in general.
            int previousDeliveryDay = Day.getPreviousDeliveryDay(ABSDateUtils.getABSDayOfWeek(Date.valueOf(LocalDate.now())), (ArrayList<Day>) customerDeliveryDays);

            // A previous visit day of zero or less leaves the return date null. The comparison
            // below then decides whether it becomes the previous delivery date.
            if (previousDeliveryDay > 0)
                calculatedContainerReturnDate = ABSDateUtils.getPrevDayBeforeDate(Date.valueOf(LocalDate.now()), ABSDateUtils.fromABSToJavaDayOfWeek(previousDeliveryDay));

            // Set calculated return date to previous delivery date if it lies before it
            if (ABSDateUtils.compareSQLDates(calculatedContainerReturnDate, previousDeliveryDate) < 0)
                calculatedContainerReturnDate = previousDeliveryDate;
        }

        return calculatedContainerReturnDate;
    }


    /**
     * Update container bill per customer
     *
     * @param cbpc
     * @param startRentForContainersOnSite
     * @throws ServerArchipelException
     */
    public void updateContainerBillPerCustomer(ContainerBillPerCustomer cbpc, boolean startRentForContainersOnSite) throws ServerArchipelException {
        // The bill is stored first so the rent updates below read its current settings.
        pdContainerBillPerCustomer.store(cbpc);

        if (startRentForContainersOnSite) {
            // Existing rent rows are updated before rent is started for on-site containers.
            // Reversing the order could let the update touch the newly started rows.
            pdContainerRent.updateContainerRentWhenStartingRentForOnSiteContainers(cbpc);
            pdContainerRent.startRentForContainersOnSite(cbpc);
        }
    }


    /**
     * Create container bill per customer record with its specific container prices. When starting rent, rent is
     * started for the containers on site at the customer
     *
     * @param cbpc
     * @param startRentForContainersOnSite
     * @return
     * @throws ServerArchipelException
     * @throws SQLException
     */
    public long createContainerBillPerCustomer(ContainerBillPerCustomer cbpc, boolean startRentForContainersOnSite) throws ServerArchipelException, SQLException {
        // The generated ID must be set before prices are created, because
        // createCustomerContainerPrices links them to this bill.
        cbpc.setID(pdContainerBillPerCustomer.create(cbpc));
        getBean(ContainerPricesProcessing.class).createCustomerContainerPrices(cbpc);

        if (startRentForContainersOnSite)
            pdContainerRent.startRentForContainersOnSite(cbpc);

        return cbpc.getID();
    }
}
