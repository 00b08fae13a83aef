package obvatia.bl.delivery;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.delivery.IPDInternetOrder;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Imports the stock counts made with the EasyMobiDik hand-held: each file in the import folder of
 * the plant (system setting EASYMOBIDIKIMPORTFOLDER) holds lines "customer number; department
 * number; distribution point number; product code; size code; finishing method code; counted
 * quantity; count date (yyyyMMdd)". Each count becomes the quantity of the stock count line of the
 * internet order of the distribution point for the count date (generated when missing); a file read
 * is renamed to .old.
 */
@Service
@Scope("prototype")
public class EasyMobiDikImportExport implements MethodObject {

	private static final String SETTING_IMPORT_FOLDER = "EASYMOBIDIKIMPORTFOLDER";

	private static final int FIELDS = 8;

	/** Type of a stock count line of an internet order. */
	private static final int TYPE_STOCK_COUNT = 1;

	private IPDInternetOrder pdInternetOrder;

	public void importStockCountsFromEasyMobiDik(PlantProcess plantprocess) throws Exception {
		ScheduledProcessLogFile log = new ScheduledProcessLogFile(plantprocess, "");
		try {
			String folder = getStringSettingValue(plantprocess.getPlant(), SETTING_IMPORT_FOLDER).trim();
			// The filter skips files already renamed to .old, so a rerun reads only new files. An
			// empty setting, or a folder that cannot be listed, leaves files null.
			File[] files = folder.isEmpty() ? null : new File(folder).listFiles((dir, name) -> !name.toLowerCase().endsWith(".old"));
			if (files == null) {
				log.addMessageLinePlusNewLine("No import folder " + folder + " (system setting " + SETTING_IMPORT_FOLDER + ")");
				// The log records the reason first, and the finally block still ends the log.
				throw new ServerArchipelException("No EasyMobiDik import folder: " + folder);
			}
			// Files are sorted by path name, so they are read in the same order on every run.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile()) {
					importFile(file, log);
				}
			}
		} finally {
			log.end();
		}
	}

	private void importFile(File file, ScheduledProcessLogFile log) throws Exception {
		log.addMessageLinePlusNewLine("Import file " + file);
		// Holds one loaded order per ID, in order of first use. Several lines for the same
		// distribution point and date then update one object, which is stored once.
		Map<Long, InternetOrder> orders = new LinkedHashMap<>();
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		int imported = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.isEmpty()) {
				continue;
			}
			// Limit -1 keeps trailing empty fields, so the field count stays right for a line
			// ending in ';'. Fields past the eighth are ignored.
			String[] fields = line.split(";", -1);
			try {
				if (fields.length < FIELDS) {
					throw new IllegalArgumentException(FIELDS + " fields expected");
				}
				Date countDate = ABSDateUtils.fromLongToDate(Long.parseLong(fields[7].trim()));
				// Gives the order of the distribution point for the count date, generating it when
				// missing. A result of 0 or less means the numbers match no distribution point.
				long orderID = pdInternetOrder.generateInternetOrder(Long.parseLong(fields[0].trim()), Long.parseLong(fields[1].trim()),
						Long.parseLong(fields[2].trim()), countDate);
				if (orderID <= 0) {
					throw new IllegalArgumentException("distribution point not found");
				}
				InternetOrder order = orders.get(orderID);
				if (order == null) {
					order = new InternetOrder(orderID);
					pdInternetOrder.load(order);
					orders.put(orderID, order);
				}
				setCount(order, fields[3].trim(), fields[4].trim(), fields[5].trim(), Integer.parseInt(fields[6].trim()));
				imported++;
			} catch (IllegalArgumentException | ServerArchipelException ex) {
				log.addMessageLinePlusNewLine("\tLine " + (i + 1) + " not imported (" + ex.getMessage() + "): " + line);
			}
		}
		// Orders are stored only after every line is read. The file is renamed only after all
		// stores succeed.
		for (InternetOrder order : orders.values()) {
			pdInternetOrder.store(order);
		}
		log.addMessageLinePlusNewLine("\t" + imported + " counts imported into " + orders.size() + " internet orders");
		// REPLACE_EXISTING overwrites an .old file of the same name left by an earlier import.
		Files.move(file.toPath(), new File(file.getPath() + ".old").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Sets the counted quantity on the stock count line of the product, size and finishing method
	 * (by their codes) of the order, adding the line when the order has none.
	 */
	private void setCount(InternetOrder order, String productCode, String sizeCode, String finishingMethodCode, int quantity)
			throws ServerArchipelException {
		// A loaded order may have no list yet; one is created so a new line can be added.
		if (order.getInternetOrderLines() == null) {
			order.setInternetOrderLines(new ArrayList<>());
		}
		// The count replaces the quantity rather than adding to it. When the file has the same
		// item twice for one order, the later line wins.
		for (InternetOrderLine line : order.getInternetOrderLines()) {
			if (line.getType() == TYPE_STOCK_COUNT && productCode.equals(line.getProduct().getCode()) && sizeCode.equals(line.getSizeDefinition().getCode())
					&& finishingMethodCode.equals(line.getFinishingMethod().getCode())) {
				line.setQuantity(quantity);
				return;
			}
		}
		InternetOrderLine line = new InternetOrderLine();
		line.setProduct(new Product(HelperService.getIDByCode("PRODUCT", "CODE", "PRODUCT_ID", productCode)));
		line.setSizeDefinition(new SizeDefinition(HelperService.getIDByCode("SIZEDEFINITION", "CODE", "SIZEDEFINITION_ID", sizeCode)));
		line.setFinishingMethod(new FinishingMethod(HelperService.getIDByCode("FINISHINGMETHOD", "CODE", "FINISHINGMETHOD_ID", finishingMethodCode)));
		line.setType(TYPE_STOCK_COUNT);
		line.setQuantity(quantity);
		order.getInternetOrderLines().add(line);
	}
}
