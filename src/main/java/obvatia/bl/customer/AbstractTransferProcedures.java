/*
 * Base class that holds data-access handles for billing, customers, delivery, garments, plants,
 * products and scanning, plus two services, for its subclasses, and builds log-file paths for
 * them. createLogFile picks a folder under the configured log folder and makes sure it exists. It
 * can also add a timestamp and a counter to the name so that an existing file is not reused. The
 * File it returns is only a path, since this class neither creates nor writes the file.
 */
package obvatia.bl.customer;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.billing.BillingService;
import obvatia.dal.applicationaccess.IPDPrintQueue;
import obvatia.dal.applicationaccess.IPDUniqueIdConfiguration;
import obvatia.dal.billing.IPDARTransaction;
import obvatia.dal.billing.IPDInvoiceFrequency;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDInvoiceLine;
import obvatia.dal.billing.IPDPlantInvoiceLineType;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.billing.IPDSoilTicket;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.dal.customer.IPDCustomerInterface;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDStandardDelivery;
import obvatia.dal.customer.IPDStandardDeliveryLine;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDRoute;
import obvatia.dal.delivery.IPDRouteStop;
import obvatia.dal.delivery.IPDStraightEvenReturn;
import obvatia.dal.delivery.IPDWeighingTicket;
import obvatia.dal.garment.IPDGDTransaction;
import obvatia.dal.garment.IPDSQItemInCirculation;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.garment.IPDWearerInventoryCredit;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.plant.IPDPlant;
import obvatia.dal.plant.IPDPlantDepartment;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.dal.pwb.IPDResidentialRent;
import obvatia.dal.scan.IPDDeliveryScan;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFileUtils;
import obvatia.util.ABSFolders;
import obvatia.util.HelperTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AbstractTransferProcedures implements MethodObject {
	/**
	 * Separator constants for subclasses that build text output; NEWLINE is a carriage return plus
	 * a line feed, not the platform separator.
	 */
	protected static final String TAB = "\t", SPACE = " ", COMMA = ", ", NEWLINE = "\r\n", SLASH = "/", POINTS = ":", POINT = ".";
	/**
	 * Timestamp mask for log names: eight date digits, an underscore, two hour digits, a literal h
	 * and two minute digits. SimpleDateFormat keeps state while formatting, and it is used only
	 * inside the synchronized createLogFile, so calls on one instance never format at the same
	 * time.
	 */
	protected final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'_'HH'h'mm");
	/**
	 * This class assigns none of these handles or the two services below, so each holds whatever a
	 * subclass or its creator puts there and is null until then.
	 */
	protected IPDARTransaction pdARTransaction;
	protected IPDBusinessUnit pdBusinessUnit;
	protected IPDCustomer pdCustomer;
	protected IPDCustomerActivities pdCustomerActivities;
	protected IPDInvoiceFrequency pdInvoiceFrequency;
	protected IPDInvoiceHeader pdInvoiceHeader;
	protected IPDInvoiceLine pdInvoiceLine;
	protected IPDPackingNote pdPackingNote;
	protected IPDPlant pdPlant;
	protected IPDPlantInvoiceLineType pdPlantInvoiceLineType;
	protected IPDProduct pdProduct;
	protected IPDProductListPerCustomer pdProductListPerCustomer;
	protected IPDRoute pdRoute;
	protected IPDRouteControl pdRouteControl;
	protected IPDRouteStop pdRouteStop;
	protected IPDSizeDefinition pdSizeDefinition;
	protected IPDSoilTicket pdSoilTicket;
	protected IPDSQItemInCirculation pdSQItemInCirculation;
	protected IPDStandardDeliveryLine pdStandardDeliveryLine;
	protected IPDStop pdStop;
	protected IPDWearerEmployment pdWearerEmployment;
	protected IPDWearerInventory pdWearerInventory;
	protected IPDWearerInventoryCredit pdWearerInventoryCredit;
	protected IPDWeighingTicket pdWeighingTicket;
	protected IPDUniqueItem pdUniqueItem;
	protected IPDDeliveryScan pdDeliveryScan;
	protected IPDGDTransaction pdGDTransaction;
	protected IPDPrintQueue pdPrintQueue;
	protected IPDUniqueIdConfiguration pdUniqueIdConfiguration;
	protected IPDWorkOrder pdWorkOrder;
	protected IPDStraightEvenReturn pdStraightEvenReturn;
	protected IPDCustomerInterface pdCustomerInterface;
	protected IPDPlantDepartment pdPlantDepartment;
	protected IPDStandardDelivery pdStandardDelivery;	
	protected IPDResidentialRent pdResidentialRent;
	protected	IPDDepartment pdDepartment;

	protected BillingService billingService;
	protected HelperService helperService;

	/**
	 * When appendTimeToName is false, fileName is used exactly as given and no .log extension is
	 * added.
	 */
	protected synchronized File createLogFile(String fileName, boolean appendTimeToName, String folderName) {
		String folder = null;
		// An empty configured log folder leaves folderName as a path relative to the working
		// directory.
		if (ABSFolders.getInstance().getLogFolder().length() > 0)
			folder = ABSFolders.getInstance().getLogFolder() + File.separatorChar + folderName;
		else
			folder = folderName;

		// The folder must exist before the name checks below, which look inside it.
		HelperTools.makeFolder(folder);

		String fileExtension = ".log";
		if (appendTimeToName) {
			Calendar cal = ABSCalendar.getInstance();
			// The mask stops at minutes, so two logs with the same name started in the same minute
			// would clash; the counter below tells them apart.
			String logMask = sdf.format(cal.getTime());
			int duplicateCounter = 0;
			// Tries name_mask.log, then name_mask(1).log, name_mask(2).log and so on, and keeps
			// the first counter value whose file is not in the folder.
			while (ABSFileUtils.fileExist(folder, fileName + "_" + logMask + getDuplicateCounterAsString(duplicateCounter) + fileExtension)) {
				duplicateCounter++;
			}
			fileName += "_" + logMask + getDuplicateCounterAsString(duplicateCounter) + fileExtension;
		}

		return new File(folder, fileName);
	}

	/**
	 * Zero gives an empty suffix, so the first log carries no counter; 3 gives (3).
	 */
	private String getDuplicateCounterAsString(final int counter) {
		return ((counter == 0) ? "" : ("(" + counter + ")"));
	}

	/**
	 * Always adds the timestamp, the duplicate counter and the .log extension.
	 */
	protected synchronized File createLogFile(String fileName, String folderName) {
		return createLogFile(fileName, true, folderName);
	}

}
