package obvatia.bl.garment;

import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The export of the Kannegiesser garment dispenser interface (type 2): the lines of the ABS
 * standard interface in the KR files (S followed by month, day, hour and minute, .TXT; see
 * {@link GarmentDispenserUtil#getKRFileName(boolean)}).
 */
@Service
@Scope("prototype")
public class GDExporterInterfaceKannegiesser extends GDExporterInterfaceABSStandard {

	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		// Replaces the type 5 that the ABS standard setup has just set.
		type = 2;
	}

	@Override
	protected String getFileName(Customer customer, int fileID) {
		// The name does not depend on the export number. Two exports that get the same name go
		// into one file, because an existing file is appended to.
		return GarmentDispenserUtil.getKRFileName(false);
	}
}
