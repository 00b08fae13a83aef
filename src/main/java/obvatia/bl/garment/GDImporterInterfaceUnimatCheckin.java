package obvatia.bl.garment;

import obvatia.exceptions.ServerArchipelException;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The import of the Unimat check-in interface (type 4): the dispensers only take soiled garments
 * back; each line of the files unimat*.txt checks a garment in ("primary or secondary ID", "date",
 * and optionally "wearer number" and "flag code", in Unimat notation), booked as a soil scan.
 */
@Service
@Scope("prototype")
public class GDImporterInterfaceUnimatCheckin extends GDImporterInterfaceUnimat {

	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		// Set after super.postConstruct(), which sets type 3, so type 4 is the type kept.
		type = 4;
	}

	@Override
	protected DispenserScan parseScanLine(String line) {
		List<String> fields = getUnimatFields(line);
		// Every check-in line is booked as a soil scan. The code goes in front so that the Unimat
		// fields follow it in the positions parseScanFields reads.
		fields.add(0, CODE_SOIL);
		return parseScanFields(fields.toArray(new String[0]));
	}
}
