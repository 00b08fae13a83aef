package obvatia.bl.garment;

import obvatia.exceptions.ServerArchipelException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The import of the LCT garment dispenser interface (type 1): the answers and the scans of the
 * dispensers as the ABS standard interface has them, the scans in the files named lctscans_*.csv.
 */
@Service
@Scope("prototype")
public class GDImporterInterfaceLCT extends GDImporterInterfaceABSStandard {

	private static final String FILE_SCANS_PREFIX_LCT = "lctscans_";

	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		// Set after super.postConstruct(), so type 1 is the type kept.
		type = 1;
	}

	@Override
	protected boolean isScanFile(String fileName) {
		// Both tests run on the lower-cased name, so "LCTSCANS_1.CSV" is a scan file too.
		return fileName.toLowerCase().startsWith(FILE_SCANS_PREFIX_LCT) && fileName.toLowerCase().endsWith(".csv");
	}
}
