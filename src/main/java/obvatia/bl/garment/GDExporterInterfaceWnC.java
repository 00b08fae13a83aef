package obvatia.bl.garment;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The export of the Walk 'n Closet garment dispenser interface (type 6): the lines of the ABS
 * standard interface in the files wncexport_(number of the export).csv. The transactions of the
 * dispensers that exchange their files in a directory of their own go into that directory
 * (WNC_(dispenser code) under the directory of the customer), the others into the directory of the
 * customer.
 */
@Service
@Scope("prototype")
public class GDExporterInterfaceWnC extends GDExporterInterfaceABSStandard {

	/**
	 * The type is set after the superclass setup, so this value is the one left in type.
	 */
	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		type = 6;
	}

	@Override
	protected String getFileName(Customer customer, int fileID) {
		return "wncexport_" + fileID + ".csv";
	}

	@Override
	public void exportCustomer(Customer customer, PlantProcess plantProcess, ScheduledProcessLogFile log) throws Exception {
		// Each specific transaction goes to exactly one file. Its ID is remembered so the general
		// export below leaves it out, and the LinkedHashMap keeps the dispensers in the order the
		// query returned them.
		List<GDTransaction> specific = pdGDTransaction.getWnCSpecificGDCollectionToExport(customer.getID());
		Set<Long> specificIDs = new HashSet<>();
		Map<Long, List<GDTransaction>> perDispenser = new LinkedHashMap<>();
		for (GDTransaction transaction : specific) {
			specificIDs.add(transaction.getID());
			perDispenser.computeIfAbsent(transaction.getGarmentDispenser().getID(), id -> new ArrayList<>()).add(transaction);
		}
		List<GDTransaction> general = new ArrayList<>();
		for (GDTransaction transaction : pdGDTransaction.getCollectionToExport(customer.getID(), type)) {
			if (!specificIDs.contains(transaction.getID())) {
				general.add(transaction);
			}
		}
		// The general export is written to the customer directory before the per-dispenser files.
		export(customer, general, getCustomerDirectory(customer), log);
		for (List<GDTransaction> transactions : perDispenser.values()) {
			// Every list holds at least one transaction, because a list is only created when a
			// transaction is added to it.
			GarmentDispenser gd = transactions.get(0).getGarmentDispenser();
			// The dispenser is loaded before its code is read for the directory name.
			pdGarmentDispenser.loadInfo(gd);
			// For example, customer directory "/gd/1234" and dispenser code "D1" give
			// "/gd/1234/WNC_D1" (with the platform separator).
			export(customer, transactions, getCustomerDirectory(customer) + File.separatorChar + "WNC_" + gd.getCode(), log);
		}
	}
}
