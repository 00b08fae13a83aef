/*
 * Exports a plant's pending invoices to PDF through a report server as a scheduled plant process.
 * run opens a process log, reads the PDFEXPORTPATH setting and checks it, initializes and tests
 * the report sender, loads the invoices and passes them to exportInvoices. For each invoice,
 * createPDFFile picks a language and an invoice type and builds report parameters through
 * createReportParamForInvoice. A failure during setup, or an empty invoice list, logs a message
 * and aborts the run. A failure on one invoice is logged and the loop moves on to the next.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDGenericInvoiceHeaderForExport;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.SendReportsFromServer;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessExportInvoicesToPDF implements MethodObject{

	private static final String SPACE = " ";
	
	private IPDInvoiceHeader pdInvoiceHeader;

	private IPDGenericInvoiceHeaderForExport pdInvoiceHeaderForExport;

	/**
	 * Rejects a null or blank path and a path that does not exist. Each case logs its message at
	 * level 3 and throws, so run's catch adds the stopped message and ends the run.
	 */
	private void checkValueOfSystemSetting(String settingExpDir,ABSResourceBundle res,ScheduledProcessLogFile log)throws Exception{
		//check value of the PDF export directory setting
		if (settingExpDir == null || "".equals(settingExpDir.trim())) {
			log.addMessageLinePlusNewLine(res.getString("msgNoDirectory"), 3);
			throw new Exception("");
		} 
		File directory = new File(settingExpDir+ java.io.File.separator);
		//check its validity
		if (!directory.exists()){
			log.addMessageLinePlusNewLine(res.getString("msgDoesNotExist"), 3);
			throw new Exception("");
		}
	}
	
	@Override
	@AbsTransactional(doCommit=true)
	public void run(PlantProcess plantProcess) throws Exception {
		String settingExpDir;
		ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessExportInvoicesToPDF_Res");
		// Stays -1 when the plant process has no log job, and is passed as-is to the log
		// constructor.
		long absLogProcessJobID = -1;
		int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plantProcess.getPlant());
		ScheduledProcessLogFile log = null;
		try {
			//create log file
			AbsLogProcessJob absLogProcessJob = plantProcess.getAbsLogProcessJob();
			if (absLogProcessJob != null) {
				absLogProcessJobID = absLogProcessJob.getID();
			}
			// The log is created inside the try, so a failure before this point leaves it null;
			// the catch and finally blocks check for null before using it.
			log = new ScheduledProcessLogFile (plantProcess.getProcess().getLogFileName(), ABSStringUtils.getTimestampToString(plantProcess.getLastRun()), absLogProcessJobID, settingLogDestination);
			settingExpDir = getStringSettingValue(plantProcess.getPlant(), "PDFEXPORTPATH");
			checkValueOfSystemSetting(settingExpDir, res, log);
			// start reportServer
			SendReportsFromServer sendReports = Main.getBean(SendReportsFromServer.class);
			sendReports.initialize(settingExpDir,1); // format pdf
			
			//early check if can connect to report server
			if (!sendReports.testConnection()){
				log.addMessageLinePlusNewLine(res.getString("msgErrorConnectingReportServer"), 3);
				throw new Exception("");
			}
			
			List<InvoiceHeader> invoices = pdInvoiceHeaderForExport.getInvoicesForExportToPDF(plantProcess.getPlant().getID());
			// An empty invoice list is treated as a failure rather than a quiet success, so the
			// run ends with the stopped message and an exception.
			if (invoices.isEmpty()) {
				log.addMessageLinePlusNewLine(res.getString("msgNoInvoices"), 3);
				throw new Exception("");
			}
			exportInvoices(sendReports, invoices, plantProcess.getPlant(), res, log);
		}
		catch (Exception ex) {
			if (log != null) {
				log.addMessageLinePlusNewLine(res.getString("msgStopped"), 3);
			}
			// Rethrown after logging so the caller still sees that the run failed.
			throw ex;
		}
		finally{
			// Ending the log has its own try so that an error here cannot replace the exception
			// being propagated from the main block.
			try {
				if (log != null) {
					log.end();					
				}
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, ""); 
			}
		}
		log = null;
	}
	
	private void exportInvoices(SendReportsFromServer sendReports, List <InvoiceHeader>invoices,
								Plant plant, ABSResourceBundle res, ScheduledProcessLogFile log){
		 String errStr = null;
		 for (InvoiceHeader ih : invoices) {
			 try {
				 // Holds the failure text that the catch block appends after the invoice number.
				 errStr = res.getString("msgPDFNotExp");
				 // A null file name is turned into an exception so it follows the same logging
				 // path as a thrown error.
				 if (createPDFFile(sendReports, ih, plant) == null) {
					 throw new Exception("");
				 }
				 // The export date is written only after createPDFFile returns a file name,
				 // so an invoice whose export fails is logged as failed and not stamped.
				 pdInvoiceHeader.updateColumn("INVOICEHEADER", "EXPORTITELLA", ih.getID(), new Date(System.currentTimeMillis()));
				 log.addMessageLinePlusNewLine(res.getString("InvoiceNumber") + SPACE + ih.getInvoiceNumber() + SPACE + res.getString("msgPDFCreated"));
			} catch (Exception ex) {
				try {
					// Catching ServerArchipelException here means a failed log write for one
					// invoice does not stop the loop over the rest.
					log.addMessageLinePlusNewLine(res.getString("InvoiceNumber") + SPACE+ ih.getInvoiceNumber() + SPACE + errStr, 3);
				} catch (ServerArchipelException e) {
					ExceptionHandlerServer.handleWithLogOnly(e, ""); 
				}
			}
		 }
	 }
	
	/**
	 * Use ReportParamCreator.createReportParams()
	 * to create report params to print Invoice.
	 * 
	 * @param ih
	 * @return reportRunID, or -1 on error
	 * 
	 */
	private long createReportParamForInvoice(InvoiceHeader ih){
		try {
			List<ReportParam> params = new ArrayList<ReportParam>();
			// A single parameter for this invoice's ID; its reportRunID is what the export methods
			// receive.
			ReportParam rp = new ReportParam(ih.getID(), 0);
			params.add(rp);
			return Main.getBean(ReportParamCreator.class).createReportParams(params);
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		}
		// Reached only when creating the parameters threw; the -1 is still passed on to the export
		// call.
		return -1;
	}
	
	
	/**
	 * Use SendReportsFromServer function 
	 * to create PDF from INVOICEHEADER.
	 * 
	 * @param sendReports
	 * @param ih
	 * @param plant
	 * @return file name, or null on error
	 * @throws ServerArchipelException 
	 * 
	 */
	private String createPDFFile(SendReportsFromServer sendReports, InvoiceHeader ih,Plant plant) throws ServerArchipelException  {
		Customer cust = ih.getCustomer();
		long reportRunID = -1;
		String languageCode ="";
		if (plant != null) {
			// The customer's language is used when the invoice has a customer, otherwise the
			// plant's language. With no plant given, the plant is taken from the invoice's
			// business unit.
			languageCode = ((cust == null)? plant.getLanguage().getCode():cust.getLanguage().getCode());
		}else{
		languageCode= ((cust == null)?
						ih.getInvoiceBusinessUnit().getPlant().getLanguage().getCode()
						:cust.getLanguage().getCode());
		}
		int type = SendReportsFromServer.getInvoiceType(ih.getID(), 
											ih.getParentInvoiceHeaderID(), 
											ih.getInvoiceFrequency().getInvoiceFrequencyNumber(), false);
		String fileName=null;
		try {
			// default is listed first but cases are still matched by value. Type 3 uses the US
			// direct export, 1 the consolidated export and 4 the periodical export; any other
			// value, such as 0 or 2, uses the EU direct export.
			switch (type) {
				default :
					reportRunID = createReportParamForInvoice(ih); 
					fileName = sendReports.exportDirectInvoiceEU(ih, reportRunID, languageCode, true);
					break;
					
				case 3 :
					reportRunID = createReportParamForInvoice(ih); 
                    fileName=sendReports.exportDirectInvoiceUS(ih, reportRunID, languageCode, true);
					break;
					
				case 1 :
					reportRunID = createReportParamForInvoice(ih); 
					fileName = sendReports.exportConsolidatedInvoice(ih, reportRunID, languageCode);
					break;
					
				case 4 :
					reportRunID = createReportParamForInvoice(ih); 
					fileName = sendReports.exportPeriodicalInvoice(ih, reportRunID, languageCode,false);
					break;
			}
		} catch (Exception ex) {
			// The exception is handled here and the result is reset to null, so exportInvoices
			// records the invoice as not exported and leaves its export date unset.
			ExceptionHandlerServer.handle(ex);
			fileName=null;
		}
	return fileName;
}

}
