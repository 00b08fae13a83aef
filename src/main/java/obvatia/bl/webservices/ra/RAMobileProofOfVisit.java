/*
 * Turns proof-of-visit transactions uploaded from the route assistant into stored records.
 * processPovTransactions keeps the given route control IDs in an instance field, which
 * getPovTransactionsByType reads to limit both queries, then runs the stop pass before the
 * consumption point pass. The stop pass writes a delivery signature and updates the packing note
 * signature for each stop. The consumption point pass inserts a proof-of-visit history row and,
 * when a unique constraint rejects it, looks up and overwrites the existing row. Each pass catches
 * and logs its own errors, so a failure in one does not block the other.
 */
package obvatia.bl.webservices.ra;

import obvatia.bl.HelperService;
import obvatia.bl.billing.DeliverySignature;
import obvatia.bl.billing.RouteTransaction;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.scan.ProofOfVisitHistory;
import obvatia.dal.AbsTransactional;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "prototype")
@AbsTransactional
public class RAMobileProofOfVisit extends RouteAssistantMobileBasicWS {
    /**
     * Set on each call to processPovTransactions and read by getPovTransactionsByType; null or
     * empty means no route filter. The prototype scope gives each bean lookup a new instance, so
     * this field is not shared between lookups.
     */
    private List<Long> routeControlIDs;

    @AbsTransactional(doCommit = true)
    public void processPovTransactions(List<Long> routeControlIDs) {
        this.routeControlIDs = routeControlIDs;
        this.processStopPOVTransactions();
        this.processConsPointPOVTransactions();
    }

    /**
     * Process Stop POV transactions to create delivery signature
     */
    private void processStopPOVTransactions() {
        try {
            // Fetches type 206 transactions through getPovTransactionsByType, filtered on
            // processed status and on the stored route IDs.
            List<RouteTransaction> povScanTransactions = this.getPovTransactionsByType(206);
            if (povScanTransactions == null || povScanTransactions.isEmpty()) {
                return;
            }

            for (RouteTransaction povTrans : povScanTransactions) {
                // Loads the stop first so that its stop number is available for the log message
                // below.
                pdStop.loadInfo(povTrans.getStop());
                long stopID = povTrans.getStop().getID();
                writeMessage("For stop nr " + povTrans.getStop().getStopNumber() + " stopID " + stopID + "  process STOP_TRANSACTION_POV_SCAN transaction!", 1);
                // Signature creation and the packing note update each catch their own errors, so a
                // failure in one still lets the other run and lets the loop reach the next stop.
                createDeliverySignature(povTrans, stopID);
                updatePackingNoteSignature(stopID);
            }

        } catch (Exception e) {
            writeError("Error processing stop POV transaction", e);
        }
    }

    private void createDeliverySignature(RouteTransaction povTrans, long stopID) {
        try {
            DeliverySignature ds = new DeliverySignature();
            ds.setStop(new Stop(stopID));
            ds.setPersonIdentification(null);
            ds.setBarcode(povTrans.getStringValue1());  // signed barcode
            // Only an exact "Y" marks the barcode as scanned; null or any other value gives false.
            ds.setScannedYN("Y".equals(povTrans.getStringValue2()));
            // The PDA creation time of the transaction, not the server time, becomes the scan
            // timestamp.
            ds.setScanTimestamp(Timestamp.valueOf(povTrans.getPdaCreationTimestamp()));
            pdStop.createStopSignature(ds);
            writeMessage("Created deliverysignature record for sign barcode :  barcode=" + povTrans.getStringValue1()
                    + " dateTime=" + this.dateAndTimeFormat.format(povTrans.getPdaCreationTimestamp())
                    + " scanYN=" + povTrans.getStringValue2(), 1);
        } catch (Exception ex) {
            writeError("Failed to create or update deliverysignature for stopID " + stopID, ex);
        }
    }

    private void updatePackingNoteSignature(long stopID) {
        try {
            pdPackingNote.updatePackingNoteSignature(stopID);
        } catch (Exception ex) {
            writeError("Failed to update packingnote signature delivery for stopID " + stopID, ex);
        }

    }

    /**
     * process Consumption Point Proof Of Visit records
     */
    private void processConsPointPOVTransactions() {
        try {
            List<RouteTransaction> povScanTransactions = this.getPovTransactionsByType(220);
            if (povScanTransactions == null || povScanTransactions.isEmpty()) {
                return;
            }

            for (RouteTransaction cpPovTrans : povScanTransactions) {
                // A failure other than a unique constraint escapes
                // createOrUpdateProofOfVisitHistory and ends this loop, so later transactions in
                // the list are skipped.
                this.createOrUpdateProofOfVisitHistory(cpPovTrans);
            }
        } catch (Exception e) {
            writeError("Error processing Consumption Point POV transactions", e);
        }
    }

    /**
     * Builds the history row from the transaction. Number value 1 is the distribution point link,
     * date value 1 is the visit time, and string values 1 and 2 are the barcode and the scanned
     * flag.
     */
    private void createOrUpdateProofOfVisitHistory(RouteTransaction cpPovTrans) throws ServerArchipelException {
        ProofOfVisitHistory povh = new ProofOfVisitHistory();
        povh.setDistributionPointLink(new DistributionPointLink(cpPovTrans.getNumberValue1()));
        povh.setVisitDateTime(java.sql.Timestamp.valueOf(cpPovTrans.getDateValue1()));
        povh.setBarcode(cpPovTrans.getStringValue1());
        povh.setScanned("Y".equals(cpPovTrans.getStringValue2()));
        povh.setStop(cpPovTrans.getStop());

        try {
            pdProofOfVisitHistory.create(povh);
            writeMessage("Created Consumption Point Proof of Visit record for Consumption Point = " + cpPovTrans.getNumberValue1()
                    + " barcode=" + cpPovTrans.getStringValue1() + dateAndTimeFormat.format(cpPovTrans.getDateValue1()));
        } catch (UniqueConstrainedException e) {
            //consumption point proof of visit already exists => update it
            this.updateExistingProofOfVisit(cpPovTrans, povh);
        }
    }

    private void updateExistingProofOfVisit(RouteTransaction cpPovTrans, ProofOfVisitHistory povh) {
        try {
            // Finds the existing row by distribution point link and visit time, the same pair that
            // was passed to create, then stores the new values under that ID.
            long id = HelperService.getIDByCode("PROOFOFVISITHISTORY", "PROOFOFVISITHISTORY_ID", "DISTRIBUTIONPOINT_LINK_ID", String.valueOf(cpPovTrans.getNumberValue1()), "VISITDATETIME", java.sql.Timestamp.valueOf(cpPovTrans.getDateValue1()));
            povh.setID(id);
            pdProofOfVisitHistory.storeInfo(povh);
            writeMessage("Updated Consumption Point Proof of Visit record for Consumption Point = " + cpPovTrans.getNumberValue1()
                    + " barcode=" + cpPovTrans.getStringValue1() + dateAndTimeFormat.format(cpPovTrans.getDateValue1()));
        } catch (Exception e) {
            writeError("Failed to create Proof of Visit record for Consumption Point = " + cpPovTrans.getNumberValue1()
                    + " barcode=" + cpPovTrans.getStringValue1(), e);
        }
    }

    /**
     * Adds the route control ID list condition only when routeControlIDs holds entries. With null
     * or empty, the query is not limited to any routes.
     */
    private List<RouteTransaction> getPovTransactionsByType(int routeAssistantTransType) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("routeTransactionType", 1, Long.valueOf(routeAssistantTransType), 9);
        sc.addCondition("processedStatus", 1, 0L, 9);
        if (this.routeControlIDs != null && !this.routeControlIDs.isEmpty()) {
            sc.addCondition("ROUTECONTROL_ID", 17, this.routeControlIDs, 9);
        }

        return pdRouteTransaction.getCollection(sc);

    }
}
