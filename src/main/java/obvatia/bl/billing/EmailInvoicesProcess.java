package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.Session;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDRouteTransaction;
import obvatia.dal.billing.IPDStatementLine;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.MailSender;
import obvatia.util.ABSEmailUtil;
import obvatia.util.XMLHelper;

import java.io.File;
import java.util.ArrayList;

import org.springframework.stereotype.Service;

/**
 * E-mails the invoices (document type 1) or statements (2) that were exported to PDF files in the
 * PDF export folder of the plant (PDFEXPORTPATH, files named after the invoice number) to their
 * bill-to customers, with the e-mail setting of the invoicing business unit for the document type
 * and the mail server of the plant. A sent invoice gets e-mail status 2; its route transactions
 * are marked processed (1), or failed (3) with the error.
 */
@Service
public class EmailInvoicesProcess implements MethodObject {

	private static final int EMAIL_STATUS_SENT = 2;

	private static final int PROCESSED = 1;

	private static final int FAILED = 3;

	/**
	 * For statements the invoices of a statement are not sent with it: pdStatementLine is only
	 * passed for them and not read.
	 */
	public void sendAllInvoices(RALogFile raLog, ArrayList<InvoiceHeader> invoices, int documentType, Session session, IPDInvoiceHeader pdInvoiceHeader,
			IPDBusinessUnit pdBusinessUnit, IPDRouteTransaction pdRouteTransaction, IPDStatementLine pdStatementLine, IPDCustomer pdCustomer)
			throws ServerArchipelException {
		// The folder and mail server come from the plant of the session's business unit and are
		// read once for all invoices; each invoice's e-mail setting comes from its own invoicing
		// business unit.
		Plant plant = session.getCurrentBusinessUnit().getPlant();
		String folder = getStringSettingValue(plant, "PDFEXPORTPATH");
		MailSender mailSender = new MailSender();
		mailSender.setSmtpServer(getStringSettingValue(plant, "SMTPSERVERNAME"));
		mailSender.setMailPort(getIntSettingValue(plant, "MAILPORT"));
		mailSender.setUserName(getStringSettingValue(plant, "MAILUSERNAME"));
		mailSender.setPassword(getStringSettingValue(plant, "MAILUSERPASSWORD"));
		mailSender.setUseSTARTTLS(getBooleanSettingValue(plant, "EMAILVIASECURESMTPS"));
		ABSEmailUtil emailUtil = getBean(ABSEmailUtil.class);
		for (InvoiceHeader invoice : invoices) {
			// Each invoice is tried on its own: any failure is logged, its route transactions are
			// marked failed, and the loop goes on with the next.
			try {
				BusinessUnit businessUnit = invoice.getInvoiceBusinessUnit();
				pdBusinessUnit.loadInfo(businessUnit);
				EmailSetting emailSetting = emailUtil.getEmailSettingForBUAndDocType(businessUnit, documentType);
				if (emailSetting == null) {
					throw new ServerArchipelException("No e-mail setting for document type " + documentType + " of business unit " + businessUnit.getCode());
				}
				Customer customer = invoice.getBillToCustomer() != null ? invoice.getBillToCustomer() : invoice.getCustomer();
				pdCustomer.loadInfo(customer);
				String[] to = emailUtil.getEmailAddresses(customer.getEMail());
				if (to.length == 0) {
					throw new ServerArchipelException("Customer " + customer.getNumber() + " has no e-mail address");
				}
				// The file name is the formatted invoice number plus .pdf, so the export must use
				// the same format.
				File file = new File(folder, XMLHelper.formatLongValue(invoice.getInvoiceNumber()) + ".pdf");
				if (!file.isFile()) {
					throw new ServerArchipelException("File " + file.getPath() + " not found");
				}
				// The delay of the e-mail setting is waited, in milliseconds, before each mail; 0
				// sends at once.
				if (emailSetting.getDelay() != 0) {
					Thread.sleep(emailSetting.getDelay());
				}
				mailSender.sendEmail(to, emailUtil.getEmailAddresses(emailSetting.getToCC()), emailUtil.getEmailAddresses(emailSetting.getToBCC()),
						emailSetting.getFromAccount(), emailSetting.getSubject(), emailSetting.getBody(), file.getPath());
				// The status and route transactions are updated only after the mail is sent, so a
				// failed send leaves the e-mail status as it was.
				pdInvoiceHeader.updateColumn("INVOICEHEADER", "EMAILSTATUS", invoice.getID(), Integer.valueOf(EMAIL_STATUS_SENT));
				pdRouteTransaction.updateTransWithIHToProcessed(invoice.getID(), PROCESSED, null);
				raLog.write("E-mailed " + file.getName() + " to " + String.join(", ", to));
			} catch (Exception e) {
				// The exception message goes both to the log and to the route transactions; it may
				// be null for exceptions without one.
				raLog.write("Invoice " + invoice.getInvoiceNumber() + " not e-mailed: " + e.getMessage(), 3);
				pdRouteTransaction.updateTransWithIHToProcessed(invoice.getID(), FAILED, e.getMessage());
			}
		}
	}
}
