/*
 * Provides shared credit-card processing steps for billing. It groups transactions by remit batch,
 * sets up a process log, writes header and detail lines, and applies a card payment to open debit
 * AR transactions of an invoice or statement, with an optional early-payment discount. It also
 * cancels a transaction by closing the parent AR transaction and, when requested, creating an
 * offsetting AR transaction and cash application. Every log message goes through addToLog to the
 * log file and the progress listener, either of which may be null. Callers create the log with
 * createLogFile before writing to it and end it when done, as cancelTransaction does in its
 * finally block.
 */
package obvatia.bl.billing;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.ProcessCreditCardTransactionsInterface;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.ContextAbsLogProcessJobCreation;
import obvatia.bl.applicationaccess.LogProcessJob;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDARTransaction;
import obvatia.dal.billing.IPDARTransactionType;
import obvatia.dal.billing.IPDCashApplication;
import obvatia.dal.billing.IPDCreditCardTransaction;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDInvoiceLine;
import obvatia.dal.billing.IPDRemitBatch;
import obvatia.dal.billing.IPDStatementLine;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.RecordChangedException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service. The data-access fields below are used directly by the methods in
 * this class.
 */
@Service
public class ProcessCreditCardTransactionCommon implements MethodObject, ProcessCreditCardTransactionsInterface{
	
	/**
	 * Both apply-cash methods finish by handing the collected debit list and the rounded leftover
	 * to this service.
	 */
	protected BillingService billingService; 
	
	/**
	 * Used by loadInfoCreditCardTransaction to load the customer and its billing profile.
	 */
	protected IPDCustomer pdCustomer;
	
	/**
	 * Used to store, load, lock, re-status and create credit card transaction records.
	 */
	protected IPDCreditCardTransaction pdCreditCardTransaction;
	
	/**
	 * Used only by closeRemitBatch.
	 */
	protected IPDRemitBatch pdRemitBatch;
	
	/**
	 * Supplies the open debit AR transactions for invoices and statements, and creates and closes
	 * AR transactions.
	 */
	protected IPDARTransaction pdARTransaction;
	
	/**
	 * Used only to look up the discount transaction type in createDiscountARTransaction.
	 */
	protected IPDARTransactionType pdARTransactionType;
	
	/**
	 * Used only to set the cancel status on a statement during cancelTransaction.
	 */
	protected IPDInvoiceHeader pdInvoiceHeader;
	
	/**
	 * Used only by createCashApplication to persist applications.
	 */
	protected IPDCashApplication pdCashApplication;
	
	/**
	 * loadInfoCreditCardTransaction calls loadInfo on it, and getBUDetails calls loadInfoAndPlant.
	 */
	protected IPDBusinessUnit pdBusinessUnit;
	
	/**
	 * Loads lines for document type 1; statement lines for type 2 come from pdStatementLine
	 * instead.
	 */
	protected IPDInvoiceLine pdInvoiceLine;
	
	protected IPDStatementLine pdStatementLine;
	
	/**
	 * Resolves status IDs from a type and code, and user names for the record-changed message.
	 */
	private AppServerCache appServerCache;
	
	/**
	 * SimpleDateFormat is not thread-safe, so each method copies the pattern into a new formatter
	 * rather than calling format on these shared instances. This one is the log timestamp pattern.
	 */
	protected final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
	/**
	 * Pattern for the date part passed to ScheduledProcessLogFile when a log is created.
	 */
	protected final SimpleDateFormat sdfCompact = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Pattern for the remit batch date in the log header.
	 */
	protected final SimpleDateFormat sdfSimple = new SimpleDateFormat("dd-MM-yyyy");

	protected static final String CRLF = "\r\n";
    protected static final String CR = "\r";
    protected static final String LF = "\n";  
    protected static final String SPACE = " ";
    protected static final char DASH = '-';
    protected static final String TAB = "\t";
    protected static final String COMMA = ";";
    protected static final char QUOTE = '\"';
    

	/**
	 * Maps a credit card transaction status number to its localized text through the resource
	 * bundle. Example: 3 gives the value of descStatus_AUTHORIZATION_REJECTED, and any number
	 * outside 0 to 6 gives an empty string rather than an error.
	 */
	protected String getCCTStatusDescription(int status,ABSResourceBundle res){
		switch(status){
			case 0: 
				return res.getString("descStatus_NEW");
			case 1:
				return res.getString("descStatus_EXPORTED_FOR_AUTHORIZATION");
			case 2:
				return res.getString("descStatus_AUTHORIZED");
			case 3:
				return res.getString("descStatus_AUTHORIZATION_REJECTED");
			case 4:
				return res.getString("descStatus_CANCELED");
			case 5:
				return res.getString("descStatus_REFUNDED");
			case 6:
				return res.getString("descStatus_PARTLY_REFUNDED");
			default:
				return "";
		}
	}
	
	/**
	 * @param transactions list of credit card transactions to be processed
	 * @return an hashmap with key=RemitBatch and value a List of transaction ids of the credit card transactions for which the remit batch is the key;
	 * transactions without a remit batch are grouped under an empty RemitBatch
	 */
	protected  HashMap<RemitBatch, List<Long>> buildTransactionsHashMap(List<CreditCardTransaction> transactions){
		// HashMap groups by RemitBatch equals and hashCode, so batches that compare equal share
		// one list of IDs.
		HashMap< RemitBatch, List<Long> > cctsPerRB = new HashMap< RemitBatch, List<Long> >();
		// One key instance is made before the loop, so every transaction without a batch lands in
		// the same list whatever equality RemitBatch uses.
		RemitBatch rb = new RemitBatch();
		List<Long> art = null;
		// Each cct must have a non-null AR transaction, because getRemitBatch is called on it.
		// Example: A (batch X), B (no batch), C (batch X) gives X → [A, C] and the empty key →
		// [B]. IDs keep input order, and an empty input gives an empty map.
		for (CreditCardTransaction cct : transactions) {
			// Cleared so a list from the previous iteration is never reused by mistake.
			art = null;
			if (cct.getArtransaction().getRemitBatch()!= null){
				if (cctsPerRB.containsKey(cct.getArtransaction().getRemitBatch())) {
					art = cctsPerRB.get(cct.getArtransaction().getRemitBatch());
					art.add(cct.getID());
					cctsPerRB.put(cct.getArtransaction().getRemitBatch(), art);
				} else {
					art = new ArrayList<Long>();
					art.add(cct.getID());
					cctsPerRB.put(cct.getArtransaction().getRemitBatch(), art);
				}
			}
			else{
				if (cctsPerRB.containsKey(rb)) {
					art = cctsPerRB.get(rb);
					art.add(cct.getID());
					cctsPerRB.put(rb, art);
				} else {
					art = new ArrayList<Long>();
					art.add(cct.getID());
					cctsPerRB.put(rb, art);
				}
			}
		}
		return cctsPerRB;
	}
	
	/**
	 * Stamps the export time with the current time and sets the new status, using the numbering
	 * from getCCTStatusDescription. It then persists the whole object with store.
	 */
	public void updateCreditCardTransaction(CreditCardTransaction cct,int statusAuthorization) throws ServerArchipelException{
		cct.setLastExportTimestamp(new Timestamp(System.currentTimeMillis()));
		cct.setStatus(statusAuthorization);
		pdCreditCardTransaction.store(cct);

	}
	
	/**
	 * Chooses where the log goes and which log job it belongs to, then builds the log file. With a
	 * plant process, the process's log job decides: a job with file writing gives 2, a job without
	 * gives 0, and no job leaves 1. Without a process, the plant setting decides. On any exception
	 * it logs and returns null, which addToLog tolerates.
	 */
	public ScheduledProcessLogFile createLogFile(java.sql.Date currentDate,
			Plant plant, PlantProcess plantprocess, String logName) {
		// Created before the try so the catch block can read the error message text.
		ABSResourceBundle res = ABSResourceBundle.getBundle("CreditCardTransaction_Res",
				 ABSStringUtils.getLocale(getCurrentLanguage().getCode()));
		ScheduledProcessLogFile logProcessing = null;

		try {

			// -1 means no log job record is linked to this log.
			long absLogProcessJobID = -1;
			// 0 = database only, 1 = file only, 2 = database and file
			int settingLogDestination = 1;
			AbsLogProcessJob absLogProcessJob = null;
			if (plantprocess != null) {
				absLogProcessJob = plantprocess.getAbsLogProcessJob();
				if(absLogProcessJob != null){
					absLogProcessJobID = absLogProcessJob
							.getID();
					if (absLogProcessJob.isWriteAlsoInFile()) {
						settingLogDestination = 2;
					} else {
						settingLogDestination = 0;
					}
				}

			} else {
				// Only the plant setting is read here, and a job record is created only when that
				// setting asks for database logging.
				settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination( plant);
				absLogProcessJobID = -1;

				// Example: setting 0 or 2 creates a job for the plant, setting 1 stays file-only
				// with ID -1, and a negative setting also keeps ID -1.
				if (settingLogDestination > -1
						&& settingLogDestination != 1) {
					LogProcessJob logProcessJob = Main.getBean(LogProcessJob.class);
					ContextAbsLogProcessJobCreation contextAbsLogprocess = new ContextAbsLogProcessJobCreation(
							"CreditCardTransaction");
					contextAbsLogprocess.setPlantID(plant.getID());
					absLogProcessJob = logProcessJob
							.createAbsLogProcessJobObject(contextAbsLogprocess);
					// When no job comes back, the ID stays -1 while the destination keeps the
					// plant setting.
					if (absLogProcessJob != null)
						absLogProcessJobID = absLogProcessJob.getID();
				}
			}

			// The date part is formatted with the compact pattern through a fresh formatter.
			logProcessing = new ScheduledProcessLogFile(logName, new SimpleDateFormat(sdfCompact.toPattern()).format(currentDate),
					absLogProcessJobID, settingLogDestination);

		} catch (Exception exc) {
			ExceptionHandlerServer.handleWithLogOnly(exc, res.getString("msgErrWhileInitLogFile"));
			return null;
		}

		return logProcessing;

	}
	
	
	/**
	 * Writes the report heading in a fixed order: title, start time, user, optional batch number
	 * and date, column header, then a 143-dash rule, all at priority -1. Pass null for remit to
	 * leave out the batch lines.
	 */
	public void createHeaderLog(String processTitle, ProxyCallbackProgressListener proxyPL,
			ScheduledProcessLogFile logProcessing, java.sql.Date currentDate,RemitBatch remit) {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("CreditCardTransaction_Res",
				 ABSStringUtils.getLocale(getCurrentLanguage().getCode()));
		addToLog(logProcessing, proxyPL, processTitle, -1);
		addToLog(logProcessing, proxyPL, res.getString("settleCreditCard0") + " " + new SimpleDateFormat(sdf.toPattern()).format(currentDate), -1);
		addToLog(logProcessing, proxyPL, res.getString("settleCreditCard2") + " " + getCurrentSystemUser().getFullName(), -1);
		if (remit != null){
			addToLog(logProcessing, proxyPL, res.getString("BatchNo") + " " + remit.getBatchNumber(), -1);
			addToLog(logProcessing, proxyPL, res.getString("BatchDate") + " " + new SimpleDateFormat(sdfSimple.toPattern()).format(remit.getBatchDate()), -1);
		}
		// The column widths here match createLineInLogFile, so rows line up under the header.
		String lineForLog = createHeaderLineForLogFile(res);
		addToLog(logProcessing, proxyPL, lineForLog, -1);
		addToLog(logProcessing, proxyPL, ABSStringUtils.rightPad("", 143, '-'), -1);
	}

	/**
	 * Total width is 42+1+20+1+10+1+10 = 85 characters. The 42-character Customer column covers
	 * both the 12-character number and the 30-character name of a detail row, since 12+1+30 = 43 =
	 * 42+1.
	 */
	public String createHeaderLineForLogFile(ABSResourceBundle res) {
		return ABSStringUtils.RightPad(res.getString("Customer"), 42, ' ')
				+ " "
				+ ABSStringUtils.RightPad(res.getString("ReferenceNumber"), 20, ' ')
				+ " "
				+ ABSStringUtils.RightPad(res.getString("Amount"), 10, ' ')
				+ " "
				+ ABSStringUtils.RightPad(res.getString("RetryTrace"), 10, ' ');
	}
	
	/**
	 * Builds one detail row: customer number (12), name (30), remit identification (20), amount
	 * (10) and retry trace (4), separated by single spaces. The amount goes through getFormat, so
	 * 1234.5 prints with two decimals in the server's default locale.
	 */
	public String createLineInLogFile(Customer cust,
			CreditCardTransaction cct) {
		return ABSStringUtils.RightPad(String.valueOf(cust.getNumber()), 12,' ')
				+ " "
				+ ABSStringUtils.RightPad(cust.getName(), 30, ' ')
				+ " "
				+ ABSStringUtils.RightPad(cct.getArtransaction().getRemitIdentification(),
						20, ' ')
				+ " "
				+ ABSStringUtils.RightPad(getFormat().format(
						cct.getArtransaction().getAmount()), 10, ' ')
				+ " "
				+ ABSStringUtils.RightPad(String.valueOf(cct.getRetryTrace()), 4, ' ');
	}
	
	/**
	 * A file write failure is logged and swallowed, so a log problem never stops the calling
	 * process. The listener still receives the message afterwards.
	 */
	public void addToLog(ScheduledProcessLogFile fw, ProxyCallbackProgressListener proxyPL, String message, int priority) {
		if (fw != null) {
			try {
				fw.addMessageLinePlusNewLine(message, priority);
			} catch (ServerArchipelException ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}

		if (proxyPL != null) {
			proxyPL.setMessage(message);
		}
	}
	
	/**
	 * Applies a card payment to the open debits of the card's invoice. m_appliedAmount is the
	 * amount already applied on entry and grows as each debit's applied amount is added. When no
	 * debits are found, it only logs a priority-2 message with the payment AR ID and the cct ID,
	 * and nothing is applied.
	 */
	protected void applyCashForInvoice(ScheduledProcessLogFile logProcessing, CreditCardTransaction cct,
			double m_appliedAmount, double paymentARTransAmount, byte cashApplicationOrigin) throws ServerArchipelException {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("CreditCardTransaction_Res",
				ABSStringUtils.getLocale(getCurrentLanguage().getCode()));
		
		long paymentARTrans_ID = cct.getArtransaction().getID();

		List<ARTransaction> openDebitArTrans = null;
		openDebitArTrans = pdARTransaction.getOpenDebitArtransForCCTAcceptPayment(cct.getInvoiceHeader().getID());

		if (openDebitArTrans == null || openDebitArTrans.isEmpty()) {
			String message = MessageFormat.format(res.getString("msgNoOpenDebitTransactions"),
					paymentARTrans_ID, cct.getID());
			addToLog(logProcessing, null, message, 2);
		} else {
			Iterator<ARTransaction> itt = openDebitArTrans
					.iterator();
			// This starting value is replaced at the top of the first iteration.
			double diff = paymentARTransAmount;

			while (itt.hasNext()) {
				ARTransaction att = itt.next();
				// Remaining unapplied payment before this debit. Example: payment 100 with 30
				// already applied gives 70.
				diff = paymentARTransAmount - m_appliedAmount;

				// A debit larger than what remains is only reported. Its applied amount is not
				// changed here.
				if ((att.getAmount() > diff)
						&& (att.getAmount() != 0)) {
					addToLog(logProcessing, null,
							res.getString("txtInvoice")
									+ " "
									+ cct.getInvoiceHeader() + " " + res.getString("msgNotFullyApplied"),
							2);
				}
				
				// Must run before the running total is updated, because it can lower the debit's
				// applied amount by the discount.
				fillARTransactionDiscount(att);
				
				m_appliedAmount += att.getAppliedAmount();
				if(att.isDiscounted()){
					createAndApplyDiscountTransaction(att, att.getDiscount(), cct.getArtransaction().getRemitIdentification());
				}
			}
			
			// Leftover payment, rounded to the currency's invoice decimals before it is passed to
			// applyCash. Example: 100 − 100 gives 0.
			double difference = ABSNumberUtils.round(paymentARTransAmount - m_appliedAmount, cct.getArtransaction().getCurrency()
					.getInvoiceAmountDecimals());
			
			billingService.applyCash(openDebitArTrans,
					paymentARTrans_ID, difference,
					false, null, cashApplicationOrigin);
		}
	}
	
	/**
	 * Sets an early-payment discount on one debit AR transaction and lowers its applied amount by
	 * that discount. If a setting cannot be read, the error is logged and the default stays: 0
	 * turns the feature off, and 0.5 is the largest discount allowed.
	 */
	protected void fillARTransactionDiscount(ARTransaction att) {
		int cashApplEarlyPayDiscount = 0;
		double settingMaxDiscountCashAppl = 0.5;
		try {
			cashApplEarlyPayDiscount = getIntSettingValue("CASHAPPLEARLYPAYDISCOUNT");
		} catch (Exception e) {

			ExceptionHandlerServer.handleWithLogOnly(e,
					"An exception has occurred while retrieving system setting CASHAPPLEARLYPAYDISCOUNT: " + e.getMessage());

		}
		try {

			settingMaxDiscountCashAppl = getFloatSettingValue("MAXDISCOUNTCASHAPPL")
					.floatValue();
		} catch (Exception e) {

			ExceptionHandlerServer.handleWithLogOnly(e,
					"An exception has occurred while retrieving system setting MAXDISCOUNTCASHAPPL: " + e.getMessage());

		}

		// Only a setting value of exactly 1 enables the discount. The invoice also needs positive
		// discount days, a positive percent, and the debit within its early-payment term.
		if (cashApplEarlyPayDiscount == 1) {

			InvoiceHeader ih = (InvoiceHeader) att.getInvoiceHeader();

			if (ih != null && ih.getPaymentDiscountDays() > 0
					&& ih.getPaymentDiscount() > 0
					&& att.isInvoiceInEarlyPaymentTerm()) {
				// Example: amount 200 at 2% with 2 decimals gives 4.00, which the default cap then
				// reduces to 0.5.
				double discountAmount = ABSNumberUtils.round(((att.getAmount() * ih.getPaymentDiscount()) / 100), att.getCurrency()
						.getInvoiceAmountDecimals());

				if (discountAmount > settingMaxDiscountCashAppl)
					discountAmount = settingMaxDiscountCashAppl;

				// A payment that would still fall short even with the discount gets no discount.
				// Example: amount 200, applied 200, discount 0.5 gives 200.5 ≥ 200, so the
				// discount is kept.
				if (att.getAppliedAmount() + discountAmount < ABSNumberUtils.round(att.getAmount(),
						att.getCurrency().getInvoiceAmountDecimals())) {
					att.setDiscount(0);
				} else {

					att.setDiscount(discountAmount);
					if (!att.isDiscounted()) {
						att.setDiscounted(true);
					}
				}
				if (att.getDiscount() > 0) {
					// Continuing the example, the applied amount drops from 200 to 199.5, and the
					// separate 0.5 discount credit covers the rest.
					att.setAppliedAmount(att.getAppliedAmount() - att.getDiscount());
				}
			}
		}
		
	}

	/**
	 * Applies a card payment to a statement in two passes. The first pass works through the
	 * statement's open debits, capping each one so the payment is not exceeded. If payment is
	 * still left, the second pass adds open debits from the plain query for the same header.
	 * Everything collected is then applied with the rounded leftover.
	 */
	protected void applyCashForStatement(CreditCardTransaction cct,
			double m_appliedAmount, double paymentARTransAmount, byte cashApplicationOrigin) throws ServerArchipelException {
		
		
		long paymentARTrans_ID = cct.getArtransaction().getID();
		List<ARTransaction> openDebitArTrans = null;
		double diff = 0;
		boolean isStatement = true;
		boolean existsARTransToApply = false;
		
		// The extra true argument asks for statement-level debits.
		openDebitArTrans = pdARTransaction.getOpenDebitArtransForCCTAcceptPayment(cct.getInvoiceHeader().getID(),isStatement);
		
		// diff tracks unallocated payment during the first pass only.
		diff = paymentARTransAmount;
		
		if (openDebitArTrans != null && !openDebitArTrans.isEmpty()) {
			Iterator<ARTransaction> itt = openDebitArTrans
					.iterator();

			// Stops once the running total reaches the payment. Example: payment 150 with debits
			// applying 100 and 80: the first leaves diff 50 and total 100, the second is capped to
			// 50, and the total reaches 150.
			while (itt.hasNext() && (m_appliedAmount < paymentARTransAmount)) {
				ARTransaction att = itt.next();

				if((att.getAppliedAmount() > diff)) {
					att.setAppliedAmount(diff);
					diff = 0;
				}else{
					diff -= att.getAppliedAmount();
				}
				
				// Discount is computed after capping, so it works on the capped applied amount.
				fillARTransactionDiscount(att);
				m_appliedAmount += att.getAppliedAmount();
				if(att.isDiscounted()){
					createAndApplyDiscountTransaction(att, att.getDiscount(), cct.getArtransaction().getRemitIdentification());
				}
				
				
			}
			
			// Set whenever the statement query returned items, even if the loop stopped before
			// visiting them all.
			existsARTransToApply = true;
			
		}
		
		if(m_appliedAmount < paymentARTransAmount){
			List<ARTransaction> financeCharges = pdARTransaction.getOpenDebitArtransForCCTAcceptPayment(cct.getInvoiceHeader().getID());
			
			if (financeCharges != null && !financeCharges.isEmpty()) {
				Iterator<ARTransaction> itt = financeCharges
						.iterator();
				while (itt.hasNext() && (m_appliedAmount < paymentARTransAmount)) {
					ARTransaction att = itt.next();
					
					// Only positive-amount debits are added in this pass. No discount transaction
					// is created for them, although fillARTransactionDiscount still adjusts their
					// applied amount.
					if(att.getAmount() > 0){
						diff = paymentARTransAmount - m_appliedAmount;
						fillARTransactionDiscount(att);
						// The first pass may have returned null, so a list is created to receive
						// these debits.
						if (openDebitArTrans == null)
							openDebitArTrans = new ArrayList<ARTransaction>();
						openDebitArTrans.add( att);
						m_appliedAmount += att.getAppliedAmount();
						existsARTransToApply = true;
					}
				}
				
			}
			
		}
		
		// When neither pass found anything, no cash application is made and the payment stays as
		// it is.
		if(existsARTransToApply){
			double difference = ABSNumberUtils.round(paymentARTransAmount - m_appliedAmount, cct.getArtransaction().getCurrency()
					.getInvoiceAmountDecimals());
			
			billingService.applyCash(openDebitArTrans,
					paymentARTrans_ID, difference,
					false, null, cashApplicationOrigin);
		}
		

	}
	
	/**
	 * Fills a credit card transaction for processing. It loads the record, then the document lines
	 * for its invoice or statement, the business unit, the customer with its billing profile
	 * number, and the merchant ID. The merchant ID is -1 when bu is null.
	 */
	public void loadInfoCreditCardTransaction(BusinessUnit bu, CreditCardTransaction cct) throws ServerArchipelException{
		
		pdCreditCardTransaction.load(cct);
		
		if (cct.getInvoiceHeader() != null) {
            
            SelectionCriteria sc1 = new SelectionCriteria();
            
            // document type 1 = invoice
            if (cct.getInvoiceHeader().getDocumentType() == 1) {
                // Document types 1 and 2 exclude each other. Any other type leaves the header's
                // lines untouched.
                sc1.addCondition("invoiceHeader", 1, Long.valueOf(cct.getInvoiceHeader().getID()), 9);
                cct.getInvoiceHeader().setInvoiceLines(pdInvoiceLine.getCollection(sc1, false, false, false, false));
            }
            
            // document type 2 = statement
            if (cct.getInvoiceHeader().getDocumentType() == 2) {    
                sc1.addCondition("statementHeader", 1, Long.valueOf(cct.getInvoiceHeader().getID()), 9);
                cct.getInvoiceHeader().setInvoiceLines(pdStatementLine.getCollection(sc1));
            }
        }
		
		pdBusinessUnit.loadInfo(cct.getBusinessUnit());
		// Takes the customer from the AR transaction's bill-to link when an AR transaction exists.
		// Otherwise it uses the card transaction's own bill-to link.
		long customerID = cct.getArtransaction() != null ? cct.getArtransaction().getBillToCustomerLinK().getID() : cct.getBillToCustomerLink().getCustomer().getID();
		Customer cust = pdCustomer.loadCustInfoForCCT(customerID);
		cct.setCustomer(cust);
		cct.setProfileNumber(cust.getCustomerBillingInfo().getProfileNumber());
		cct.setMerchantID((bu != null ? bu.getMerchantId() : -1L));

	}
	
	/**
	 * Cancels a card transaction under a row lock. It checks that nobody saved the record since it
	 * was read, opens a log and writes the heading. It then acts on the action code: 1 reverses
	 * the payment, 2 leaves it as unapplied credit, and any other value only closes the parent AR
	 * transaction. Errors other than user cancellation are logged and reported to the listener,
	 * not thrown.
	 */
	@Override
	public void cancelTransaction(CallbackObject pl,
			CreditCardTransaction parentCreditCardTrans,
			ARTransactionType arTransType, String remarkText, int action, boolean cancelStatement,long buID)
			throws ServerArchipelException {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("CreditCardTransaction_Res",
				 ABSStringUtils.getLocale(getCurrentLanguage().getCode()));
		
		ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(pl);
		
		ScheduledProcessLogFile logProcessing = null;
		
		try {
			proxyPL.startProcess();
			proxyPL.setNoOfUnitsBar(1);
			// Locks the row and reads its current timestamp and last user for the concurrency
			// check.
			POUpdateInfo poUpdateInfo = pdCreditCardTransaction.lockAndGetUpdateInfo(parentCreditCardTrans, "NOWAIT");
			// A different timestamp or user ID means someone else saved the record after this copy
			// was loaded, so the cancel stops without changes.
			if ((!poUpdateInfo.getTimestamp().equals(parentCreditCardTrans.getTimestamp()))	
					|| (poUpdateInfo.getSystemUserID() != parentCreditCardTrans.getSystemUserID())) {
				throw new RecordChangedException(poUpdateInfo);
			}
			
			BusinessUnit bu = getBUDetails(buID);
			java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
			// Passing no plant process makes createLogFile follow the plant's log destination
			// setting.
			logProcessing = createLogFile(currentDate, bu.getPlant(), null, "CancelTransaction");
			addToLog(logProcessing, proxyPL, res.getString("cancelCreditCard"), -1);
			addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardStart") + " " 
					+ new SimpleDateFormat(sdf.toPattern()).format(currentDate), -1);
			addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardRunBy") + " " 
					+ getCurrentSystemUser().getFullName(), -1);
			
			// origin 2 = refund
			boolean isRefund = parentCreditCardTrans.getOrigin() == 2 ? true : false;
			
			long currentSystemUserID = getCurrentSystemUser().getID();

			// action 0 = no payment reversal, 1 = reverse payments, 2 = leave as unapplied credit
			if (action != 0) {
				addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardChangeStatusFirstStep"), -1);
				// Failures in this step are logged inside the method, so the rest of the cancel
				// still runs.
				updateCreditCardTransactionStatus(parentCreditCardTrans, proxyPL, logProcessing);
			}
			if (action == 1) {
				addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardReversePaym"), -1);
				proxyPL.incrementBar();
				// Loads the parent AR transaction so its debit/credit side, amount and links are
				// current before the offsetting transaction is built.
				pdARTransaction.load(parentCreditCardTrans
						.getArtransaction());
				
				/*
				 * The statement is canceled only for non-refund transactions and only when requested
				 * through the cancelStatement parameter.
				 */
				if(!isRefund && cancelStatement && parentCreditCardTrans.getInvoiceHeader() != null){
					addToLog(logProcessing, proxyPL, res.getString("cancelStatement"), -1);
					// Resolves the cancel status through the status cache by type and code for the
					// current locale.
					long cancelStatusID = appServerCache.getStatusID("ST", "3", getCurrentLocale());
					pdInvoiceHeader.updateStatus(parentCreditCardTrans.getInvoiceHeader().getID(), cancelStatusID);
				}
				
				//credit-debit card refund
				if(isRefund && "D".equals(parentCreditCardTrans.getArtransaction().getDebitCredit())){
					ARTransaction newArtrans = createCreditOrDebitARTransaction (
							parentCreditCardTrans, arTransType, remarkText, proxyPL, 
							logProcessing, true, res);
					
					//here the payment is the debit ar transaction and the invoice is the credit ar transaction
					createCashApplication(newArtrans, currentDate, new java.sql.Timestamp(System.currentTimeMillis()), 
							currentSystemUserID, parentCreditCardTrans.getArtransaction());
				}else{
					ARTransaction newArtrans = createCreditOrDebitARTransaction (
							parentCreditCardTrans, arTransType, remarkText, proxyPL, 
							logProcessing, false, res);
					
					createCashApplication(parentCreditCardTrans
							.getArtransaction(), currentDate, new java.sql.Timestamp(System.currentTimeMillis()), 
							currentSystemUserID, newArtrans);
				}	
				
				// After either branch, the parent AR transaction is closed with the remark.
				updateParentARTransaction(parentCreditCardTrans, remarkText, proxyPL, logProcessing, res);

			} else if (action == 2) {
				
				proxyPL.incrementBar();
				// This does nothing when remarkText is null.
				leavePaymentAsUnappliedCredit(parentCreditCardTrans, remarkText, proxyPL, logProcessing, res);
			}
			else{
				proxyPL.incrementBar();
				// Action 0, and any value other than 1 or 2, ends here.
				updateParentARTransaction(parentCreditCardTrans, remarkText, proxyPL, logProcessing, res);
			}
			addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardEnd") + " " 
					+ new java.sql.Timestamp(System.currentTimeMillis()), -1);
			
		} catch (RecordChangedException rce) {

			// Names the user and time of the competing change, as read from the lock.
			String errorMessage = res.getString("msgCannotSave") + " "
					+ res.getString("msgRecordChangedBy") + " "
					+ appServerCache.getSysUserName(rce.getPOUpdateInfo().getSystemUserID()) + " "
					+ res.getString("at") + " "
					+ rce.getPOUpdateInfo().getTimestamp();
			
			proxyPL.setMessage(errorMessage);
			proxyPL.incrementBar();	
			
			ExceptionHandlerServer.handleWithLogOnly(rce, errorMessage);
			// Returning from the catch still runs the finally block, which ends the progress and
			// the log.
			return;

		} catch (ProcessCancelledException pce) {
			// Caught before the general handler so a user cancel propagates instead of being
			// logged and swallowed.
			throw pce;
		} catch (Exception ex) {

			proxyPL.setMessage(res.getString("msgError") + ex.getMessage());
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgError"));

		} finally {
			if (proxyPL != null) {
				proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
			}
			// The log is null when the failure happened before createLogFile or when createLogFile
			// failed.
			if (logProcessing != null)
				logProcessing.end();
		}
	}

	/**
	 * Writes status 4 (canceled) directly by ID. A failure is logged and reported but not thrown.
	 */
	public void updateCreditCardTransactionStatus(
			CreditCardTransaction parentCreditCardTrans,
			ProxyCallbackProgressListener proxyPL,
			ScheduledProcessLogFile logProcessing) {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("CreditCardTransaction_Res",
				 ABSStringUtils.getLocale(getCurrentLanguage().getCode()));
		
		try{
			// status 4 = canceled
			pdCreditCardTransaction.updateCreditCardTransactionStatus(parentCreditCardTrans.getID(), 4);
		}catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
			addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardChangeStatusError"), -1);
		}	
		
	}

	/**
	 * Closes the parent AR transaction with the remark and leaves its amount as credit. When
	 * remarkText is null, nothing is done or logged.
	 */
	public void leavePaymentAsUnappliedCredit(
			CreditCardTransaction parentCreditCardTrans, String remarkText,
			ProxyCallbackProgressListener proxyPL,
			ScheduledProcessLogFile logProcessing,ABSResourceBundle res) {
		if(remarkText != null){
			try {
				addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardLeavePaym"), -1);
				pdARTransaction.updateARTransWithClosingInfo(parentCreditCardTrans
						.getArtransaction().getID(), remarkText);
			} catch (Exception e) {
				ExceptionHandlerServer.handleWithLogOnly(e, "");
				addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardLeavePaymError"), -1);
			}
		}
		
	}
	
	/**
	 * Builds and persists an AR transaction that mirrors the parent card payment: same business
	 * unit, bill-to customer, amount, invoice number, remit identification and currency, dated
	 * today. The credit flag picks side C or D and the log text. A creation failure is logged, and
	 * the object is still returned, carrying whatever ID was set.
	 */
	public ARTransaction createCreditOrDebitARTransaction (
			CreditCardTransaction parentCreditCardTrans,
			ARTransactionType arTransType, String remarkText,
			ProxyCallbackProgressListener proxyPL,
			ScheduledProcessLogFile logProcessing, boolean credit,ABSResourceBundle res) {
		
		ARTransaction newArtrans = new ARTransaction();

		newArtrans.setBusinessUnit(parentCreditCardTrans.getBusinessUnit());

		newArtrans.setBillToCustomerLinK(parentCreditCardTrans.
				getArtransaction().getBillToCustomerLinK());

		newArtrans.setDebitCredit((credit?"C":"D"));

		newArtrans.setArtransactionDate(new java.sql.Date(System.currentTimeMillis()));

		newArtrans.setARTransactionType(arTransType);

		newArtrans.setAmount(parentCreditCardTrans.getArtransaction()
				.getAmount());

		newArtrans.setPaymenttype(9);

		newArtrans.setInvoiceNumber(parentCreditCardTrans.getArtransaction()
				.getInvoiceNumber());

		newArtrans.setRemitIdentification(parentCreditCardTrans.
				getArtransaction().getRemitIdentification());

		newArtrans.setRemark(remarkText);
		
		newArtrans.setOrigin(9);
		
		newArtrans.setCurrency(parentCreditCardTrans.getArtransaction()
				.getCurrency());

		try {
			addToLog(logProcessing, proxyPL, (credit?res.getString("cancelCreditCardChangeCreateAR2"):res.getString("cancelCreditCardChangeCreateAR")), -1);
			// The ID returned by create is stored so the object can be used as one side of a cash
			// application.
			newArtrans.setID(pdARTransaction.create(newArtrans));
			if (newArtrans.getCreditCardTransaction() != null) {
				pdCreditCardTransaction.create(newArtrans.getCreditCardTransaction());
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
			addToLog(logProcessing, proxyPL, (credit?res.getString("cancelCreditCardChangeCreateARerror2"):res.getString("cancelCreditCardChangeCreateARerror")), -1);
		}
		
		return newArtrans;



	}

	/**
	 * Records the remark as closing information on the parent AR transaction. Unlike
	 * leavePaymentAsUnappliedCredit, it runs even when the remark is null.
	 */
	public void updateParentARTransaction(
			CreditCardTransaction parentCreditCardTrans, String remarkText,
			ProxyCallbackProgressListener proxyPL,
			ScheduledProcessLogFile logProcessing,ABSResourceBundle res) {
	
		try {
			addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardChangeUpdate"), -1);
			pdARTransaction.updateARTransWithClosingInfo(parentCreditCardTrans
					.getArtransaction().getID(), remarkText);
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
			addToLog(logProcessing, proxyPL, res.getString("cancelCreditCardChangeUpdateError"), -1);
		}
		
	}
	
	/**
	 * The applied amount is always the credit side's full amount. Origin 3 marks this kind of
	 * application.
	 */
	public void createCashApplication(ARTransaction creditARTransaction,
			java.sql.Date dateToday, java.sql.Timestamp timestampToday, 
			long currentSystemUserID, ARTransaction debitARTransaction) throws ServerArchipelException{
		
		CashApplication caPayment = new CashApplication();
		caPayment.setCreditARTransaction(creditARTransaction);
		caPayment.setDebitARTransaction(debitARTransaction);

		caPayment.setApplyDate(dateToday);
		caPayment
				.setApplyTimestamp(timestampToday);
		caPayment.setApplySystemUserID(currentSystemUserID);
		caPayment.setAmount(creditARTransaction
				.getAmount());

		// These unapply fields mark the application as active: no unapply date or time, user -1,
		// and the flag false.
		caPayment.setUnapplyDate(null);
		caPayment.setUnapplyTimestamp(null);
		caPayment.setUnapplySystemUserID(-1L);
		caPayment.setUnapplied_YN(false);
		caPayment
				.setOrigin((byte) 3);
		pdCashApplication.create(caPayment);
	}
	
	/**
	 * The body is empty, so a call through this class returns without refunding anything.
	 */
	@Override
	public void refundTransactions(CallbackObject pl, ArrayList<Long> transactions, long buID,
			ArrayList<ARTransaction> refundARTrans, boolean fullRefund, double refundAmount, String remark, PlantProcess pp,
			String dialogCode) throws ServerArchipelException {
	}

	/**
	 * The body is empty, so no batch is resent here.
	 */
	@Override
	public void resendBatch(CallbackObject pl, ArrayList<Long> transactions, long buID, RemitBatch remitBatch, PlantProcess pp,
			String dialogCode) throws ServerArchipelException {
	}

	/**
	 * Returns 0 without reading the map or the log.
	 */
	@Override
	public int settleTransactions(CallbackObject pl, HashMap<RemitBatch, List<Long>> cctsPerRB, long buID, PlantProcess pp,
			ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		return 0;
	}


	/**
	 * The body is empty, so no password is changed here.
	 */
	@Override
	public <T extends PersistentObject> void resetPassword(T creditcardResObj) throws ServerArchipelException {
	}
	
	/**
	 * Looks up a remit batch status ID by code in the current locale through the status cache.
	 */
	protected long getRemitStatus(String remitBatchStatusCode) throws ServerArchipelException {
		return appServerCache.getStatusID("RB", remitBatchStatusCode, getCurrentLocale());
	}

	/**
	 * Annotated to run in a new transaction that commits. It acts only on a batch that is already
	 * Completed and whose total equals its computed amount, compared exactly as doubles. If card
	 * transactions exist for the batch and their fresh total is positive, the batch is reloaded
	 * and stored with that total. Example: stored 500, recomputed 480, gives a stored total of
	 * 480.
	 */
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public void closeRemitBatch(BusinessUnit bu, int batchNumber) throws ServerArchipelException {

		long statusRB_Completed = getRemitStatus("2"); // Completed
		RemitBatch remitb = pdRemitBatch.findRemitBatch(batchNumber, bu.getID());
		if (remitb != null && remitb.getStatus().getID() == statusRB_Completed
				&& remitb.getTotalAmount() == remitb.getComputedAmount()) {
			boolean result = pdCreditCardTransaction.existsCollectionForRemitBatch(remitb.getID());
			if (result) {
				double totalBatchAmount = pdRemitBatch.getTotalAmountOfRemitBatch(remitb.getID());
				if (totalBatchAmount > 0) {
					pdRemitBatch.loadInfo(remitb);
					remitb.setTotalAmount(totalBatchAmount);
					remitb.setStatus(new Status(statusRB_Completed));
					pdRemitBatch.storeInfo(remitb);
				}
			}
		}
	}


	/**
	 * Creates a business unit holding only the ID, then fills its details and plant from the data
	 * layer.
	 */
	public BusinessUnit getBUDetails(long buID) throws ServerArchipelException {
		BusinessUnit bu = new BusinessUnit(buID);
		pdBusinessUnit.loadInfoAndPlant(bu);
		return bu;
	}

	/**
	 * Prefers the business unit's plant, falls back to the plant process's plant, and returns null
	 * when neither has one.
	 */
	public Plant getProcessPlant(BusinessUnit bu, PlantProcess pp) {
		Plant plant = (bu!= null? bu.getPlant(): null);
		if (plant == null)
			plant = (pp != null ? pp.getPlant() : null);
		return plant;
	}
	
	/**
	 * Returns an empty string without using the argument.
	 */
	@Override
	public <T extends PersistentObject> String testCredentials(T creditCardDto) throws ServerArchipelException {
		return "";
	}
	
	/**
	 * Creates a discount credit for the given amount and applies it against the parent debit with
	 * today's date, the current time and the current user. The application amount equals the
	 * discount, because it takes the credit side's amount.
	 */
	protected void createAndApplyDiscountTransaction(ARTransaction parentARTransaction, double discount,
			String remitIdentification) throws ServerArchipelException {
		ARTransaction discountTransaction = createDiscountARTransaction(parentARTransaction, discount, remitIdentification);
		
		createCashApplication(discountTransaction, Date.valueOf(LocalDate.now()), 
				Timestamp.valueOf(LocalDateTime.now()), getCurrentSystemUser().getID(),
				parentARTransaction);
	}

	/**
	 * Builds a closed credit of type ("C", 4) with nothing applied, origin 10, invoice number 0
	 * and today's date. Its business unit, customer link, payment type, remark, currency and card
	 * transaction link are copied from the parent AR transaction. It is persisted and the new ID
	 * is set on the object.
	 */
	protected ARTransaction createDiscountARTransaction(ARTransaction parentARTransaction, double discount,
			String remitIdentification)throws ServerArchipelException {
		ARTransactionType dicountType = (ARTransactionType) pdARTransactionType
				.getARTransactionType("C", 4);
		
		ARTransaction discountTransaction = new ARTransaction();
		discountTransaction.setDebitCredit("C");
		discountTransaction.setAmount(discount);
		discountTransaction.setTotalAppliedAmount(0);
		discountTransaction.setIsOpen_YN(false);
		discountTransaction.setARTransactionType(dicountType);
		
		discountTransaction.setOrigin(10);
		discountTransaction.setRemitIdentification(remitIdentification);
		discountTransaction.setArtransactionDate(Date.valueOf(LocalDate.now()));
		discountTransaction.setInvoiceNumber(0L);
		discountTransaction.setBusinessUnit(parentARTransaction.getBusinessUnit());
		discountTransaction.setBillToCustomerLinK(parentARTransaction.getBillToCustomerLinK());
		discountTransaction.setPaymenttype(parentARTransaction.getPaymenttype());
		discountTransaction.setRemark(parentARTransaction.getRemark());
		discountTransaction.setCurrency(parentARTransaction.getCurrency());
		discountTransaction.setCreditCardTransaction(parentARTransaction.getCreditCardTransaction());
		
		discountTransaction.setID( pdARTransaction.create(discountTransaction));
		
		
		return discountTransaction;
	}
	
	/**
	 * Reports an error to the listener as an error message and to the log at priority 3. Unlike
	 * addToLog, a log write failure here propagates to the caller.
	 */
	public void logException(ScheduledProcessLogFile logProcessing, ProxyCallbackProgressListener proxyPL, Exception ex)
			throws ServerArchipelException {

		ABSResourceBundle res = ABSResourceBundle.getBundle("CreditCardTransaction_Res",
				 ABSStringUtils.getLocale(getCurrentLanguage().getCode()));

		if (proxyPL != null) {
			proxyPL.setErrorMessage(res.getString("msgError") + " " + ex.getMessage());
		}
		if (logProcessing != null) {
			logProcessing.addMessageLinePlusNewLine(
					res.getString("msgError") + " "
							+ ex.getMessage(), 3);
		}
	}

	/**
	 * A new default-locale formatter is made on each call, so callers share no formatter state.
	 * Exactly two decimals are shown, so 3 gives "3.00" and 0.125 gives "0.12" under
	 * NumberFormat's default half-even rounding.
	 */
	public NumberFormat getFormat() {
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		return format;
	}
}
