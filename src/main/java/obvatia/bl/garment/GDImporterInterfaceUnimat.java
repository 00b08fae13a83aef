package obvatia.bl.garment;

import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The import of the Unimat garment dispenser interface (type 3): the answers of the dispensers as
 * the ABS standard interface has them; the scans in the files unimat*.txt, one scan a line with the
 * fields of the ABS standard scan files, each in double quotes and separated by commas.
 */
@Service
@Scope("prototype")
public class GDImporterInterfaceUnimat extends GDImporterInterfaceABSStandard {

	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		// Set after super.postConstruct(); the check-in subclass sets its own type again after
		// this.
		type = 3;
	}

	@Override
	protected boolean isScanFile(String fileName) {
		return fileName.toLowerCase().startsWith("unimat") && fileName.toLowerCase().endsWith(".txt");
	}

	/**
	 * The fields of a Unimat line: the texts between the quotes of each field.
	 */
	protected List<String> getUnimatFields(String line) {
		List<String> fields = new ArrayList<>();
		// The added commas give the first field a delimiter before it and make the closing quote
		// of the last field end in "\",". For example, "a","b" becomes ,"a","b", and the loop
		// finds the quote-commas at 3 and 7, which gives two fields. An empty line gives no
		// fields.
		String text = "," + line.trim() + ",";
		int previous = 0;
		// The search starts past the comma that ended the previous field. A quote followed by a
		// comma inside a field also ends that field.
		int next = text.indexOf("\",", previous + 1);
		// indexOf gives -1 when no quote-comma is left, which ends the loop.
		while (next > 0) {
			fields.add(GarmentDispenserUtil.getStrUnimat(previous, next + 1, text));
			previous = next + 1;
			next = text.indexOf("\",", previous + 1);
		}
		return fields;
	}

	@Override
	protected DispenserScan parseScanLine(String line) {
		return parseScanFields(getUnimatFields(line).toArray(new String[0]));
	}
}
