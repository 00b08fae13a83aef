/*
 * Exports a plant's invoices as one zip each: for every invoice the export query returns, the
 * invoice report is rendered to a PDF, a LetterBundle XML describing that PDF is written beside
 * it, both are packed into a zip named after the invoice number, and the invoice header is stamped
 * with the export date. run drives the flow. It logs a header, validates the export directory and
 * credential settings, fetches the invoices and calls exportInvoices. Any stop condition is logged
 * to the scheduled-process log and rethrown, and the log is always ended. The XML step must follow
 * the PDF step because the page count it writes is read from the same SendReportsFromServer
 * instance that rendered the PDF.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDGenericInvoiceHeaderForExport;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ABSSystemUtils;
import obvatia.util.SendReportsFromServer;
import obvatia.util.XMLHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.springframework.stereotype.Service;

/**
 * Scheduled process that exports invoices of a plant to Itella as
 * zip packages containing the invoice PDF and a LetterBundle XML file.
 * @see MethodObject
 */
@Service
public class ProcessExportToItella implements MethodObject {
	/**
	 * Every string passed to the XML writer in createXMLFile gets this appended, so each written
	 * element ends with CRLF.
	 */
	private static final String LN = "\r\n";
	private static final String SPACE = " ";
	private static final String COLON = ":";
	private static final String QUOTE = "\"";
	
	/**
	 * Used only to write today's date into INVOICEHEADER.EXPORTITELLA after an invoice's zip is
	 * created.
	 */
	private IPDInvoiceHeader pdInvoiceHeader;
	/**
	 * Supplies the list of invoices to export for a plant ID.
	 */
	private IPDGenericInvoiceHeaderForExport pdInvoiceHeaderForExport;

    /**
     * Resolves the system user's name for the log header.
     */
    private AppServerCache appServerCache;
    
    /**
     * Runs in its own committed transaction, so export stamps written before a later failure are
     * still committed when the method returns normally.
     */
    @AbsTransactional(doCommit=true, propagation = AbsPropagation.REQUIRES_NEW)
	public void run(PlantProcess plantProcess) throws Exception {
		ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessExportToItella_Res");
		ScheduledProcessLogFile log = null;
		// Stays -1 when the plant process has no job record, and is passed to the log file as is.
		long absLogProcessJobID = -1;
		// Read before the try block, so a failure here propagates without any log being opened or
		// ended.
		int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plantProcess.getPlant());
		try {
			AbsLogProcessJob absLogProcessJob = plantProcess.getAbsLogProcessJob();
			if (absLogProcessJob != null) {
				absLogProcessJobID = absLogProcessJob.getID();
			}
			log = new ScheduledProcessLogFile(plantProcess.getProcess().getLogFileName(), ABSStringUtils.getTimestampToString(plantProcess.getLastRun()), absLogProcessJobID, settingLogDestination);
			log.addMessageLinePlusNewLine("");
			
			/* Header */
			Plant plant = plantProcess.getPlant();
			String settingExpDirEtella = getStringSettingValue(plant, "EXPDIRITELLA");
			String settingExpItellaCustomerId = getStringSettingValue(plant, "EXPITELLACUSTOMERID");
			String settingExpItellaPassword = getStringSettingValue(plant, "EXPITELLAPASSWORD");
			logHeaderOnlyToASCIIfile(plantProcess, log, res);

			// The first invalid setting is logged and thrown before any invoice is queried.
			checkValueOfSystemSettings(settingExpDirEtella, settingExpItellaCustomerId, settingExpItellaPassword, log, res);

			List<InvoiceHeader> invoices = pdInvoiceHeaderForExport.getInvoicesForItella(plantProcess.getPlant().getID());

			// An empty list is treated as a stop condition: the message is logged at level 3 and
			// the empty-message exception falls into the catch below, which adds the stopped line.
			if (invoices.isEmpty()) {
				log.addMessageLinePlusNewLine(res.getString("msgNoInvoices"), 3);
				throw new Exception("");				
			}

			/* Process */
			exportInvoices(invoices, plantProcess.getPlant(), log, settingExpDirEtella, settingExpItellaCustomerId, settingExpItellaPassword, res);
			
			/* Trailer */
			logTrailer(log);
		} catch (Exception ex) {
			// log is null only if creating the log file itself failed, in which case nothing can
			// be written.
			if (log != null) {
				log.addMessageLinePlusNewLine(res.getString("msgStopped"), 3);
			}
			throw ex;
		} finally {
            // Failures while closing the log are only logged, so they never hide the exception
            // being rethrown from the catch.
            try {
                if(log != null){
                    log.end();
                }
            } catch(Exception ex){
                ExceptionHandlerServer.handleWithLogOnly(ex,"");
            }
		}
		log=null;
	}

	/**
	 * Each invoice is handled independently. A failure in one is logged with the message of the
	 * step it reached and the loop moves on, so one bad invoice does not stop the rest.
	 */
	private void exportInvoices(List<InvoiceHeader> invoices, Plant plant, ScheduledProcessLogFile log, String settingExpDirEtella,
			String settingExpItellaCustomerId, String settingExpItellaPassword, ABSResourceBundle res) {
		SendReportsFromServer sendReports = Main.getBean(SendReportsFromServer.class);
		// Sets the output directory on the report sender before any PDF is exported.
		sendReports.initialize(settingExpDirEtella, 1);
		String errStr = null;
		// Computed once, so every invoice exported in one run is stamped with the same date.
		Date today = new Date(System.currentTimeMillis());
		for (InvoiceHeader ih : invoices) {
			// each zip holds the PDF and XML of its own invoice
			List<String> files = new ArrayList<String>();
			try {
				// errStr is reassigned before each step, so the catch reports the step that
				// failed: PDF, XML or zip.
				errStr = res.getString("msgPDFNotExp");
				// create real PDF
				files.add(createPDFFile(sendReports, ih, plant));
				log.addMessageLinePlusNewLine(res.getString("invoiceNumber") + " " + ih.getInvoiceNumber() + " " + res.getString("msgPDFAlmost"));
				// create XML file
				errStr = res.getString("msgXMLNotExp");
				files.add(createXMLFile(sendReports, ih, plant, settingExpDirEtella, settingExpItellaCustomerId, settingExpItellaPassword, res));
				log.addMessageLinePlusNewLine(res.getString("invoiceNumber") + " " + ih.getInvoiceNumber() + " " + res.getString("msgXMLAlmost"));
				// create zip file
				errStr = res.getString("msgZIPNotExp");
				// The zip is written to the export directory as <invoiceNumber>.zip and is built
				// from the PDF and XML paths collected above.
				ABSSystemUtils.packToZip(files, settingExpDirEtella + "/" + ih.getInvoiceNumber() + ".zip", true);
				log.addMessageLinePlusNewLine(res.getString("invoiceNumber") + " " + ih.getInvoiceNumber() + " " + res.getString("msgZIPCreated"));
				// Update invoice header
				pdInvoiceHeader.updateColumn("INVOICEHEADER", "EXPORTITELLA", ih.getID(), today);
			} catch (Exception ex) {
				try {
					log.addMessageLinePlusNewLine(res.getString("invoiceNumber") + " " + ih.getInvoiceNumber() + " " + errStr, 3);				
				} catch (ServerArchipelException e) {
					ExceptionHandlerServer.handleWithLogOnly(e, "");
				}
			}
		}		
	}
	
	/**
	 * Writes the process title, plant code and system user name only to the ASCII log file,
	 * followed by a blank line.
	 */
	public void logHeaderOnlyToASCIIfile(PlantProcess plantProcess, ScheduledProcessLogFile log, ABSResourceBundle res) throws Exception {
		log.addMessageLineOnlyInASCIIfile(res.getString("msgProcess") + LN);
		log.addMessageLineOnlyInASCIIfile(res.getString("msgPlant") + COLON + SPACE + plantProcess.getPlant().getCode() + LN);
		log.addMessageLineOnlyInASCIIfile(res.getString("msgSystemUser") + COLON + SPACE + appServerCache.getSysUserName(plantProcess.getSystemUserID()) + LN);
		log.addMessageLineOnlyInASCIIfile(LN);
	}

	public void logTrailer(ScheduledProcessLogFile log) throws Exception {
		log.addMessageLine("");
	}

	/**
	 * Formats the date as ISO 8601 with offset, escapes it for XML and wraps it in double quotes,
	 * ready to follow an attribute name and '='.
	 */
	private String qu(Date date) {
		return QUOTE + ABSStringUtils.formatXMLString(getISO8601DateTime(date)) + QUOTE; 
	}

	/**
	 * Escapes the string with formatXMLString before quoting, so characters such as quotes or
	 * ampersands in customer data cannot break the attribute.
	 */
	private String qu(String s) {
		return QUOTE + ABSStringUtils.formatXMLString(s) + QUOTE; 
	}
	
	private String qu(double d) {
		return QUOTE + XMLHelper.formatDoubleValue(d) + QUOTE; 
	}
	
	private String qu(long l) {
		return QUOTE + XMLHelper.formatLongValue(l) + QUOTE; 
	}

	/**
	 * Produces local time plus the default zone's offset at that instant, daylight saving
	 * included. An offset of 7200000 ms gives hours 2 and minutes 0, so the suffix is "+02:00". An
	 * offset of -16200000 ms flips to sign "-" with 16200000, so hours 4, minutes (16200000 -
	 * 14400000) / 60000 = 30, giving "-04:30".
	 */
	public String getISO8601DateTime(Date date) {

		/*
		 * Initialize formatter 
		 */
		DecimalFormat twoDigi = new DecimalFormat("00"); //utility for formatting two-digit numbers
		SimpleDateFormat ISO8601Local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		TimeZone timeZone = TimeZone.getDefault(); //get the default timezone
		ISO8601Local.setTimeZone(timeZone);
	
		/* 
		 * TimeZone information
		 */
		//offset -> the difference in millisec between the local timezone and UTC at the given date (daylight saving included)
		int offset = ISO8601Local.getTimeZone().getOffset(date.getTime());
		
		String sign = "+"; //assume the timezone is ahead of UTC. If not, change the sign to - 
		if (offset < 0){
		    offset = -offset;
		    sign = "-";
		}
	
		int hours = offset/(60*60*1000);
		// Minutes are what remains after removing whole hours, so half-hour and quarter-hour zones
		// keep their fraction.
		int minutes = (offset - hours * 60 * 60 *1000)/(60*1000);
		return ISO8601Local.format(date) + sign + 
		          twoDigi.format(hours)+":"+
		          twoDigi.format(minutes); 
	}


	/**
	 * Writes the Itella LetterBundle XML describing the invoice PDF
	 * and returns the name of the written file.
	 */
	private String createXMLFile(SendReportsFromServer sendReports,
			InvoiceHeader ih, Plant plant, String settingExpDirEtella, 
			String settingExpItellaCustomerId, String settingExpItellaPassword, ABSResourceBundle res) throws Exception {
		String fileName = settingExpDirEtella + "/" + ih.getInvoiceNumber() + ".xml";
		// The bytes follow the EXPORTCHARSET setting and the declaration written below names the
		// same charset; both must agree for the file to be parsed correctly.
		Charset theCharset = getCharsetFromSystemSetting(res);
		
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			// Opened with append false, so an earlier XML file for the same invoice number is
			// overwritten.
			fos = new FileOutputStream(fileName, false);
			// Only write(String) is overridden. Each write call below therefore emits exactly one
			// CRLF-terminated line.
			osw = new OutputStreamWriter(fos, theCharset) {
				@Override
				public void write(String str) throws IOException {
				super.write(str + LN);
				}
			};
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Address pad = plant.getAddress();
			Customer cust = ih.getBillToCustomer();
			Address cad = cust.getInvoiceAddress();
			CustomerBillingInfo cbi = cust.getCustomerBillingInfo();
			
			osw.write("<?xml version=\"1.0\" encoding=\"" + theCharset.name() + "\"?>");
			osw.write("<lb:LetterBundle senderFileId=\"\" schemaVersion=\"v0x4\" xsi:schemaLocation=\"urn:itella-letterbundle-v0x4 LetterBundle_V0x4.xsd\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:lb=\"urn:itella-letterbundle-v0x4\">");
			osw.write(" <lb:Bundle senderBundleId=\"\">");
			osw.write("   <lb:BundleCommon creationDate=" + qu(new Date(System.currentTimeMillis())) + " isTest=\"false\">");
			osw.write("     <lb:Sender contactPerson=\"Kaisa Malli\" ovtID=" + qu(ih.getInvoiceBusinessUnit().getVatNumber()) + " email=" + qu(plant.getEMail()) + " companyName=" + qu(plant.getName()) + " phoneNumber=" + qu(plant.getPhoneNo()) + " contact=" + qu(ih.getContactPerson().getName() + ", " + plant.getEMail() + ", " + plant.getPhoneNo()) + ">");
			osw.write("       <lb:SenderAddress>");
			osw.write("         <lb:Eu1 name=" + qu(plant.getName()) + " address=" + qu(pad.getStreet()) + " postalCode=" + qu((pad.getZipCode() != null ? pad.getZipCode() : "")) + " city=" + qu(pad.getCity()) + " countryCode=" + qu(cust.getCountry().getCode()) +"/>");
			osw.write("       </lb:SenderAddress>");
			osw.write("     </lb:Sender>");
			osw.write("     <lb:StdBundleProcessing customerId=" + qu(settingExpItellaCustomerId) + " password=" + qu(settingExpItellaPassword) + " serviceFunction=\"0\" electronicArchiving=\"T\" letterClass=\"2\" envelope=\"S\" paper=\"0\" fileFormat=\"0\" departmentClassification=\"false\" isDuplex=\"false\"/>"); 
			osw.write("     <lb:DeliveryChannelControl denyElectronicOnlyDelivery=\"false\"/>");
			osw.write("     <lb:ExternalFile senderFileId=" + qu(ih.getInvoiceNumber()) + " format=\"PDF\" fileName=\"" + XMLHelper.formatLongValue(ih.getInvoiceNumber()) + ".pdf\"/>");			
			osw.write("   </lb:BundleCommon>");
			osw.write("   <lb:Letter senderLetterId=" + qu(ih.getInvoiceNumber()) + ">");
			osw.write("     <lb:LetterMeta>");
			// The page count is taken from the report sender after createPDFFile ran for this
			// invoice, which ties the value to that PDF.
			osw.write("       <lb:Location startPage=\"1\" pages=" + qu(sendReports.getPageCount()) + "/>");
			// IBAN falls back to the bank account number when the IBAN is null or empty.
			osw.write("       <lb:Recipient emailAddress=" + qu(ih.getBillToCustomer().getEMail()) + " customerCode=" + qu(cust.getEMail()) + " ovtID=" + qu(cust.getExtraname1()) + " IBAN=" + qu((cbi.getIbanno() != null && !"".equals(cbi.getIbanno())) ? cbi.getIbanno() : cbi.getBankAccount()) + " phoneNumber=" + qu(cust.getPhoneNo()) + " SSN=" + qu(cust.getVatNumber()) + ">");
			osw.write("         <lb:Address>");
			osw.write("           <lb:Eu1 name=" + qu(cust.getName()) + " address=" + qu(cad.getStreet()) + " postalCode=" + qu((cad.getZipCode() != null ? cad.getZipCode() : "")) + " city=" + qu(cad.getCity()) + " countryCode=" + qu(cust.getCountry().getCode())  + "/>");
			osw.write("         </lb:Address>");
			// channelName is "Netpost" only when the customer's payment type equals 4, and "None"
			// otherwise.
			osw.write("         <lb:ElectronicAddress address=" + qu(cust.getExtraname2()) + " channelName=" + qu((cust.getPaymentType() == 4 ? "Netpost" : "None")) + " />");
			osw.write("       </lb:Recipient>");
			osw.write("       <lb:Sender ovtID=" + qu(ih.getInvoiceBusinessUnit().getVatNumber()) + "  phoneNumber=" + qu(plant.getPhoneNo()) + " email=" + qu(plant.getEMail()) + " webSite=" + qu(plant.getWebSite()) + " />");
			osw.write("       <lb:LetterDetails>");
			// Due and issue dates use plain yyyy-MM-dd, unlike creationDate, which carries time
			// and zone offset. The pay amount is written through string concatenation for both
			// amount attributes.
			osw.write("            <lb:BankTransfer referenceNumber=" + qu(ih.getRequisitionNumber()) + " bankBarcode=\"\" dueDate=\"" + ABSStringUtils.formatXMLString(dateFormat.format(ih.getPaymentTermsDueDate())) + "\" issueDate=\"" + ABSStringUtils.formatXMLString(dateFormat.format(ih.getInvoiceDate())) + "\" totalAmount=" + qu(""+ih.getPayThisAmount()) + " totalAmountString=" + qu(""+ih.getPayThisAmount()) + " currency=" + qu(ih.getCurrency().getCode()) + " type=\"BANKGIRO\" pageInLetter=\"1\"/>");
			osw.write("       </lb:LetterDetails>");
			osw.write("     </lb:LetterMeta>");
			osw.write("   </lb:Letter>");
			osw.write(" </lb:Bundle>");
			osw.write("</lb:LetterBundle>");
	    } finally {
	        // Closing the writer flushes buffered characters to the file. Without it the XML could
	        // be truncated.
	        if (osw != null) {
	            osw.close();
	        }
	        if (fos != null) {
	            fos.close();
	        }
	    }
		return fileName;
	}
	
	/**
	 * Return Charset object by the system settings which is the
	 * registered charset under a system setting called EXPORTCHARSET
	 * 
	 * @return Charset by the system settings
	 */
	private Charset getCharsetFromSystemSetting(ABSResourceBundle res) {
		// A failure to read EXPORTCHARSET is logged and replaced by 0, which is then mapped like
		// any other stored value.
		int chset = 0;
		try {
			chset = getIntSettingValue("EXPORTCHARSET");
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " EXPORTCHARSET");
			chset = 0;
		}
		return Charset.forName(ABSStringUtils.getCharsetForSystemSetting(chset));
	}
	
	/**
	 * Registers a single report parameter holding the invoice ID and returns its run ID. Any
	 * failure is logged and turned into -1, which is still passed on to the export call.
	 */
	private long createReportParamForInvoice(InvoiceHeader ih){
		try {
			List<ReportParam> params = new ArrayList<ReportParam>();
			ReportParam rp = new ReportParam(ih.getID(), 0);
			params.add(rp);
			return Main.getBean(ReportParamCreator.class).createReportParams(params);
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
			return -1l;
		}		
	}
		
	/**
	 * Language comes from the invoice's customer when there is one. Otherwise it comes from the
	 * given plant, or, if the plant is null, from the plant of the invoice's business unit. Export
	 * exceptions are handled here and give a null file name instead of propagating.
	 */
	private String createPDFFile(SendReportsFromServer sendReports, InvoiceHeader ih, Plant plant) throws ServerArchipelException {
		Customer cust = ih.getCustomer();
		long reportRunID = -1;
		String languageCode = "";
		if(plant!=null){
			languageCode = (cust == null ? plant.getLanguage().getCode() : cust.getLanguage().getCode());			
		}else{
			languageCode = (cust == null ? ih.getInvoiceBusinessUnit().getPlant().getLanguage().getCode() : cust.getLanguage().getCode());
		}
		
		// The invoice type selects the report: 1 consolidated, 3 direct US, 4 periodical, and any
		// other value direct EU.
		int type = SendReportsFromServer.getInvoiceType(ih.getID(), ih.getParentInvoiceHeaderID(), ih.getInvoiceFrequency().getInvoiceFrequencyNumber(), false);

		String fileName = null;
		try {
			switch (type) {
				case 1:
					reportRunID = createReportParamForInvoice(ih);
					fileName = sendReports.exportConsolidatedInvoice(ih, reportRunID, languageCode);
					break;
				case 3:
					reportRunID = createReportParamForInvoice(ih);
					fileName = sendReports.exportDirectInvoiceUS(ih, reportRunID, languageCode, true);
					break;
				case 4:
					reportRunID = createReportParamForInvoice(ih);
					fileName = sendReports.exportPeriodicalInvoice(ih,reportRunID, languageCode, false);
					break;
				default:
					reportRunID = createReportParamForInvoice(ih);
					fileName = sendReports.exportDirectInvoiceEU(ih, reportRunID, languageCode, true);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			fileName = null;
		}
		return fileName;		
	}

	private void checkValueOfSystemSettings(String settingExpDirEtella,
			String settingExpItellaCustomerId,
			String settingExpItellaPassword, ScheduledProcessLogFile log,
			ABSResourceBundle res) throws Exception {
		// The directory setting is rejected when null or blank after trimming. The customer ID and
		// password below are compared untrimmed.
		if (settingExpDirEtella == null || "".equals(settingExpDirEtella.trim())) {
			log.addMessageLinePlusNewLine(res.getString("msgNoDirectory"), 3);//Directory system setting is missing.
			throw new Exception("");
		}
		// File.exists is true for any existing path, so the check passes for a plain file as well
		// as for a directory.
		File directory = new File(settingExpDirEtella + (File.separator));
		if (!directory.exists()) {
			log.addMessageLinePlusNewLine(res.getString("msgDoesNotExist"), 3);// Directory does not exist.
			throw new Exception("");
		}

		// Besides null and empty, the literal value Pnnnnnn is rejected the same way.
		if (settingExpItellaCustomerId == null || settingExpItellaCustomerId.equals("")  || settingExpItellaCustomerId.equals("Pnnnnnn")) {
			log.addMessageLinePlusNewLine(res.getString("msgNoCustID"), 3);// Customer id is not supplied.
			throw new Exception("");
		}
		// Besides null and empty, the literal value mmmm is rejected the same way.
		if (settingExpItellaPassword == null ||settingExpItellaPassword.equals("") || settingExpItellaPassword.equals("mmmm")) {
			log.addMessageLinePlusNewLine(res.getString("msgNoPass"), 3);// Password is not supplied.
			throw new Exception("");
		}		
	}
}
