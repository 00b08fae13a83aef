package obvatia.bl.garment;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.dispenser.GarmentDispenserTransaction;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The export of the Unimat garment dispenser interfaces (types 3 and 4): the fields of the ABS
 * standard interface, each in double quotes and cut to its width, separated by commas, in the
 * files unimat_(number of the export).txt.
 */
@Service
@Scope("prototype")
public class GDExporterInterfaceUnimat extends GDExporter {

	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		type = 3;
	}

	/**
	 * Exports the customers of both Unimat interfaces, 3 and then the check-in interface 4.
	 */
	@Override
	public void execute(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		List<GarmentDispenserTransaction> exported = new ArrayList<>();
		// Each pass selects the customers and transactions of its own type and takes its own
		// export numbers.
		for (int unimatType : new int[] { 3, 4 }) {
			type = unimatType;
			super.execute(plantProcess, log);
			// Collected here because every pass of super.execute starts a new list.
			exported.addAll(transactionsForMsgBroker);
		}
		// Back to type 3 afterwards, so the exporter is left with the type it was created with.
		type = 3;
		// The broker gets the transactions of both types together.
		transactionsForMsgBroker = exported;
	}

	@Override
	protected String getFileName(Customer customer, int fileID) {
		return "unimat_" + fileID + ".txt";
	}

	@Override
	protected String formatLine(ExportLine line) {
		// Each field is cut to its width: ID 15, type 3, customer 10, dispenser 10, wearer number
		// 10, name 40, sex 1, primary and secondary ID 20 each, product and size 10 each, time 14.
		return String.join(",", GarmentDispenserUtil.getExportStr(String.valueOf(line.transaction.getID()), 15),
				GarmentDispenserUtil.getExportStr(String.valueOf(line.transaction.getTransactionType()), 3),
				GarmentDispenserUtil.getExportStr(String.valueOf(line.customerNumber), 10), GarmentDispenserUtil.getExportStr(line.garmentDispenserCode, 10),
				GarmentDispenserUtil.getExportStr(line.wearerNumber > 0 ? String.valueOf(line.wearerNumber) : "", 10),
				GarmentDispenserUtil.getExportStr(line.wearerName, 40), GarmentDispenserUtil.getExportStr(line.sex, 1),
				GarmentDispenserUtil.getExportStr(line.primaryID, 20), GarmentDispenserUtil.getExportStr(line.secondaryID, 20),
				GarmentDispenserUtil.getExportStr(line.productCode, 10), GarmentDispenserUtil.getExportStr(line.sizeCode, 10),
				GarmentDispenserUtil.getExportStr(formatTimestamp(line.transaction.getCreationTimestamp()), 14));
	}
}
