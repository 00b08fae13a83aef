package obvatia.bl.invgen.line;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineTax;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.billing.States;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.CustomerInvLineTypeTaxDef;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.cust.InvoiceSettingAndModulesReader;
import obvatia.dal.billing.IPDPlantInvoiceLineType;
import obvatia.dal.billing.IPDTaxDefinition;
import obvatia.dal.billing.IPDTaxGroup;
import obvatia.dal.customer.IPDCustomerInvLineTypeTaxDef;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Taxes the lines of a generated invoice and keeps one tax line (line type 18) per tax group on
 * it, and finds the tax groups a customer is taxed with per invoice line type.
 */
@Service
@Scope("prototype")
public class InvoiceLineTaxes implements MethodObject {

	/** The type of the invoice lines that hold the tax of one tax group of an invoice. */
	private static final int TAX_LINE_TYPE = 18;

	private IPDCustomerInvLineTypeTaxDef pdCustomerInvLineTypeTaxDef;
	private IPDPlantInvoiceLineType pdPlantInvoiceLineType;
	private IPDTaxDefinition pdTaxDefinition;
	private IPDTaxGroup pdTaxGroup;

	/** The invoice line types of the current plant by ID, read once. */
	private Map<Long, InvoiceLineType> plantLineTypes;

	/**
	 * Taxes the extended lines with a tax group: in the US per state, city and county of the
	 * customer (the state tax of the groups its state suppresses left out), elsewhere at the rate of
	 * the customer's state for the tax type of the line. The tax of each group goes on its tax line
	 * when the plant has the tax line type.
	 */
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		States states = invoiceHeader.getCustomer().getStates();
		// Without lines or a customer state nothing is taxed, and tax lines already on the invoice
		// keep their amounts.
		if (invoiceHeader.getInvoiceLines() == null || states == null) {
			return;
		}
		boolean us = getBean(InvoiceSettingAndModulesReader.class).isDeliveryDaysUS();
		InvoiceLineTaxGenerator generator = getBean(InvoiceLineTaxGenerator.class);
		// Suppressed groups are read only for the US.
		List<TaxGroup> suppressed = us ? pdTaxDefinition.getTaxGroupsToSuppress(states) : Collections.emptyList();
		int decimals = invoiceHeader.getCurrency().getInvoiceAmountDecimals();
		// A linked map makes new tax lines follow the order in which groups are first met. Groups
		// merge only where TaxGroup.equals treats them as one.
		Map<TaxGroup, Double> taxPerGroup = new LinkedHashMap<>();
		List<InvoiceLine> taxLines = new ArrayList<>();
		for (Object o : invoiceHeader.getInvoiceLines()) {
			InvoiceLine line = (InvoiceLine) o;
			if (line.getInvoiceLineType() == null) {
				continue;
			}
			// Existing tax lines are not taxed themselves. They are reused below, so a rerun
			// updates them instead of adding another.
			if (line.getInvoiceLineType().getType() == TAX_LINE_TYPE) {
				taxLines.add(line);
				continue;
			}
			// Lines without a tax group add to no tax line.
			if (line.getTaxGroup() == null) {
				continue;
			}
			List<InvoiceLineTax> taxes = us ? generator.createUSTaxes(invoiceHeader, suppressed, line)
					: generator.createEUTaxes(states.getActiveTaxRateValue(line.getInvoiceLineType().getTaxType(), invoiceHeader.getInvoiceDate()), decimals,
							line);
			for (InvoiceLineTax tax : taxes) {
				// Every tax of the line is summed under the line's own group.
				taxPerGroup.merge(line.getTaxGroup(), tax.getAmount(), Double::sum);
			}
		}
		InvoiceLineType taxLineType = getTaxLineType();
		// Without the tax line type in the plant, the taxes are worked out but no tax line is
		// written or updated.
		if (taxLineType == null) {
			return;
		}
		// New tax lines are numbered after the highest line number: a highest of 7 gives 8, then
		// 9.
		int lineNumber = 0;
		for (Object o : invoiceHeader.getInvoiceLines()) {
			lineNumber = Math.max(lineNumber, ((InvoiceLine) o).getLineNumber());
		}
		// Only groups with taxed lines are visited; a tax line of any other group keeps its
		// amount.
		for (Map.Entry<TaxGroup, Double> entry : taxPerGroup.entrySet()) {
			TaxGroup taxGroup = entry.getKey();
			// The code is needed to match the existing tax line.
			if (taxGroup.getCode() == null) {
				pdTaxGroup.loadInfo(taxGroup);
			}
			// Each group is rounded once, after summing: 0.004 + 0.004 gives 0.01, not 0.00 +
			// 0.00.
			double tax = ABSNumberUtils.round(entry.getValue(), decimals);
			// Matched on the code alone; the first matching tax line wins.
			InvoiceLine taxLine = taxLines.stream().filter(l -> taxGroup.getCode().equals(l.getCode())).findFirst().orElse(null);
			if (taxLine == null) {
				// No new line is made for zero tax, but an existing tax line is set to 0.
				if (tax == 0) {
					continue;
				}
				InvoiceLineVarious newLine = new InvoiceLineVarious();
				newLine.setInvoiceHeader(invoiceHeader);
				newLine.setInvoiceLineType(taxLineType);
				newLine.setTaxType(taxLineType.getTaxType());
				newLine.setCode(taxGroup.getCode());
				newLine.setDescription(taxGroup.getDescription());
				newLine.setBilledQty(1);
				newLine.setTaxGroup(taxGroup);
				newLine.setExtend(true);
				newLine.setProcessingBusinessUnit(invoiceHeader.getInvoiceBusinessUnit());
				newLine.setLineNumber(++lineNumber);
				invoiceHeader.getInvoiceLines().add(newLine);
				taxLine = newLine;
			}
			taxLine.setPrice(tax);
			taxLine.setAmount(tax);
		}
	}

	/**
	 * The tax groups of the customer by invoice line type number. lineTypesByID maps the IDs of
	 * the line types to the types (null: the line types of the plant); with forCountry the groups
	 * are those of the same code in the country, where the country has one.
	 */
	public HashMap<Integer, TaxGroup> getTaxGroupPerInvoiceLineType(AbstractCustomerInvoiceGenerator<?> custInvGen, Map<Long, InvoiceLineType> lineTypesByID,
			long customerID, long countryID, boolean forCountry) throws ServerArchipelException {
		Map<Long, InvoiceLineType> lineTypes = lineTypesByID != null ? lineTypesByID : getPlantLineTypes();
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer", 1, Long.valueOf(customerID), 9);
		HashMap<Integer, TaxGroup> taxGroups = new HashMap<>();
		List<?> definitions = pdCustomerInvLineTypeTaxDef.getCollection(sc);
		// A null result gives an empty map.
		if (definitions == null) {
			return taxGroups;
		}
		for (Object o : definitions) {
			CustomerInvLineTypeTaxDef definition = (CustomerInvLineTypeTaxDef) o;
			// Definitions whose line type is missing from the map, or which have no tax group, are
			// skipped.
			InvoiceLineType lineType = definition.getInvoiceLineType() == null ? null : lineTypes.get(definition.getInvoiceLineType().getID());
			if (lineType == null || definition.getTaxGroup() == null) {
				continue;
			}
			TaxGroup taxGroup = definition.getTaxGroup();
			// Without a country, or without a group of that code in it, the customer's own group
			// stays.
			if (forCountry && countryID > 0) {
				TaxGroup countryGroup = pdTaxGroup.getTaxGroupForCode(taxGroup.getCode(), countryID);
				if (countryGroup != null) {
					taxGroup = countryGroup;
				}
			}
			// Keyed by line type number; a later definition of the same number replaces an earlier
			// one.
			taxGroups.put(lineType.getType(), taxGroup);
		}
		if (custInvGen != null) {
			custInvGen.writeDebugMessage(4, "Tax groups per invoice line type of customer " + customerID + ": " + taxGroups.size());
		}
		return taxGroups;
	}

	private InvoiceLineType getTaxLineType() throws ServerArchipelException {
		// With more than one type 18 in the plant, which one is found depends on HashMap order.
		return getPlantLineTypes().values().stream().filter(type -> type.getType() == TAX_LINE_TYPE).findFirst().orElse(null);
	}

	private Map<Long, InvoiceLineType> getPlantLineTypes() throws ServerArchipelException {
		// Read once per instance; an empty result is kept too and not read again.
		if (plantLineTypes == null) {
			plantLineTypes = new HashMap<>();
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("plant", 1, Long.valueOf(getCurrentPlant().getID()), 9);
			List<?> types = pdPlantInvoiceLineType.getCollection(sc);
			if (types != null) {
				for (Object o : types) {
					InvoiceLineType type = ((PlantInvoiceLineType) o).getInvoiceLineType();
					// A repeated ID keeps the last type read.
					plantLineTypes.put(type.getID(), type);
				}
			}
		}
		return plantLineTypes;
	}
}
