package obvatia.bl.garment;

import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The export of the ABS standard garment dispenser interface (type 5): the files absexport_(number
 * of the export).csv, one transaction a line: transaction ID; transaction type; customer number;
 * dispenser code; wearer number; wearer name; sex; primary ID; secondary ID; product code; size
 * code; time the transaction was made (yyyyMMddHHmmss).
 */
@Service
@Scope("prototype")
public class GDExporterInterfaceABSStandard extends GDExporter {

	protected static final String SEPARATOR = ";";

	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		// Set after the base setup. Subclasses set their own type after this.
		type = 5;
	}

	@Override
	protected String getFileName(Customer customer, int fileID) {
		return "absexport_" + fileID + ".csv";
	}

	@Override
	protected String formatLine(ExportLine line) {
		// Semicolons in the wearer name become spaces so the fields do not shift. A wearer number
		// of 0 is left empty.
		return String.join(SEPARATOR, String.valueOf(line.transaction.getID()), String.valueOf(line.transaction.getTransactionType()),
				String.valueOf(line.customerNumber), line.garmentDispenserCode, line.wearerNumber > 0 ? String.valueOf(line.wearerNumber) : "",
				line.wearerName.replace(SEPARATOR, " "), line.sex, line.primaryID, line.secondaryID, line.productCode, line.sizeCode,
				formatTimestamp(line.transaction.getCreationTimestamp()));
	}
}
