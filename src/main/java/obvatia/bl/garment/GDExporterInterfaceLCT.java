package obvatia.bl.garment;

import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSStringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The export of the LCT garment dispenser interface (type 1), in the fixed layout of the LCT
 * files TRANSSC(number of the export).ASC: a line with the sender, a line with the day and month
 * of the export and the number of transactions, then a line for each transaction: its ID (15
 * characters), the primary ID of the garment or else the wearer number (15) and the product code
 * (6).
 */
@Service
@Scope("prototype")
public class GDExporterInterfaceLCT extends GDExporter {

	@Override
	@PostConstruct
	void postConstruct() throws ServerArchipelException {
		super.postConstruct();
		// Set after the base setup; the LCT files are the only ones here with a header.
		type = 1;
	}

	@Override
	protected String getFileName(Customer customer, int fileID) {
		// Export number 42 gives TRANSSC42.ASC.
		return "TRANSSC" + fileID + ".ASC";
	}

	@Override
	protected String getHeader(Customer customer, List<ExportLine> lines) {
		// The first line is "KLM" padded to 12 and then 24 padding. The second is day and month
		// (ddMM), "0000", the number of transactions in 4 and then 24 padding. Each line ends in
		// CR LF.
		return ABSStringUtils.getFixLengthString("KLM", 12) + ABSStringUtils.getFixLengthString(null, 24) + CRLF
				+ new SimpleDateFormat("ddMM").format(new java.util.Date()) + "0000" + ABSStringUtils.getFixLengthString(String.valueOf(lines.size()), 4)
				+ ABSStringUtils.getFixLengthString(null, 24) + CRLF;
	}

	@Override
	protected String formatLine(ExportLine line) {
		// Uses the primary ID of the garment, else a wearer number above 0, else nothing.
		String garment = !line.primaryID.isEmpty() ? line.primaryID : line.wearerNumber > 0 ? String.valueOf(line.wearerNumber) : "";
		// No separators: the fields are 15, 15 and 6 characters wide, 36 in all.
		return ABSStringUtils.getFixLengthString(String.valueOf(line.transaction.getID()), 15) + ABSStringUtils.getFixLengthString(garment, 15)
				+ ABSStringUtils.getFixLengthString(line.productCode, 6);
	}
}
