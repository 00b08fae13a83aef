package obvatia.bl.invgen.line;

import obvatia.bl.DescriptionObject;
import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.billing.CustomerSpecialCharge;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.cust.InvoiceSettingAndModulesReader;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.ClientCategoryInventory;
import obvatia.bl.pwb.InventoryCategory;
import obvatia.bl.pwb.InventoryCategoryProduct;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDProductGroup;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.dal.pwb.IPDClientCategoryInventory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Helpers shared by the invoice line generators: descriptions in the language of the customer,
 * tax groups, special charges, checks of line data and of lines already on the invoice.
 */
@Service
@Scope("prototype")
public class InvoiceLineUtilityBean implements MethodObject {

	/** The invoice line type of the insurance and budget protection lines. */
	private static final int INSURANCE_LINE_TYPE = 11;

	private IPDProduct pdProduct;
	private IPDProductGroup pdProductGroup;
	private IPDSizeDefinition pdSizeDefinition;
	private IPDCustomer pdCustomer;
	private IPDClientCategoryInventory pdClientCategoryInventory;

	/** Tax groups of products by product ID, read once per generator run. */
	private final Map<Long, TaxGroup> productTaxGroups = new HashMap<>();

	/** Tax groups of customers by invoice line type, by customer ID, read once per generator run. */
	private final Map<Long, HashMap<Integer, TaxGroup>> lineTypeTaxGroups = new HashMap<>();

	/**
	 * Adds the amount of the line to the amounts the special charges are calculated over; lines
	 * that are not extended count only while settlement is active.
	 */
	public void addSpecialChargesToInvLine(InvoiceLine invLine, List<SpecialCharge> specialCharges, Map<SpecialCharge, Double> custSpecChargeAmounts,
			boolean settlementActive) {
		// Nothing is added for null arguments, or for a line that is not extended while settlement
		// is inactive.
		if (invLine == null || specialCharges == null || custSpecChargeAmounts == null || (!invLine.isExtend() && !settlementActive)) {
			return;
		}
		for (SpecialCharge specialCharge : specialCharges) {
			if (specialCharge == null) {
				continue;
			}
			SpecialCharge key = specialCharge;
			// An existing key with the same ID is reused. A different SpecialCharge object of the
			// same charge then adds to its total instead of making a second entry.
			for (SpecialCharge existing : custSpecChargeAmounts.keySet()) {
				if (existing.getID() == specialCharge.getID()) {
					key = existing;
					break;
				}
			}
			// The whole line amount goes to every charge listed; a charge listed twice gets it
			// twice.
			custSpecChargeAmounts.merge(key, invLine.getAmount(), Double::sum);
		}
	}

	/**
	 * Whether a line can be made for the product: a missing price (-999) is logged when there is a
	 * quantity to bill and gives false.
	 */
	public boolean checkInvoiceLineData(AbstractCustomerInvoiceGenerator<?> custInvGen, Product product, SizeDefinition sizeDefinition,
			FinishingMethod finishingMethod, double price, double quantity, String lineName, long customerNumber) {
		// -999 marks a missing price; any other value passes, 0 and negatives included.
		if (price != -999) {
			return true;
		}
		// A missing price with zero quantity gives false without a warning.
		if (quantity != 0) {
			custInvGen.writeWarningLOG("\t\t\tCustomer " + customerNumber + ": no " + lineName + " price for product "
					+ (product == null ? "-" : product.getCode()) + ", size " + (sizeDefinition == null ? "-" : sizeDefinition.getCode())
					+ ", finishing method " + (finishingMethod == null ? "-" : finishingMethod.getCode()) + ". Quantity = " + quantity);
		}
		return false;
	}

	/**
	 * Whether a weighing line is made: a zero weight only with zero lines; a missing price is
	 * logged and the line is billed at 0.
	 */
	public boolean checkInvoiceLineData(AbstractCustomerInvoiceGenerator<?> custInvGen, WeighingCategory weighingCategory, double price,
			double billedQty, boolean zeroLines) {
		// A zero weight gives a line only when zero lines are wanted.
		if (billedQty == 0 && !zeroLines) {
			return false;
		}
		// A missing price still gives true; only the warning is logged.
		if (price == -999) {
			custInvGen.writeWarningLOG("\t\t\tNo price for weighing category " + weighingCategory.getCode() + ". Weight = " + billedQty);
		}
		return true;
	}

	/**
	 * Whether the invoice has a rent (1) or wash (2) line of the product, size and finishing
	 * method of the product list line already.
	 */
	public boolean existsWashOrRentLine(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader) {
		if (invoiceHeader.getInvoiceLines() == null) {
			return false;
		}
		for (Object line : invoiceHeader.getInvoiceLines()) {
			if (!(line instanceof InvoiceLineProduct)) {
				continue;
			}
			InvoiceLineProduct invLine = (InvoiceLineProduct) line;
			// A line without a type counts as type 0 and never matches.
			int type = invLine.getInvoiceLineType() == null ? 0 : invLine.getInvoiceLineType().getType();
			// Unlike lineBelongToPLPC there is no "*" here. A null size or finishing method on
			// either side never matches.
			if ((type == 1 || type == 2) && sameID(invLine.getProduct(), plpc.getProduct())
					&& sameID(invLine.getSizeDefinition(), plpc.getSizeDefinition())
					&& sameID(invLine.getFinishingMethod(), plpc.getFinishingMethod())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the descriptions of the product group when it has none yet.
	 */
	public void fillPGDescription(Customer customer, ProductGroup productGroup, InvoiceEntities invoiceEntities) throws ServerArchipelException {
		// Only stored groups (ID above 0) without descriptions are read; getAllDescriptions must
		// not return null.
		if (productGroup != null && productGroup.getID() > 0 && productGroup.getAllDescriptions().isEmpty()) {
			pdProductGroup.loadInfo(productGroup);
		}
	}

	/**
	 * The special charges of the list the customer has, as the customer's charges.
	 */
	public List<SpecialCharge> getApplicableCharges(Customer customer, List<?> charges) {
		List<SpecialCharge> applicable = new ArrayList<>();
		// A customer without special charges gets an empty list.
		if (charges == null || customer.getAllSpecialCharges() == null) {
			return applicable;
		}
		for (Object charge : charges) {
			// Every item of charges must be a SpecialCharge. The customer's own object is
			// returned, the first that matches by ID.
			long chargeID = ((SpecialCharge) charge).getID();
			for (CustomerSpecialCharge customerCharge : customer.getAllSpecialCharges()) {
				if (customerCharge.getSpecialCharge() != null && customerCharge.getSpecialCharge().getID() == chargeID) {
					applicable.add(customerCharge.getSpecialCharge());
					break;
				}
			}
		}
		return applicable;
	}

	/**
	 * The subtype and description of an insurance or budget protection line (line type 11): the
	 * subtype is the image care type when there is one, else the insurance type; the description is
	 * the one of the subtype in the language.
	 */
	public InfoForInsuranceLineDTO getInfoForInsurance(InvoiceEntities invoiceEntities, AbstractCustomerInvoiceGenerator<?> custInvGen, Language language,
			int insuranceType, int imageCare) throws ServerArchipelException {
		// The image care type wins when non-zero. A negative insurance type gives subtype 0:
		// imageCare 0 with insuranceType -1 gives 0.
		int subType = imageCare != 0 ? imageCare : Math.max(insuranceType, 0);
		String description = getInvLineSubTypeDescription(invoiceEntities.getInvoiceLineSubtypeDescriptionHS(INSURANCE_LINE_TYPE, subType), language,
				invoiceEntities);
		custInvGen.writeDebugMessage(4, "Insurance line subtype " + subType + ": " + description);
		return new InfoForInsuranceLineDTO(subType, description);
	}

	/**
	 * The description of the (first) subtype of the map in the language, else in the language of
	 * the plant, else its first one; "" without a subtype.
	 */
	public String getInvLineSubTypeDescription(Map<?, ?> subTypes, Language language, InvoiceEntities invoiceEntities) {
		if (subTypes == null || subTypes.isEmpty()) {
			return "";
		}
		// Only the first subtype in the map's iteration order is described.
		String description = descriptionIn((InvoiceLineSubType) subTypes.values().iterator().next(), language, invoiceEntities);
		return description == null ? "" : description;
	}

	/**
	 * The inventory category used for the invoicing option: with capped client invoices one linked
	 * to the client category, with a product one that holds the product.
	 */
	public InventoryCategory getInventoryCategory(List<?> inventoryCategories, long productID, long clientCategoryID,
			boolean cappedClientInvoice, int useForInvoicing) throws ServerArchipelException {
		if (inventoryCategories == null) {
			return null;
		}
		List<Long> linkedIDs = null;
		// Without capped client invoices or a client category, every category of the invoicing
		// option qualifies.
		if (cappedClientInvoice && clientCategoryID > 0) {
			linkedIDs = new ArrayList<>();
			for (ClientCategoryInventory link : pdClientCategoryInventory.loadAll(clientCategoryID)) {
				if (link.getInventoryCategory() != null) {
					linkedIDs.add(link.getInventoryCategory().getID());
				}
			}
		}
		for (Object o : inventoryCategories) {
			InventoryCategory category = (InventoryCategory) o;
			if (category.getUseForInvoicing() != useForInvoicing || (linkedIDs != null && !linkedIDs.contains(category.getID()))) {
				continue;
			}
			// Without a product, the first category of the option is returned, so the list order
			// decides.
			if (productID <= 0 || holdsProduct(category, productID)) {
				return category;
			}
		}
		return null;
	}

	/**
	 * The last day before the invoice date the customer is billed on: with US delivery days the
	 * last linen delivery day of the week before, else the date of the last invoice.
	 */
	public Date getLastCustomerBillingDate(InvoiceHeader invoiceHeader, InvoiceSettingAndModulesReader settingsAndModules) throws ServerArchipelException {
		Customer customer = invoiceHeader.getCustomer();
		if (!settingsAndModules.isDeliveryDaysUS()) {
			return pdCustomer.getLastInvoiceDate(customer.getID());
		}
		// Looks back one to seven days, not counting the invoice date itself, and gives null when
		// none of them is a linen billing day. An invoice on a Monday with linen on Friday gives
		// that Friday, three days before.
		for (int days = 1; days <= 7; days++) {
			Date date = ABSDateUtils.getDatePlusDays(invoiceHeader.getInvoiceDate(), -days);
			if (customer.isBilledLinenOnDate(date)) {
				return date;
			}
		}
		return null;
	}

	/**
	 * The tax group of a line of the customer. level 2: of the product (else of its product group);
	 * 3: of the weighing lines (line type 3); 4: of the invoice line type with the number id.
	 */
	public TaxGroup getTaxGroup(AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceEntities invoiceEntities, Customer customer, int level, long id)
			throws ServerArchipelException {
		TaxGroup taxGroup;
		if (level == 2) {
			taxGroup = productTaxGroups.get(id);
			// A null tax group is cached too, so a product without one is not read again.
			if (taxGroup == null && !productTaxGroups.containsKey(id)) {
				Product product = new Product(id);
				pdProduct.loadInfo(product);
				taxGroup = product.getTaxGroup();
				// The product group's tax group is used only when the product has none.
				if (taxGroup == null && product.getProductGroup() != null) {
					ProductGroup group = product.getProductGroup();
					pdProductGroup.loadInfo(group);
					taxGroup = group.getTaxGroup();
				}
				productTaxGroups.put(id, taxGroup);
			}
		} else {
			// Cached per customer for the life of this bean, from the plant's line types, with no
			// country replacement.
			HashMap<Integer, TaxGroup> perLineType = lineTypeTaxGroups.get(customer.getID());
			if (perLineType == null) {
				perLineType = Main.getBean(InvoiceLineTaxes.class).getTaxGroupPerInvoiceLineType(custInvGen, null, customer.getID(), -1, false);
				lineTypeTaxGroups.put(customer.getID(), perLineType);
			}
			// Level 3 always looks up line type 3. Any level other than 2 and 3 uses id as the
			// line type number, so level 4 with id 18 gives the group of line type 18.
			taxGroup = perLineType.get(level == 3 ? 3 : (int) id);
		}
		if (taxGroup == null) {
			custInvGen.writeDebugMessage(3, "No tax group for level " + level + ", ID " + id);
		}
		return taxGroup;
	}

	/**
	 * Whether the line of the product, size and finishing method is one of the product list line;
	 * the size and finishing method "*" of the product list line stand for all.
	 */
	public boolean lineBelongToPLPC(ProductListPerCustomer plpc, Product product, SizeDefinition sizeDefinition, FinishingMethod finishingMethod) {
		// "*" counts only on the product list line side; the product always has to match by ID.
		return sameID(plpc.getProduct(), product)
				&& (isAll(plpc.getSizeDefinition() == null ? null : plpc.getSizeDefinition().getCode()) || sameID(plpc.getSizeDefinition(), sizeDefinition))
				&& (isAll(plpc.getFinishingMethod() == null ? null : plpc.getFinishingMethod().getCode())
						|| sameID(plpc.getFinishingMethod(), finishingMethod));
	}

	/**
	 * Reads the code and descriptions of the product when they are not read yet.
	 */
	public void loadProductFromList(Product product) throws ServerArchipelException {
		// A null code is taken as not read yet.
		if (product != null && product.getCode() == null) {
			pdProduct.loadInfo(product);
		}
	}

	/**
	 * Reads the code and descriptions of the size when they are not read yet.
	 */
	public void loadSizeDefinitionFromList(SizeDefinition sizeDefinition) throws ServerArchipelException {
		if (sizeDefinition != null && sizeDefinition.getCode() == null) {
			pdSizeDefinition.loadInfo(sizeDefinition);
		}
	}

	/**
	 * Sets the description of the product to the one in the language (else of the plant).
	 */
	public void updateStrDescription(Product product, Language language, InvoiceEntities invoiceEntities) throws ServerArchipelException {
		loadProductFromList(product);
		String description = descriptionIn(product, language, invoiceEntities);
		// Without any description the product keeps its own.
		if (description != null) {
			product.setDescription(description);
		}
	}

	/**
	 * Sets the description of the size to the one in the language (else of the plant).
	 */
	public void updateStrDescription(SizeDefinition sizeDefinition, Language language, InvoiceEntities invoiceEntities) throws ServerArchipelException {
		loadSizeDefinitionFromList(sizeDefinition);
		String description = descriptionIn(sizeDefinition, language, invoiceEntities);
		if (description != null) {
			sizeDefinition.setDescription(description);
		}
	}

	/**
	 * Falls back from the language to the plant language, then to the first description; null when
	 * there is none.
	 */
	private static String descriptionIn(PersistentObjectDesc po, Language language, InvoiceEntities invoiceEntities) {
		DescriptionObject description = po.getDescription(language);
		if (description == null && invoiceEntities != null) {
			description = po.getDescription(invoiceEntities.getPlantLanguage());
		}
		if (description == null) {
			description = po.getFirstDescription();
		}
		return description == null ? null : description.getDescription();
	}

	private static boolean holdsProduct(InventoryCategory category, long productID) {
		if (category.getAllProducts() == null) {
			return false;
		}
		for (InventoryCategoryProduct product : category.getAllProducts()) {
			if (product.getProduct() != null && product.getProduct().getID() == productID) {
				return true;
			}
		}
		return false;
	}

	private static boolean isAll(String code) {
		return "*".equals(code);
	}

	private static boolean sameID(obvatia.bl.PersistentObject a, obvatia.bl.PersistentObject b) {
		// Two nulls are not the same; objects match by ID alone, whatever their classes.
		return a != null && b != null && a.getID() == b.getID();
	}
}
