package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.garment.IPDCustomerGarmentDispenser;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import javax.annotation.PostConstruct;

/**
 * Base of the uploads to the garment dispensers, one subclass per interface type: for every
 * customer of the plant with a dispenser configuration of the type, what the dispensers have to
 * know (the fixed information, the garments with the products and sizes, and the wearers with
 * their cards) is written into the DOWNLOAD directory of the customer under the directory of the
 * setting GARMENTDISPENSERDIR.
 */
public abstract class GDUploader implements IScheduledProcessProcessor, IGDUploader, MethodObject {

	protected static final String SETTING_DIRECTORY = "GARMENTDISPENSERDIR";

	protected int type;

	protected ABSResourceBundle res;

	protected Session session;

	protected Charset asciiCharset;

	/**
	 * The directory of the dispenser directories of the customers, ending with a separator.
	 */
	protected String initialPath = "";

	protected ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener();

	protected SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	protected IPDCustomerGarmentDispenser pdCustomerGarmentDispenser;

	@PostConstruct
	void postConstruct() {
		session = ServerSessionMgr.getCurrentSession();
		res = ABSResourceBundle.getBundle("ServerMessages_Res", ABSStringUtils.getLocale(session.getCurrentLanguage().getCode()));
		asciiCharset = GarmentDispenserUtil.getAsciiCharset();
	}

	@Override
	public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		// Without a plant there is no setting to read, so the run is refused without a log line.
		if (plantProcess == null || plantProcess.getPlant() == null) {
			return false;
		}
		String directory = systemSettingsAndModulesMgr.getStringSettingValue(plantProcess.getPlant(), SETTING_DIRECTORY);
		// The setting is trimmed before the check, and the same trimmed value is used in execute.
		if (directory == null || directory.trim().isEmpty() || !new File(directory.trim()).isDirectory()) {
			log.addMessageLinePlusNewLine(res.getString("msgWrongDir") + " " + directory, 3);
			return false;
		}
		return true;
	}

	@Override
	public void execute(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		// Relies on validateSettings having accepted the setting; a null value here throws instead
		// of being logged.
		String directory = systemSettingsAndModulesMgr.getStringSettingValue(plantProcess.getPlant(), SETTING_DIRECTORY).trim();
		// Ensures exactly one separator before the customer number, e.g. "/data/gd" becomes
		// "/data/gd/", then "/data/gd/1234".
		initialPath = directory.endsWith(File.separator) ? directory : directory + File.separatorChar;
		// type is the one the subclass sets in its postConstruct.
		List<Customer> customers = pdCustomerGarmentDispenser.getCustomersToExport(plantProcess.getPlant().getID(), type, 0);
		if (customers == null || customers.isEmpty()) {
			log.addMessageLinePlusNewLine(res.getString("msgNoCustomersToExport"));
			return;
		}
		proxyPL.startProcess();
		proxyPL.setNoOfUnitsBar(customers.size());
		try {
			for (Customer customer : customers) {
				log.addMessageLinePlusNewLine(customer.getNumber() + " " + customer.getName());
				// An IOException affects only the customer in work: it is logged and the loop goes
				// on. A ServerArchipelException ends the whole run.
				try {
					// Keep this order: a subclass may open its file in exportFixedInfo and close
					// it in exportWearers.
					exportFixedInfo(customer, log, plantProcess);
					exportGarments(customer, log, plantProcess);
					exportWearers(customer, log, plantProcess);
				} catch (IOException e) {
					ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
					log.addMessageLinePlusNewLine(res.getString("msgExpFileNotCreated") + " " + e.getMessage(), 3);
				}
			}
		} finally {
			// The progress bar is ended even when a customer throws.
			proxyPL.endProcess(session);
		}
	}

	/**
	 * The DOWNLOAD directory of the customer, made when it is missing.
	 */
	protected File getDownloadDirectory(Customer customer) {
		// The result of mkdirs is not checked. If the directory cannot be made, the later file
		// creation fails with an IOException, which execute logs per customer.
		File downloadDirectory = new File(initialPath + customer.getNumber(), ProcessImportLctTransactions.EXPORT_DIR);
		downloadDirectory.mkdirs();
		return downloadDirectory;
	}
}
