package obvatia.bl.garment;

import obvatia.exceptions.ServerArchipelException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The import of the Kannegiesser garment dispenser interface (type 2): the answers and the scans of
 * the dispensers as the ABS standard interface has them, the scans in the KR files (.TXT, or .dat
 * for the enhanced files; see {@link GarmentDispenserUtil#getKRFileName(boolean)}).
 */
@Service
@Scope("prototype")
public class GDImporterInterfaceKannegiesser extends GDImporterInterfaceABSStandard {

	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		// Set after super.postConstruct(), so type 2 is the type kept whatever the base setup
		// assigns.
		type = 2;
	}

	@Override
	protected boolean isScanFile(String fileName) {
		// The name is upper-cased for ".TXT" and lower-cased for ".dat", so either extension
		// matches in any letter case.
		return fileName.toUpperCase().endsWith(".TXT") || fileName.toLowerCase().endsWith(".dat");
	}
}
