/*
 * Deletes invoices chosen by a set of selection criteria and writes a report of each run to a log
 * file and, when given, a progress listener. cleanupInvoices logs the criteria, fetches candidate
 * headers through pdInvoiceHeader and picks a path by actionType: 1 removes test invoices, 2
 * removes final invoices, 3 removes old final invoices. On path 2, normal and consolidated
 * invoices are handled as separate lists, and both pass through the same four exclusion filters
 * before deletion. cleanupInvoicesForInvoiceJobSchedule runs the final-invoice deletion for one
 * job schedule without a log, listener or filters. Each delete method runs the same sequence: set
 * the progress units, actionsBeforeCleanUp, clean additional info, update packing notes and
 * service event charges, actionsAfterCleanUp, then log each invoice and the counts.
 */
package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Cluster;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.billing.IPDInvoiceFrequency;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.customer.IPDCluster;
import obvatia.dal.customer.serviceevent.IPDServiceEventCharge;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDStraightEvenReturn;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.FileWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Service;

@Service
public class CleanupInvoices implements MethodObject {

	/**
	 * Separator placed between the resource texts and values in every log line built here.
	 */
	private final static String SPACE = " ";
	//Invoice Frequency
	private IPDInvoiceFrequency       pdInvoiceFrequency;
	/**
	 * Invoice header data access. It selects the candidates, runs the before and after cleanup
	 * hooks, removes the dependent data and reports how many progress steps that removal takes.
	 */
	private IPDInvoiceHeader          pdInvoiceHeader;
	/**
	 * Packing notes are read before invoice data is removed and updated after it, on every path
	 * except revenue cleanup.
	 */
	private IPDPackingNote            pdPackingNote;
	/**
	 * Used only on the old-final path, to find invoices that still have an open straight even
	 * return position.
	 */
	private IPDStraightEvenReturn     pdStraightEvenReturn;
	
	/**
	 * Loaded only so the cluster's code and description can be written to the log header.
	 */
	private IPDCluster                pdCluster;
	
	/**
	 * Service event charges are updated after test and final cleanup and deleted after old-final
	 * cleanup.
	 */
	private IPDServiceEventCharge     pdServiceEventCharge;
	
	public CleanupInvoices() {
	}
	
	
	
    /**
     * Any exception other than ProcessCancelledException is logged together with the last message
     * built, written to the log and then passed to ExceptionHandlerServer.handle. The finally
     * block closes the log on every exit, including the early return when nothing is selected. It
     * ends the listener's process only when cleanRevenueInvoices is false.
     */
    public void cleanupInvoices(ProxyCallbackProgressListener proxyPL,
    							int actionType,
                                long clusterID,
                                long invoiceFrequencyID, 
                                long minCustomerNr, 
                                long maxCustomerNr,
                                long minInvoiceNr,
                                long maxInvoiceNr,
                                Date fromDate,
                                Date toDate,
                                boolean isRestore,
                                boolean excludeCustInACluster,
                                boolean pwbCustomers,
                                int pwbSelection,
                                boolean allCustomers,
                                boolean pwbClients,
                                boolean allClients,
                                long minClientNo, 
                                long maxClientNo,
                                boolean cleanRevenueInvoices) 
                                throws ServerArchipelException {
		
		// read resouce bundle
	    ABSResourceBundle res = ABSResourceBundle.getBundle("CleanupInvoices_Res");

        // initialize Writer for logging
        FileWriter logProcessing = null;

        // create new logfile
        String logFileName = "CleanUpInvoices";
        // without a progress listener the log name carries the action type
        if (proxyPL == null) {
            // Without a listener, actionType 1 gives "CleanUpInvoices_Test" and every other value,
            // including 3, gives "CleanUpInvoices_Final". With a listener the name stays
            // "CleanUpInvoices".
            logFileName += (actionType == 1) ? "_Test" : "_Final";
        }

        // Declared outside the try block so the catch can hand the most recent message to
        // handleWithLogOnly as context.
        String msg = ""; 
    	
    	try {
    		
            // Starts the process only if the caller has not already started it, so an outer run
            // that already owns the listener is not restarted.
            if (proxyPL != null && !proxyPL.isProcessStarted()) {
                proxyPL.startProcess();
            }
			
	        // Created inside the try block, so if creating the file fails, logProcessing stays
	        // null when closeLog runs in finally.
	        logProcessing = new FileEncodingWriter(BillingService.createLogFile(logFileName));

	        BillingService.showMessage(proxyPL, logProcessing, 
					res.getString("Invoice_Business_Unit") + SPACE + getCurrentBusinessUnit().getCode() + SPACE + getCurrentBusinessUnit().getDescription(), 
					false);
	        
	        // fromDate is formatted here, so it must be non-null whenever a cluster ID is given.
	        // load fills the code and description into the new Cluster object.
	        if (clusterID > 0) {
	        	Cluster cluster = new Cluster(clusterID);
	        	pdCluster.load(cluster);
		        BillingService.showMessage(proxyPL, logProcessing, res.getString("Cluster") + SPACE + cluster.getCode() + SPACE + cluster.getDescription() , false);
		        BillingService.showMessage(proxyPL, logProcessing, res.getString("Invoice_Date") + SPACE + ABSDateUtils.getDefaultDateFormat().format(fromDate), false);
	        }
	        
	        // The frequency block also prints the customer range and fromDate. The description is
	        // taken in the session's current language.
	        if (invoiceFrequencyID > 0) {
	        	InvoiceFrequency inv = new InvoiceFrequency(invoiceFrequencyID);
	        	pdInvoiceFrequency.load(inv);
		        BillingService.showMessage(proxyPL, logProcessing, res.getString("Frequency") + SPACE + 
		        		inv.getInvoiceFrequencyNumber() + SPACE + 
		        		inv.getDescription(getCurrentLanguage()), false);
		        BillingService.showMessage(proxyPL, logProcessing, res.getString("From_Customer") + SPACE + minCustomerNr + SPACE + res.getString("to") + SPACE + maxCustomerNr, false);
	            BillingService.showMessage(proxyPL, logProcessing, res.getString("Invoice_Date") + SPACE + ABSDateUtils.getDefaultDateFormat().format(fromDate), false);
	            if (pwbClients) BillingService.showMessage(proxyPL, logProcessing, res.getString("From_Client") + SPACE + minClientNo + SPACE + res.getString("to") + SPACE + maxClientNo, false);
	        }
	        
	        if (pwbClients) BillingService.showMessage(proxyPL, logProcessing, res.getString("From_Client") + SPACE + minClientNo + SPACE + res.getString("to") + SPACE + maxClientNo, false);
	        
	        // Both fromDate and toDate are formatted here, so both must be set whenever a minimum
	        // invoice number is given.
	        if (minInvoiceNr > 0) {
	            BillingService.showMessage(proxyPL, logProcessing, res.getString("From_Invoice") + SPACE + minInvoiceNr + SPACE + res.getString("to") + SPACE + maxInvoiceNr, false);
	            BillingService.showMessage(proxyPL, logProcessing, res.getString("From_Invoice_Date") + SPACE + 
						            				ABSDateUtils.getDefaultDateFormat().format(fromDate) + SPACE + 
						            				res.getString("to") + SPACE + 
						            				ABSDateUtils.getDefaultDateFormat().format(toDate), false);        
	        }
	        
        	// Every filter is passed through unchanged, so the data access layer alone decides
        	// which combination of criteria applies. The list holds InvoiceHeader objects.
        	ArrayList invoiceHeaderList = pdInvoiceHeader.getInvoicesToDelete(actionType,
					        								clusterID,
					        								invoiceFrequencyID,
					        								minCustomerNr,
					        								maxCustomerNr,
					        								minInvoiceNr,
					        								maxInvoiceNr,
					        								fromDate,
					        								toDate,
					        								excludeCustInACluster,
					        								pwbCustomers,
					        								pwbSelection,
					        								allCustomers,
					        								pwbClients,
					        								allClients,
					        								minClientNo,
					        								maxClientNo,
					        								cleanRevenueInvoices);
	        	
	        	// With no candidates the run logs a single message and returns, and finally still
	        	// ends the listener process and closes the log.
	        	if (invoiceHeaderList == null || invoiceHeaderList.isEmpty()) {
	                msg = res.getString("No_Invoices_found_") + "!";
	                BillingService.showMessage(proxyPL, logProcessing, msg, false);
	        		return;
	        	}
        	
	        	// Any actionType other than 1, 2 or 3 fetches the candidates and then deletes
	        	// nothing.
	        	if (actionType == 1) {
	        		deleteTestInvoices(invoiceHeaderList, proxyPL, logProcessing, cleanRevenueInvoices, res);
	        	}
	        	
	        	if (actionType == 2) {
		        	//zuerst die normalen Rechnungen, dann die konsolidierten Rechnungen
		        
		        	ArrayList normalInvoiceHeaderList = splitInvoiceListForConsolidatedOrNormal(invoiceHeaderList, false);
		        	if (normalInvoiceHeaderList != null && !normalInvoiceHeaderList.isEmpty()) {
		        		// Counted before the exclusions so the log can show selected against
		        		// deleted. For example, 10 selected with 2 already paid logs "selected 10"
		        		// and "deleted 8".
		        		int toBeDeleted = normalInvoiceHeaderList.size();
		        		
		        		//1. exclude invoices exported to bookeeping system
		        		msg = res.getString("msgAlready_exported") + SPACE;
		        		// The filters run in a fixed order: exported, paid, not last final, then
		        		// statement generated. Each one logs its own block of removed invoices.
		        		// Once a filter empties the list, the later calls return null and
		        		// deleteFinalInvoices returns without doing anything.
		        		normalInvoiceHeaderList = excludeInvoices(normalInvoiceHeaderList, 1, proxyPL, logProcessing, msg, res);

		        		//2. exclude invoices already paid
		        		msg = res.getString("msgAlready_paid") + SPACE;
		        		normalInvoiceHeaderList = excludeInvoices(normalInvoiceHeaderList, 2, proxyPL, logProcessing, msg, res);

		        		//3. exclude not last final invoices
		        		msg = res.getString("msgNot_last_final") + SPACE;
		        		normalInvoiceHeaderList = excludeInvoices(normalInvoiceHeaderList, 3, proxyPL, logProcessing, msg, res);

		        		//4. exclude statements generated
		        		msg = res.getString("msgStatements_generated") + SPACE;
		        		// Filter code 5 is the statement check, and this chain uses no other code
		        		// after 3.
		        		normalInvoiceHeaderList = excludeInvoices(normalInvoiceHeaderList, 5, proxyPL, logProcessing, msg, res);
		        		
		        		deleteFinalInvoices(normalInvoiceHeaderList, proxyPL, logProcessing, false, isRestore, toBeDeleted, cleanRevenueInvoices, res);
		        	}
		        	
		        	ArrayList consolidatedInvoiceHeaderList = splitInvoiceListForConsolidatedOrNormal(invoiceHeaderList, true);
		        	if (consolidatedInvoiceHeaderList != null && !consolidatedInvoiceHeaderList.isEmpty()) {
						//Kinder ohne ausgewaehlte Hauptrechnung werden entfernt, fehlende Kinder einer Hauptrechnung hinzugefuegt
						consolidatedInvoiceHeaderList = prepareConsolidatedInvoiceListForDelete(consolidatedInvoiceHeaderList, proxyPL, logProcessing, res);
						int toBeDeleted = consolidatedInvoiceHeaderList.size();
		        		
		        		//1. exclude invoices exported to bookeeping system
		        		msg = res.getString("msgAlready_exported") + SPACE;
		        		// For consolidated invoices, a single match removes every invoice that
		        		// shares its parent ID, so a family is always kept or dropped as a whole.
		        		consolidatedInvoiceHeaderList = excludeInvoices(consolidatedInvoiceHeaderList, 1, proxyPL, logProcessing, msg, res);
		        		
		        		//2. exclude invoices already paid
		        		msg = res.getString("msgAlready_paid") + SPACE;
		        		consolidatedInvoiceHeaderList = excludeInvoices(consolidatedInvoiceHeaderList, 2, proxyPL, logProcessing, msg, res);
		        		
		        		//3. exclude not last final invoices
		        		msg = res.getString("msgNot_last_final") + SPACE;
		        		consolidatedInvoiceHeaderList = excludeInvoices(consolidatedInvoiceHeaderList, 3, proxyPL, logProcessing, msg, res);
		        		
		        		//4. exclude statements generated
		        		msg = res.getString("msgStatements_generated") + SPACE;
		        		consolidatedInvoiceHeaderList = excludeInvoices(consolidatedInvoiceHeaderList, 5, proxyPL, logProcessing, msg, res);
		        		
		        		// The consolidated flag changes only the heading line written by
		        		// deleteFinalInvoices.
		        		deleteFinalInvoices(consolidatedInvoiceHeaderList, proxyPL, logProcessing, true, isRestore, toBeDeleted, cleanRevenueInvoices, res);
		        	}
	        	}
		        
	        	if (actionType == 3) {
	        		// The old-final path runs no exclusion filters here. It removes invoices with
	        		// open straight even return positions itself.
	        		deleteOldFinalInvoices(invoiceHeaderList, proxyPL, logProcessing, res);
	        	}
        	
    	} catch (ProcessCancelledException pce) {
    		// Rethrown unchanged so a cancellation skips the error logging, while finally still
    		// closes the log.
    		throw pce;
    	} catch (Exception e) {
            // The first call records the exception with the last built message as context. After
            // that the error text is written to the log and listener, then the exception goes to
            // handle.
            ExceptionHandlerServer.handleWithLogOnly(e, msg);
            
            msg = res.getString("Error") + SPACE + e.getMessage();
            BillingService.showMessage(proxyPL, logProcessing, msg, false);
        	ExceptionHandlerServer.handle(e);
        } finally {
        	// With cleanRevenueInvoices set, the listener is left running at this point.
        	if (proxyPL != null && !cleanRevenueInvoices) {
        	    proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
        	}
        	
        	//close logfile
        	BillingService.closeLog(logProcessing);
        }
	}
    
    /**
     * Passes null for both listener and log, restore false and cleanRevenueInvoices true, and
     * applies none of the exclusion filters, so exported or paid invoices of the schedule are
     * deleted too. Normal invoices go first, then consolidated ones after orphaned children are
     * dropped and missing siblings added. Any exception is logged and not rethrown.
     */
    public void cleanupInvoicesForInvoiceJobSchedule(long invoiceJobScheduleID, long invoiceBuID, ABSResourceBundle res) throws Exception {
    	try {

    		ArrayList invoiceHeaderList = pdInvoiceHeader.getInvoiceHeadersForSchedule(invoiceJobScheduleID, invoiceBuID, true);
	        
        	if (invoiceHeaderList == null || invoiceHeaderList.isEmpty()) {
        		return;
        	}
        	
            ArrayList normalInvoiceHeaderList = splitInvoiceListForConsolidatedOrNormal(invoiceHeaderList, false);
        	if (normalInvoiceHeaderList != null && !normalInvoiceHeaderList.isEmpty()) {
        		int toBeDeleted = normalInvoiceHeaderList.size();
        		// Since cleanRevenueInvoices is true, deleteFinalInvoices restores the cut-off
        		// date and skips the packing note reads and updates.
        		deleteFinalInvoices(normalInvoiceHeaderList, null, null, false, false, toBeDeleted, true, res);	        		
        	}
        	
        	ArrayList consolidatedInvoiceHeaderList = splitInvoiceListForConsolidatedOrNormal(invoiceHeaderList, true);
        	if (consolidatedInvoiceHeaderList != null && !consolidatedInvoiceHeaderList.isEmpty()) {
				//Kinder ohne ausgewaehlte Hauptrechnung werden entfernt, fehlende Kinder einer Hauptrechnung hinzugefuegt
				consolidatedInvoiceHeaderList = prepareConsolidatedInvoiceListForDelete(consolidatedInvoiceHeaderList, null, null, res);
				int toBeDeleted = consolidatedInvoiceHeaderList.size();
        		deleteFinalInvoices(consolidatedInvoiceHeaderList, null, null, true, false, toBeDeleted, true, res);	        		
        	}
        	
    	} catch (Exception e) {
            ExceptionHandlerServer.handleWithLogOnly(e, "Error while removing the revenue invoices");
        }		
	}
	
	/**
	 * Sets the progress bar to the cleanup's own step count plus five: one for
	 * actionsBeforeCleanUp and four for post-processing. For example, three cleanup steps give 8
	 * units. The selected and deleted counts are both the list size after cleanup. Invoices with
	 * number 0 are counted and reported in one line rather than listed.
	 */
	private void deleteTestInvoices(ArrayList invoiceHeaderList, 
									ProxyCallbackProgressListener proxyPL,
									FileWriter logProcessing,
									boolean cleanRevenueInvoices,
									ABSResourceBundle res) throws Exception {
		if (invoiceHeaderList == null || invoiceHeaderList.size() < 1) return;

		boolean showHeader = true;
		String msg = "";
        
        ////////////////////////////////////
        //BEHANDLUNG FUER: test invoices
		////////////////////////////////////
		int invoicesSelected;
		int invoicesDeleted;
        BillingService.showMessage(proxyPL, logProcessing, "  ", false);
		msg = res.getString("msgDeleting_test_invoices") + "...";
        BillingService.showMessage(proxyPL, logProcessing, msg, false);
        
        if (proxyPL != null) {
        	proxyPL.setNoOfUnitsBar(1 + 							//actionsBeforeCleanUp
        			pdInvoiceHeader.countStepsCleanAdditionalInfo() +	//cleanAdditianlInfo
        			4); 												//runnablePostProcess
        }       
        
		//Before deletion...	
		pdInvoiceHeader.actionsBeforeCleanUp(proxyPL, invoiceHeaderList);
			        
		// false tells actionsAfterCleanUp that this is not the old-final path.
		boolean oldFinalInvoices = false;
		// Revenue cleanup skips the additional info and packing notes entirely. Otherwise the
		// notes are read before the invoice data is cleaned and updated after, so these three
		// calls must stay in this order.
		if (!cleanRevenueInvoices) {
			//Clean additional infos
	        ArrayList packingNotes = pdPackingNote.getPackingNotesForInvoices();
			pdInvoiceHeader.cleanAdditionalInfo(proxyPL, invoiceHeaderList, true, false);
			
			pdPackingNote.updateInvoiceStatus(packingNotes);
		}
		
		//Update SEC
		pdServiceEventCharge.updateServiceEventChargesAfterCleanUpTestInvoices();
		
		//After deletion...
		pdInvoiceHeader.actionsAfterCleanUp(proxyPL, invoiceHeaderList, oldFinalInvoices);
        
        //Create message log
        Iterator it = invoiceHeaderList.iterator();
        // Both counts come from the same list at the same moment, so this report always shows them
        // as equal.
        invoicesSelected = invoiceHeaderList.size();
        invoicesDeleted = invoiceHeaderList.size();
        int invoicesNumberZero = 0;
        while (it.hasNext()) {
            // Example: with 5 invoices, 2 of which have number 0, this logs 3 invoice lines, then
            // a "2 …" line, then selected 5 and deleted 5.
            InvoiceHeader ih = (InvoiceHeader)it.next();
            //Rechnungen mit invoice number 0 werden nicht angezeigt, nur gezaehlt
            if (ih.getInvoiceNumber() != 0) {
	            msg = getInvoiceInfoToDisplay(ih);
	            // The column header is written lazily before the first listed invoice, so it is
	            // absent when every invoice has number 0.
	            if (showHeader) {
	                BillingService.showMessage(proxyPL, logProcessing, getInvoiceHeaderToDisplay(res), false);
	                showHeader = false;
	            }
	            BillingService.showMessage(proxyPL, logProcessing, msg, false);
            } else {
            	invoicesNumberZero++;
            }

        }
        //zeige Nachricht, dass invoices mit invoicenumber 0 nicht gelsöcht wurden
        if (invoicesNumberZero > 0) {
        	msg = invoicesNumberZero + SPACE + res.getString("msgInvoices_0_deleted");
            BillingService.showMessage(proxyPL, logProcessing, msg, false);
        }

        BillingService.showMessage(proxyPL, logProcessing, "", false);
        
        msg = res.getString("msgInvoices_selected") +  SPACE + invoicesSelected;
        BillingService.showMessage(proxyPL, logProcessing, msg, false);
        
        msg = res.getString("msgInvoices_deleted") +  SPACE + invoicesDeleted;
        BillingService.showMessage(proxyPL, logProcessing, msg, false);
        
        BillingService.showMessage(proxyPL, logProcessing, "   ", false);
	}

	/**
	 * Headings and column titles are written only when a listener is present, but the invoice
	 * lines and counts are always written. Progress units: restore true with 3 cleanup steps gives
	 * 1 + (1 + 1 + 3) + 4 = 10, while restore false gives 1 + 1 + 4 = 6. "Selected" reports the
	 * caller's count taken before exclusions, and "deleted" reports the current list size.
	 */
	private void deleteFinalInvoices(ArrayList invoiceHeaderList, 
										ProxyCallbackProgressListener proxyPL,
										FileWriter logProcessing,
										boolean consolidated,
										boolean restore,
										int toBeDeleted,
										boolean cleanRevenueInvoices,
										ABSResourceBundle res) throws Exception {
		if (invoiceHeaderList == null || invoiceHeaderList.size() < 1) return;
		
		String msg = "";
        
        ////////////////////////////////////
        //BEHANDLUNG FUER: final invoices
		////////////////////////////////////
		int invoicesDeleted;
        if (proxyPL != null) {
            BillingService.showMessage(proxyPL, logProcessing, "  ", false);
            if (consolidated)
    			msg = res.getString("msgDeleting_final_consolidated_invoices") + "...";
            else
    			msg = res.getString("msgDeleting_final_invoices") + "...";
            
            BillingService.showMessage(proxyPL, logProcessing, msg, false);
            BillingService.showMessage(proxyPL, logProcessing, getInvoiceHeaderToDisplay(res), false);
            
            proxyPL.setNoOfUnitsBar(1 + 														//actionsBeforeCleanUp
            		(1 + (restore ? 1 + pdInvoiceHeader.countStepsCleanAdditionalInfo() : 0)) + //cleanAdditianlInfo
            		4); 																		//runnablePostProcess
        }       
        
		//Before deletion...	
		pdInvoiceHeader.actionsBeforeCleanUp(proxyPL, invoiceHeaderList);
			
		// Revenue cleanup restores the cut-off date after the pre-cleanup hook and before any
		// additional info is removed.
		if (cleanRevenueInvoices) {
			pdInvoiceHeader.restoreCutOffDate();
		}
		
		//Clean additional infos
		ArrayList packingNotes = null;
		// packingNotes stays null for revenue cleanup. The matching guard below keeps the update
		// from ever receiving that null.
		if (!cleanRevenueInvoices) {
			packingNotes = pdPackingNote.getPackingNotesForInvoices();
		}
		// The log writer is passed along, and it is null on the schedule path.
		pdInvoiceHeader.cleanAdditionalInfoFinal(proxyPL, invoiceHeaderList, restore, logProcessing);
		
		if (!cleanRevenueInvoices) {
			pdPackingNote.updateInvoiceStatus(packingNotes);
		}
			
		//Update SEC
		boolean oldFinalInvoices = false;
		// Uses the same service event charge update as the test path.
		pdServiceEventCharge.updateServiceEventChargesAfterCleanUpTestInvoices();
		
		//After deletion...
		pdInvoiceHeader.actionsAfterCleanUp(proxyPL, invoiceHeaderList, oldFinalInvoices);
        
        //Create message log
        Iterator it = invoiceHeaderList.iterator();
        invoicesDeleted = invoiceHeaderList.size();
        while (it.hasNext()) {
            InvoiceHeader ih = (InvoiceHeader)it.next();
            //Rechnungen mit invoice number 0 werden nicht angezeigt
            if (ih.getInvoiceNumber() != 0) {
            	msg = getInvoiceInfoToDisplay(ih);
                BillingService.showMessage(proxyPL, logProcessing, msg, false);
            }

        }
        
        BillingService.showMessage(proxyPL, logProcessing, "", false);
        
        //Anzahl der ausgewaehlten Rechnungen vor dem Ausschliessen
        msg = res.getString("msgInvoices_selected") + SPACE + toBeDeleted;
        BillingService.showMessage(proxyPL, logProcessing, msg, false);
        
        msg = res.getString("msgInvoices_deleted") +  SPACE + invoicesDeleted;
        BillingService.showMessage(proxyPL, logProcessing, msg, false);

        BillingService.showMessage(proxyPL, logProcessing, "   ", false);
        
	}
	
	/**
	 * The selected count is taken before invoices with open straight even return positions are
	 * removed and the deleted count after. For example, 12 selected with 2 open gives selected 12
	 * and deleted 10. Progress units come from the old-final step count plus five.
	 */
	private void deleteOldFinalInvoices(ArrayList invoiceHeaderList, 
			ProxyCallbackProgressListener proxyPL,
			FileWriter logProcessing,
			ABSResourceBundle res) throws Exception {
		if (invoiceHeaderList == null || invoiceHeaderList.size() < 1) return;
		
		String msg = "";
		
		////////////////////////////////////
		//BEHANDLUNG FUER: old final invoices
		////////////////////////////////////
		int invoicesSelected;
		int invoicesDeleted;
		BillingService.showMessage(proxyPL, logProcessing, "  ", false);
		msg = res.getString("msgDeleting_old_final_invoices") + "...";
		
		BillingService.showMessage(proxyPL, logProcessing, msg, false);
		BillingService.showMessage(proxyPL, logProcessing, getInvoiceHeaderToDisplay(res), false);
		
		if (proxyPL != null) {
			proxyPL.setNoOfUnitsBar(1 + 													//actionsBeforeCleanUp
					pdInvoiceHeader.countStepsCleanAdditionalInfoOldFinal() + 	//cleanAdditianlInfo
					4); 															//runnablePostProcess
		}
		
		//Before deletion...	
		pdInvoiceHeader.actionsBeforeCleanUp(proxyPL, invoiceHeaderList);
		
        //WICHTIG: für Bereich Straight Even Return - Ausgehend wird getestet, ob die Rechnung
        // eine verknüpfte abgerechnete und ofene SER-Postition hat. 
        invoicesSelected = invoiceHeaderList.size();
        // The query takes no arguments. Each header it returns is logged and removed from the
        // selection by equality, and a header not in the selection leaves the list unchanged but
        // is still logged.
        ArrayList invoicesWithOustandingSER = pdStraightEvenReturn.getOutstandingSERLinkedToInvoicedPNL();
        if (invoicesWithOustandingSER != null && !invoicesWithOustandingSER.isEmpty()) {
        	Iterator it = invoicesWithOustandingSER.iterator();
        	while (it.hasNext()) {
        		InvoiceHeader ih = (InvoiceHeader) it.next();
        		// The message ends with the house number and uses the bill-to customer, not the
        		// customer used in the invoice lines.
        		msg = res.getString("msgInvoiceNo") + " " + ih.getInvoiceNumber() + " " +
        				res.getString("msgInvoiceDate") +  " " + ih.getInvoiceDate() + " " +	
        				res.getString("msgCustomerNo") +  " " + ih.getBillToCustomer().getNumber() + " " +	
        				res.getString("msgErrorOustandingSER") + " " + ih.getHouseNumber();	
            	BillingService.showMessage(proxyPL, logProcessing, msg, false);
        		invoiceHeaderList.remove(ih);
        	}
        	//WICHTIG: remove invoices with outstanding SER from the collection
        	removeInvoicesWithOustandingSERfromCollection(invoicesWithOustandingSER);            	
        }
		
		//Clean additional infos
        ArrayList packingNotes = pdPackingNote.getPackingNotesForInvoices();
		// Packing notes are read before this cleanup and updated after it, as on the other paths.
		pdInvoiceHeader.cleanAdditionalInfoOldFinal(proxyPL, invoiceHeaderList);
		pdPackingNote.updateInvoiceStatus(packingNotes);
			
		//Update SEC
		pdServiceEventCharge.deleteServiceEventChargeAfterCleanUpOldFinalInvoices();
		
		//After deletion...
		boolean oldFinalInvoices = true;
		// true tells actionsAfterCleanUp that old final invoices were removed.
		pdInvoiceHeader.actionsAfterCleanUp(proxyPL, invoiceHeaderList, oldFinalInvoices);
		
		//Create message log
		Iterator it = invoiceHeaderList.iterator();
		invoicesDeleted = invoiceHeaderList.size();
		// Invoices with number 0 are left out of the listing but are still included in the deleted
		// count.
		while (it.hasNext()) {
			InvoiceHeader ih = (InvoiceHeader)it.next();
			//Rechnungen mit invoice number 0 werden nicht angezeigt
			if (ih.getInvoiceNumber() != 0) {
				msg = getInvoiceInfoToDisplay(ih);
				BillingService.showMessage(proxyPL, logProcessing, msg, false);
			}
		}
		
		BillingService.showMessage(proxyPL, logProcessing, "", false);
		msg = res.getString("msgInvoices_selected") + SPACE + invoicesSelected;
		BillingService.showMessage(proxyPL, logProcessing, msg, false);
		
		msg = res.getString("msgInvoices_deleted") +  SPACE + invoicesDeleted;
		BillingService.showMessage(proxyPL, logProcessing, msg, false);
		
		BillingService.showMessage(proxyPL, logProcessing, "   ", false);
		
	}
	
	/**
	 * Delegates directly to the invoice header data access.
	 */
	private void removeInvoicesWithOustandingSERfromCollection(ArrayList invoicesWithOustandingSER) {
		pdInvoiceHeader.removeInvoicesWithOustandingSERfromCollection(invoicesWithOustandingSER);
	}

	/**
	 * Keeps input order and returns null, never an empty list, when the input is empty or nothing
	 * matches. A parent ID of -999 marks a normal invoice. For example, parent IDs -999, 17, 17
	 * give one normal invoice and two consolidated ones.
	 */
	private ArrayList splitInvoiceListForConsolidatedOrNormal(ArrayList invoiceHeaderList, boolean consolidated) {
		if (invoiceHeaderList == null || invoiceHeaderList.size() < 1) return null;
		
		ArrayList result = null;
        Iterator it = invoiceHeaderList.iterator();
        while (it.hasNext()) {
            InvoiceHeader ih = (InvoiceHeader)it.next();
            if (	
            		 (consolidated && ih.getParentInvoiceHeaderID() != -999) 	//NUR konsolidierte
            		||
            		 (!consolidated && ih.getParentInvoiceHeaderID() == -999) 	//NUR normale, NICHT kosnolidierte
            		) {
            	
            	if (result == null) result = new ArrayList();
            	result.add(ih);
            }
        }
		
		return result;
	}
	
	/**
	 * Modifies the given list in place and returns it, or returns null for empty input. Codes 1,
	 * 2, 3 and 5 test exported, paid, not last final and statement generated, and any other code
	 * excludes nothing. A matching consolidated invoice pulls in every sibling with the same
	 * parent ID. For example, with A, B and C under parent 17, D normal and B paid, code 2 removes
	 * A, B and C and keeps D.
	 */
	private ArrayList excludeInvoices(	ArrayList invoiceHeaderList, 
										int type, 
										ProxyCallbackProgressListener proxyPL,
										FileWriter logProcessing,
										String msg,
										ABSResourceBundle res) {
		if (invoiceHeaderList == null || invoiceHeaderList.size() < 1) return null;
		
		ArrayList toBeExcluded = null;
        Iterator it = invoiceHeaderList.iterator();
        while (it.hasNext()) {
            InvoiceHeader ih = (InvoiceHeader)it.next();
            if (
            	 (type == 1 && ih.isAlreadyExportedToBookeepingSystem()) ||		//exclude when exported
					
            	 (type == 2 && ih.isAlreadyPaid()) ||							//exclude when payed
            	 
            	 (type == 3 && ih.isNotLastFinalInvoice()) ||					//exclude when not letzte final
            	 
            	 (type == 5 && ih.isStatementGenerated())						//exclude when statement
			) {

            	if (toBeExcluded == null) toBeExcluded = new ArrayList();

            	// A normal invoice has no siblings, so only it is excluded.
            	if (ih.getParentInvoiceHeaderID() == -999) {
            		toBeExcluded.add(ih);
            	} else {
            		// The contains checks stop an invoice from being listed twice when an earlier
            		// sibling already pulled it in.
            		if (!toBeExcluded.contains(ih)) toBeExcluded.add(ih);
                    Iterator itx = invoiceHeaderList.iterator();
                    while (itx.hasNext()) {
                        InvoiceHeader ihx = (InvoiceHeader)itx.next();
                        if (
                        	 ihx.getID() != ih.getID() &&															//nicht die selbe rechnung (kein eigener Vater)
                        	 ihx.getParentInvoiceHeaderID() == ih.getParentInvoiceHeaderID() &&						//selber vater
                        	 !toBeExcluded.contains(ihx)															//nicht schonn teil von der liste
						) { 
                        		toBeExcluded.add(ihx);
                        }
                    }            		
            	}
            	
            }
        }
        
        //remove excluded invoices
        if (toBeExcluded != null) {
            // The exclusion block is logged only when at least one invoice was excluded.
            BillingService.showMessage(proxyPL, logProcessing, "   ", false);

            BillingService.showMessage(proxyPL, logProcessing, msg, false);
            BillingService.showMessage(proxyPL, logProcessing, getInvoiceHeaderToDisplay(res), false);
            
            Iterator itdummy = toBeExcluded.iterator();
            while (itdummy.hasNext()) {
                InvoiceHeader dummy = (InvoiceHeader)itdummy.next();
                BillingService.showMessage(proxyPL, logProcessing, getInvoiceInfoToDisplay(dummy), false);
            }
	        
            // removeAll drops every element equal to an excluded header, so this relies on
            // InvoiceHeader equality.
            invoiceHeaderList.removeAll(toBeExcluded);
        } 
        
		return invoiceHeaderList;
	}
	
	/**
	 * A header whose ID equals its parent ID is the main invoice. A child whose parent is not in
	 * the input is dropped, and for each main invoice in the input, children it lacks are fetched
	 * and added. For example, main 17, child X of 17 and child Y of 40 give 17, X, any other
	 * children of 17, and no Y. Returns null for empty input.
	 */
	private ArrayList prepareConsolidatedInvoiceListForDelete(ArrayList invoiceHeaderList, 
																ProxyCallbackProgressListener proxyPL,
																FileWriter logProcessing,
																ABSResourceBundle res) throws Exception {
		if (invoiceHeaderList == null || invoiceHeaderList.size() < 1) return null;
		

		ArrayList childrenWithoutParent = null;
		ArrayList result = new ArrayList();
        Iterator<InvoiceHeader> it = invoiceHeaderList.iterator();
        while (it.hasNext()) {
            InvoiceHeader ih = it.next();
            result.add(ih);
            
            //1. test if parent exists for this child
            if (ih.getID() != ih.getParentInvoiceHeaderID() && !invoiceHeaderList.contains(new InvoiceHeader(ih.getParentInvoiceHeaderID()))) {
            	if (childrenWithoutParent == null) childrenWithoutParent = new ArrayList();
            	childrenWithoutParent.add(ih);
            } 
            
            //2. parent exists?
            //wenn ja, dann müssen auch alle andern Kinder automatisch mit übernommen werden!
            if (ih.getID() == ih.getParentInvoiceHeaderID()) {
	            // Fetched children are compared with the input list, not with result, so a child
	            // already selected is not added twice.
	            ArrayList<InvoiceHeader> children = pdInvoiceHeader.getChildrenOfConsolidatedInvoice(ih.getID());
	            if (children != null && !children.isEmpty()) {
					Iterator<InvoiceHeader> itc = children.iterator();
					while (itc.hasNext()) {
						InvoiceHeader child = itc.next();
						if (!invoiceHeaderList.contains(child)) {
							result.add(child);
						}
							
					}
				}
            }
        }
        
        //remove childrenWithoutParent
        if (childrenWithoutParent != null) {
        	String msg = "";
	        BillingService.showMessage(proxyPL, logProcessing, "   ", false);
	
	        BillingService.showMessage(proxyPL, logProcessing, msg, false);
	        msg = res.getString("msgParent_not_selected") + SPACE;
	        BillingService.showMessage(proxyPL, logProcessing, msg, false);
	
	        // The headings are written in every case, but the orphaned invoices are listed one by
	        // one only when a listener is present.
	        if (proxyPL != null) {
	        	Iterator<InvoiceHeader> itdummy = childrenWithoutParent.iterator();
	            while (itdummy.hasNext()) {
	                InvoiceHeader dummy = itdummy.next();
	                BillingService.showMessage(proxyPL, logProcessing, getInvoiceInfoToDisplay(dummy), false);
	            }
	        }
	        
			// Orphans are removed after the loop, so children they caused to be fetched do not
			// exist, because only main invoices fetch children.
			result.removeAll(childrenWithoutParent);
        }
        return result;
	}
	
	/**
	 * The column widths 30, 15 and 30 match getInvoiceInfoToDisplay so the headings line up with
	 * the rows.
	 */
	private String getInvoiceHeaderToDisplay(ABSResourceBundle res) {
		return ABSStringUtils.rightPad(res.getString("msgInvoice_Number"),30, ' ') +
				ABSStringUtils.rightPad(res.getString("msgInvoice_Date"),15, ' ') + 
				ABSStringUtils.rightPad(res.getString("msgCustomer_Number"),30, ' ');
	}
	
	/**
	 * Formats one row using the invoice's customer. The invoice date is rendered with toString, so
	 * getInvoiceDate must not return null.
	 */
	public static String getInvoiceInfoToDisplay(InvoiceHeader ih) {
		return ABSStringUtils.rightPad(String.valueOf(ih.getInvoiceNumber()),30, ' ') +
				ABSStringUtils.rightPad(ih.getInvoiceDate().toString(),15, ' ') + 
				ABSStringUtils.rightPad(String.valueOf(ih.getCustomer().getNumber()),30, ' ');
	}
}
