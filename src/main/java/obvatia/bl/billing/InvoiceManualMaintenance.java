package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Debtor;
import obvatia.bl.customer.CustomerInvLineTypeTaxDef;
import obvatia.bl.invgen.line.InvoiceLineTaxGenerator;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.billing.IPDInvoiceLine;
import obvatia.dal.billing.IPDInvoiceLineTax;
import obvatia.dal.billing.IPDPlantInvoiceLineType;
import obvatia.dal.billing.IPDTaxGroup;
import obvatia.dal.customer.IPDCustomerInvLineTypeTaxDef;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Fills in and taxes the invoices and invoice lines made by hand rather than by the invoice
 * generator, such as the test invoice of a lost customer or the invoices imported untaxed from the
 * ERP system: it reads the invoice line types of the plant and the tax groups of the customer, and
 * keeps the taxes of the lines and the tax line (line type 18) of each tax group on the invoice.
 */
@Service
@Scope("prototype")
public class InvoiceManualMaintenance implements MethodObject {

	/** The type of the invoice lines that hold the tax of one tax group of an invoice. */
	private static final int TAX_LINE_TYPE = 18;

	private IPDPlantInvoiceLineType pdPlantInvoiceLineType;

	private IPDCustomerInvLineTypeTaxDef pdCustomerInvLineTypeTaxDef;

	private IPDInvoiceLine pdInvoiceLine;

	private IPDInvoiceLineTax pdInvoiceLineTax;

	private IPDTaxGroup pdTaxGroup;

	/** The invoice line types of the current plant by ID. */
	private final Map<Long, InvoiceLineType> invoiceLineTypes = new HashMap<>();

	/** The tax groups of the customer by invoice line type ID. */
	private final Map<Long, TaxGroup> customerTaxGroups = new HashMap<>();

	/**
	 * The customer whose tax groups are loaded. 0 or below means none. fillManualInvoiceHeaderInfo
	 * reloads the groups only when an invoice's customer differs from this one.
	 */
	private long customerID = -1;

	/**
	 * Reads the invoice line types of the current plant.
	 */
	public void refreshDBInfoForManualIH() throws ServerArchipelException {
		// With -1 no customer tax groups are read, so lines filled afterwards get no tax group
		// until the header of a customer is filled.
		refreshDBInfoForManualIH(-1);
	}

	/**
	 * Reads the invoice line types of the current plant and the tax groups the customer is taxed
	 * with per line type.
	 */
	public void refreshDBInfoForManualIH(long customerID) throws ServerArchipelException {
		// Cleared first, so types of a plant read before do not remain.
		invoiceLineTypes.clear();
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("plant", 1, getCurrentPlant().getID(), 9);
		List<?> plantTypes = pdPlantInvoiceLineType.getCollection(sc);
		if (plantTypes != null) {
			for (Object plantType : plantTypes) {
				InvoiceLineType type = ((PlantInvoiceLineType) plantType).getInvoiceLineType();
				// A type linked more than once to the plant is kept once, by its ID.
				invoiceLineTypes.put(type.getID(), type);
			}
		}
		loadCustomerTaxGroups(customerID);
	}

	private void loadCustomerTaxGroups(long customerID) throws ServerArchipelException {
		// The ID is recorded before the check, so a customer of 0 or below also counts as the
		// loaded one.
		this.customerID = customerID;
		customerTaxGroups.clear();
		if (customerID <= 0) {
			return;
		}
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer", 1, customerID, 9);
		List<?> definitions = pdCustomerInvLineTypeTaxDef.getCollection(sc);
		if (definitions != null) {
			for (Object definition : definitions) {
				CustomerInvLineTypeTaxDef taxDef = (CustomerInvLineTypeTaxDef) definition;
				// With two definitions for one line type, the last one read wins.
				customerTaxGroups.put(taxDef.getInvoiceLineType().getID(), taxDef.getTaxGroup());
			}
		}
	}

	/**
	 * Fills the invoice header of its customer: the debtor billed, the currency, the addresses and
	 * the business unit that invoices (the customer's default, else the current one).
	 */
	public void fillManualInvoiceHeaderInfo(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		Customer customer = invoiceHeader.getCustomer();
		// A customer without a debtor is billed itself. The Debtor set on the header then has the
		// customer's own ID.
		Customer debtor = customer.getDebtor() != null ? customer.getDebtor() : customer;
		invoiceHeader.setDebtor(customer.getDebtor() != null ? customer.getDebtor() : new Debtor(customer.getID()));
		invoiceHeader.setBillToCustomer(debtor);
		invoiceHeader.setCurrency(customer.getCurrency());
		invoiceHeader.setAddress(debtor.getInvoiceAddress());
		invoiceHeader.setDeliveryAddress(customer.getVisitAddress());
		invoiceHeader.setInvoiceBusinessUnit(customer.getDefaultInvoiceBU() != null ? customer.getDefaultInvoiceBU() : getCurrentBusinessUnit());
		// Only the customer tax groups are reread here, and only on a change of customer. The
		// plant's line types stay as read.
		if (customer.getID() != customerID) {
			loadCustomerTaxGroups(customer.getID());
		}
	}

	/**
	 * Fills a various line of its line type: code, description, tax type and turnover group of the
	 * type, the customer's tax group for the type and the processing business unit.
	 */
	public void fillManualMiscellaneousInvoiceLineInfo(InvoiceLineVarious invoiceLine, BusinessUnit processingBusinessUnit) {
		InvoiceLineType type = lineType(invoiceLine);
		invoiceLine.setInvoiceLineType(type);
		invoiceLine.setCode(type.getCode());
		invoiceLine.setDescription(type.getDescription());
		invoiceLine.setTaxType(type.getTaxType());
		invoiceLine.setTurnoverGroup(type.getTurnoverGroup());
		// Null when the customer has no tax group for this type or no customer was loaded.
		invoiceLine.setTaxGroup(customerTaxGroups.get(type.getID()));
		invoiceLine.setProcessingBusinessUnit(processingBusinessUnit);
	}

	private InvoiceLineType lineType(InvoiceLine invoiceLine) {
		// The line must have a line type. The plant's type with the same ID is preferred, and a
		// type the plant lacks falls back to the line's own object.
		return invoiceLineTypes.getOrDefault(invoiceLine.getInvoiceLineType().getID(), invoiceLine.getInvoiceLineType());
	}

	/**
	 * @return true when the current plant has the invoice line type of the tax lines
	 */
	public boolean isTaxInvoiceLineTypeDefinedForPlant() {
		return taxLineType() != null;
	}

	private InvoiceLineType taxLineType() {
		// If several plant types have number 18, whichever the HashMap yields first is used, so
		// the choice is not fixed.
		return invoiceLineTypes.values().stream().filter(type -> type.getType() == TAX_LINE_TYPE).findFirst().orElse(null);
	}

	/**
	 * Taxes a stored line: without a tax group it gets the customer's one for its line type. With
	 * recalculateTaxes its taxes per jurisdiction layer are made anew from the tax rates of the
	 * customer's state, city and county; with updateTaxLines the tax line of its tax group on the
	 * invoice is set to the tax of all lines of that group.
	 */
	public void createOrUpdateTaxGroupLines(InvoiceLine invoiceLine, boolean recalculateTaxes, boolean updateTaxLines) throws ServerArchipelException {
		InvoiceHeader invoiceHeader = invoiceLine.getInvoiceHeader();
		invoiceLine.setInvoiceLineType(lineType(invoiceLine));
		if (invoiceLine.getTaxGroup() == null) {
			invoiceLine.setTaxGroup(customerTaxGroups.get(invoiceLine.getInvoiceLineType().getID()));
		}
		if (recalculateTaxes) {
			// Old taxes are deleted before new ones are created, so a rerun does not double them.
			// A customer without states gets no taxes but still loses the old ones.
			pdInvoiceLineTax.deleteTaxesForInvoiceLine(invoiceLine.getID());
			List<InvoiceLineTax> taxes = invoiceHeader.getCustomer().getStates() == null ? Collections.emptyList()
					: getBean(InvoiceLineTaxGenerator.class).createUSTaxes(invoiceHeader, Collections.emptyList(), invoiceLine);
			for (InvoiceLineTax tax : taxes) {
				pdInvoiceLineTax.create(tax);
			}
		}
		// updateTaxLine needs both the tax group and the plant's tax line type, so without either
		// the tax line is left alone.
		if (updateTaxLines && invoiceLine.getTaxGroup() != null && taxLineType() != null) {
			updateTaxLine(invoiceHeader, invoiceLine.getTaxGroup());
		}
	}

	/**
	 * Sets the tax line of the tax group on the invoice to the tax of the lines of the group; a
	 * missing tax line is added after the last line of the invoice.
	 */
	private void updateTaxLine(InvoiceHeader invoiceHeader, TaxGroup taxGroup) throws ServerArchipelException {
		// The code selects both the taxed lines and the tax line, so a group without one is loaded
		// first.
		if (taxGroup.getCode() == null) {
			pdTaxGroup.loadInfo(taxGroup);
		}
		double tax = pdInvoiceLineTax.getTotalInvoiceLinesTaxAmountForEU(invoiceHeader.getID(), taxGroup.getCode());
		InvoiceLineType taxLineType = taxLineType();
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("invoiceHeader", 1, invoiceHeader.getID(), 9);
		sc.addCondition("invoiceLineType", 1, taxLineType.getID(), 9);
		sc.addCondition("code", 1, taxGroup.getCode(), 9);
		List<InvoiceLine> found = pdInvoiceLine.getCollection(sc);
		// Only the first matching tax line is updated. It is set even for a tax of 0, so an
		// existing line is zeroed, not removed.
		InvoiceLine taxLine = found != null && !found.isEmpty() ? found.get(0) : null;
		if (taxLine != null) {
			taxLine.setPrice(tax);
			taxLine.setAmount(tax);
			pdInvoiceLine.store(taxLine);
			return;
		}
		if (tax == 0) {
			return;
		}
		if (invoiceHeader.getInvoiceLines() == null) {
			invoiceHeader.setInvoiceLines(new ArrayList<>());
		}
		int lastLineNumber = 0;
		for (Object line : invoiceHeader.getInvoiceLines()) {
			lastLineNumber = Math.max(lastLineNumber, ((InvoiceLine) line).getLineNumber());
		}
		InvoiceLineVarious newTaxLine = new InvoiceLineVarious();
		newTaxLine.setInvoiceHeader(invoiceHeader);
		newTaxLine.setInvoiceLineType(taxLineType);
		newTaxLine.setCode(taxGroup.getCode());
		newTaxLine.setDescription(taxGroup.getDescription());
		newTaxLine.setBilledQty(1);
		newTaxLine.setPrice(tax);
		newTaxLine.setAmount(tax);
		newTaxLine.setTaxGroup(taxGroup);
		newTaxLine.setTaxType(taxLineType.getTaxType());
		newTaxLine.setProcessingBusinessUnit(invoiceHeader.getInvoiceBusinessUnit());
		newTaxLine.setLineNumber(lastLineNumber + 1);
		pdInvoiceLine.create(newTaxLine);
		// Added to the header's list as well, so a later call for another tax group numbers its
		// line after this one.
		invoiceHeader.getInvoiceLines().add(newTaxLine);
	}
}
