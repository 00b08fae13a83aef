/*
 * Builds lease invoice lines of line type 22 for one customer's invoice from the SQLease entries
 * that the customer generator holds under SQLEASEITEMSLINES. doGenerateDirectLines makes one line
 * per entry through createSQLeaseLines, carrying the entry's price, a replacement price, special
 * charges, a running line number and any wearer employment. doGeneratePeriodicalLines instead
 * merges runs of consecutive entries with the same product, size and price into one line through
 * createLEASEInvoiceLine, gathering cost center and per process business unit activity data for
 * each run. Both paths work on base class fields such as custInvGen, invoiceEntities and the data
 * access beans, and both remove from the collection they iterate the entries they cannot bill.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.SQLease;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.costcenter.CostCenterInvoiceLineProcess;
import obvatia.bl.invgen.costcenter.CostCenterReportProcess;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes the container return a new instance on each lookup.
 */
@Service
@Scope("prototype")
public class InvoiceLineLease extends AbstractInvoiceLineGenerator{

	/**
	 * Passes 22, the same value both generate methods check with isInvoiceLineTypeDefined, and 0
	 * to the base class.
	 */
	InvoiceLineLease(){
		super(22, 0);
	}

	/**
	 * Does nothing unless line type 22 is defined and the SQLease collection holds entries;
	 * otherwise hands the entries to createSQLeaseLines with the customer's special charges stored
	 * under key 22.
	 */
	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {

		if(!custInvGen.isInvoiceLineTypeDefined(22)){
			return;
		}
		ArrayList<SQLease> sqLeaseItemsLines = (ArrayList<SQLease>)custInvGen.getInitialCollection(CustomerCollection.SQLEASEITEMSLINES);
		InvoiceEntities invoiceEntities = custInvGen.getInvoiceEntities();
		if(sqLeaseItemsLines != null && !sqLeaseItemsLines.isEmpty()){
			custInvGen.writeDebugMessage(2, "CREATE LEASE LINES ");
			createSQLeaseLines(invoiceHeader, sqLeaseItemsLines, (ArrayList)invoiceEntities.getInvLineTypeCustSpecCharges(invoiceHeader.getCustomer()).get(22));
		}


	}


	private void createSQLeaseLines(InvoiceHeader invoiceHeader, ArrayList sqLeaseLines,
									ArrayList specialCharges)
			throws ServerArchipelException {

		// Active price lists of kind 3 at the invoice date are loaded once before the loop and
		// reused for every entry's replacement price lookup.
		List<PriceListPerCustomer> replacementPriceLists =
				pdPrices.getAllActivePriceLists(invoiceHeader.getCustomer(),
						3, invoiceHeader.getInvoiceDate(), PriceListPerCustomer.class);


		custInvGen.writeDebugMessage(2, "Create sq lease lines");
		if (sqLeaseLines == null || sqLeaseLines.isEmpty()) {
			return;
		}
		// product, sizeDef and taxGroup carry over between iterations as a cache: descriptions and
		// the tax group are reloaded only when the ID differs from the previous entry's, so input
		// sorted by product and size saves repeated lookups.
		Product product = null;
		SizeDefinition sizeDef = null;
		String remark = "";
		TaxGroup taxGroup = null;
		double price = 0d;
		int billQty = 0;
		WearerEmployment wEmp = null;
		HashMap<SpecialCharge,Double> custSpecChargeAmounts = (HashMap<SpecialCharge, Double>) invoiceEntities.getCustSpecChargeAmounts(invoiceHeader.getCustomer());

		for (Iterator it = sqLeaseLines.iterator(); it.hasNext(); ) {
			SQLease sqLease = (SQLease) it.next();
			custInvGen.writeDebugMessage(3, "Price=" + sqLease.getPrice() + ", QTY=" + sqLease.getQuantity());
			billQty = (int)sqLease.getQuantity();
			price = sqLease.getPrice();
			// Entries whose quantity truncates to 0 are skipped but stay in the list, unlike the
			// entries rejected below.
			if (billQty == 0) {
				continue;
			}
			wEmp = sqLease.getWearerEmployment();
			Customer customer =invoiceHeader.getCustomer();
			if(product == null || product.getID() != sqLease.getProduct().getID()){
				product =sqLease.getProduct() ;
				invoiceEntities.getProductFromList(product);
				invoiceLineUtilityBean.updateStrDescription(product, customer.getLanguage(), invoiceEntities);
				taxGroup = invoiceLineUtilityBean.getTaxGroup(custInvGen, invoiceEntities, customer, 2, product.getID());
			}
			if(sizeDef == null || sizeDef.getID() != sqLease.getSizeDefinition().getID()){
				sizeDef = sqLease.getSizeDefinition();
				invoiceEntities.getSizeDefinitionFromList(sizeDef);
				invoiceLineUtilityBean.updateStrDescription(sizeDef, customer.getLanguage(), invoiceEntities);
			}
			GenericPrice currentPrice=null;
			double replacementPrice = 0d;

			// On a missing product list entry, or one with no billing day on the invoice date, a
			// warning is written and the entry is removed through the iterator, so it makes no
			// line and is absent from the list later passed to reduceDataToProcess.
			ProductListPerCustomer plpc = pdProductListPerCustomer.getProductListPerCustomer(invoiceHeader.getInvoiceDate(),
					invoiceHeader.getCustomer().getID(),
					product.getID(),sizeDef.getID(), -1L , 5);
			if (plpc == null) {
				custInvGen.writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer()
						+ ": Product list per customer not found for : Product " + product.getCode()
						+ ", Size " + sizeDef.getCode() + ", billing method LEASE");
				it.remove();
				continue;
			} else if (!plpc.isBilledOnDate(invoiceHeader.getInvoiceDate())) {
				custInvGen.writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer()
						+ ": Product list per customer has no billing day: Product " + product.getCode()
						+ ", Size " + sizeDef.getCode() + ", billing method LEASE");
				it.remove();
				continue;
			}
			// A null or blank custom code falls back to the product code, and a blank custom
			// description to the product's translated description when that is not null.
			if (plpc.getCustomCode() == null || "".equals(plpc.getCustomCode().trim())) {
				plpc.setCustomCode(product.getCode());
			}
			if ((plpc.getCustomDescription() == null
					|| "".equals(plpc.getCustomDescription().trim()))
					&& product.getStrDescription() != null) {
				plpc.setCustomDescription(product.getStrDescription());
			}

			currentPrice = pdPrices.findPriceForPriceLists(3, replacementPriceLists, plpc, invoiceHeader.getInvoiceDate(), false);
			// With the delivery-days setting on, the billing-day check on the invoice date decides
			// extend; with it off, only customers whose payment method is 1 get true.
			boolean extend = (custInvGen.getSettingOrModule().isDeliveryDaysUS()
					? plpc.isBilledOnDate(invoiceHeader.getInvoiceDate())
					: invoiceHeader.getCustomer().getPaymentMethod() == 1);
			// A missing replacement price only logs a warning; the line is still created with
			// replacementPrice left at 0.
			if (currentPrice == null) {
					custInvGen.writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer()
							+ ": Replacement price not found for : Product " + product.getCode()
							+ ", Size " + sizeDef.getCode());
			}else{
				replacementPrice = currentPrice.getPrice();
			}
			plpc.setProcessBU_ID(pdCustomerActivities.getProcessBUForProduct(invoiceHeader.getCustomer().getID(), product.getID()));
			// The entry's quantity is passed as both billed quantities, with zero total lease
			// price and zero days billed.
			InvoiceLineProduct invLine = createProductInvoiceLineDummyPLPC(invoiceHeader, null,
						plpc.getCustomCode(), plpc.getCustomDescription(), 5,
						price, 0d/*totalLeasePrice*/, billQty, billQty, 0/*daysBilled*/,
						extend, taxGroup, (List)invoiceEntities.getInvLineTypeCustSpecCharges(customer).get(22),
						custSpecChargeAmounts, replacementPrice, plpc.getProcessBU_ID(),
						true/*lineIncludedInHeader*/);
			if(invoiceLineUtilityBean == null ) {
				invoiceLineUtilityBean = Main.getBean(InvoiceLineUtilityBean.class);
			}
			invoiceLineUtilityBean.addSpecialChargesToInvLine(invLine, specialCharges,
					 custSpecChargeAmounts,  custInvGen.getSettingOrModule().isSettlementActive());

			// Line numbers come from a counter kept in invoiceEntities, so each new line takes the
			// next number in creation order.
			invLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
			if(wEmp != null) {
				pdWearerEmploymentLink.loadRelatedInfoForInvoice(wEmp);
			}
			invLine.setWearerEmployment(wEmp);
			// Subtype 1 marks a line tied to a wearer employment, 0 a line without one.
			invLine.setInvoiceLineSubType(wEmp != null ? 1L : 0L);
			invoiceHeader.getInvoiceLines().add(invLine);
		}
		// The list passed here has lost the entries removed above but still holds the
		// zero-quantity ones.
		custInvGen.reduceDataToProcess(CustomerCollection.SQLEASEITEMSLINES, sqLeaseLines);
	}

	/**
	 * Flushes a line whenever product, size or price changes. Example: entries (A, S, 10, qty 2),
	 * (A, S, 10, qty 3), (A, M, 10, qty 1) give billQty 5; the third entry flushes a line for A/S
	 * at 10 with quantity 5, and after the loop a line for A/M with quantity 1 is made.
	 */
	public void doGeneratePeriodicalLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {

		if(!custInvGen.isInvoiceLineTypeDefined(22)){
			return;
		}
		ArrayList sqLeaseLines = custInvGen.getInitialCollection(CustomerCollection.SQLEASEITEMSLINES);
		if (sqLeaseLines == null || sqLeaseLines.isEmpty()) {
			return;
		}
		// These lists and billQty hold the current group only; after each flush they are replaced
		// with fresh lists, which leaves the lists already handed to the previous line untouched.
		ArrayList costCenterReportLines = new ArrayList();
		ArrayList costCenterInvoiceLines = new ArrayList();
		ArrayList invoiceLineActivitiesPerProcBU = new ArrayList();
		CostCenterReportProcess ccrp = Main.getBean(CostCenterReportProcess.class);
		CostCenterInvoiceLineProcess ccil = Main.getBean(CostCenterInvoiceLineProcess.class);
		InvoiceLineActivityProcess ila = Main.getBean(InvoiceLineActivityProcess.class);

		int billQty = 0;
		// -999 marks that no previous price exists yet, so the first entry always starts a group.
		Product previousProduct = null; SizeDefinition previousSizeDefinition = null; double previousPrice =-999;
		boolean newProductOrSizeOrPrice = false;
		for (Iterator it = sqLeaseLines.iterator(); it.hasNext(); ) {
			SQLease sqLease = (SQLease)it.next();
			invoiceLineUtilityBean.loadProductFromList(sqLease.getProduct());
			invoiceLineUtilityBean.loadSizeDefinitionFromList(sqLease.getSizeDefinition());
			newProductOrSizeOrPrice = false;
			//assume list is sorted by product then size
			if(previousProduct == null || !previousProduct.equals(sqLease.getProduct())){
				newProductOrSizeOrPrice = true;
			}
			if(previousSizeDefinition == null || !previousSizeDefinition.equals(sqLease.getSizeDefinition())){
				newProductOrSizeOrPrice = true;
			}
			if(previousPrice == -999 || previousPrice != sqLease.getPrice()) {
				newProductOrSizeOrPrice = true;
			}
			if(newProductOrSizeOrPrice) { //on new product or size or price create invoice line for previous one
				// The first entry flushes nothing because no earlier group exists.
				if(previousProduct != null && previousSizeDefinition != null && previousPrice != -999){ //do not create line if not line before
					createLEASEInvoiceLine(invoiceHeader, previousProduct, previousSizeDefinition, costCenterReportLines,
							costCenterInvoiceLines, invoiceLineActivitiesPerProcBU, billQty, previousPrice);
				}
				//clear variables
				costCenterReportLines = new ArrayList();
				costCenterInvoiceLines = new ArrayList();
				invoiceLineActivitiesPerProcBU = new ArrayList();
				billQty = 0;

			}
			// A missing distribution point on the entry falls back to the wearer employment's,
			// whose cost center receives the cost data.
			DistributionPoint dip = sqLease.getDistributionPoint();
			//wearer line
			if(dip == null && sqLease.getWearerEmployment() != null){
				dip = sqLease.getWearerEmployment().getDistributionPoint();
			}
			custInvGen.writeDebugMessage(2, "PROCESS Product=" + sqLease.getProduct().getCode() + ", SizeDef=" + sqLease.getSizeDefinition().getCode() + ", LeasePrice=" + sqLease.getPrice() + ", QTY=" + sqLease.getQuantity());
			custInvGen.writeDebugMessage(3," DistributionPointID=" + (dip != null ? ""+dip.getID() : "null"));
			// Only entries with a nonzero quantity and a distribution point add to the group; the
			// rest are removed from the list. They still set the previous product, size and price
			// below, so a group made only of such entries yields a line with quantity 0.
			if (sqLease.getQuantity() != 0 && dip != null) {
				ccrp.insertOrUpdateCostCenterReport(costCenterReportLines, dip.getCostCenter(),
						sqLease.getStatusQuoHeader().getYear(), sqLease.getStatusQuoHeader().getWeek(),
						sqLease.getQuantity());

				ccil.insertOrUpdateCostCenterInvoice(costCenterInvoiceLines, dip.getCostCenter(),sqLease.getQuantity(), sqLease.getQuantity(), true);

				ila.insertOrUpdateInvoiceLineActivitiesPerProcBU(invoiceLineActivitiesPerProcBU,
						sqLease.getStatusQuoHeader().getProcessBusinessUnit(),null,
						sqLease.getStatusQuoHeader().getYear(), sqLease.getStatusQuoHeader().getWeek(),sqLease.getQuantity(), 0d);

				billQty += sqLease.getQuantity();
			} else {
				it.remove();
			}
			previousProduct = sqLease.getProduct();
			previousSizeDefinition = sqLease.getSizeDefinition();
			previousPrice = sqLease.getPrice() ;
		}
		// The last group is still pending after the loop and is flushed here; an empty collection
		// never gets this far because of the early return.
		if(previousProduct != null && previousSizeDefinition != null && previousPrice != -999){ //do not create line if not line before
			createLEASEInvoiceLine(invoiceHeader, previousProduct, previousSizeDefinition, costCenterReportLines,
					costCenterInvoiceLines, invoiceLineActivitiesPerProcBU, billQty, previousPrice);
		}

	}

	/**
	 * Creates one merged lease line for a product, size and price group and attaches the group's
	 * cost center and activity lists to it.
	 */
	protected void createLEASEInvoiceLine(InvoiceHeader invoiceHeader,
										  Product product, SizeDefinition sizeDefinition, ArrayList costCenterReportLines, ArrayList costCenterInvoiceLines, ArrayList invoiceLineActivitiesPerProcBU,
										  int billQty, double price)
			throws ServerArchipelException {
		ProductListPerCustomer plpc = null;
		// Any exception while loading descriptions or the product list entry, looked up here by
		// invoice end date, is only logged and leaves plpc null so the fallback below applies.
		try {
			invoiceLineUtilityBean.updateStrDescription(product, invoiceHeader.getCustomer().getLanguage(), invoiceEntities);
			invoiceLineUtilityBean.fillPGDescription(invoiceHeader.getCustomer(), product.getProductGroup(), invoiceEntities);
			invoiceLineUtilityBean.updateStrDescription(sizeDefinition, invoiceHeader.getCustomer().getLanguage(), invoiceEntities);
			plpc = pdProductListPerCustomer.getProductListPerCustomer(invoiceHeader.getEndDate(),invoiceHeader.getCustomer().getID(),
					product.getID(), sizeDefinition.getID(), -1L,5);
		} catch(Exception e){
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		}
		if(plpc == null) {
			custInvGen.writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer().getNumber()
					+ ": LEASE Product list per customer not found for : Product " + product.getCode()
					+ ", Size " + sizeDefinition.getCode());
			// Without a product list entry an empty one is made with the session's current
			// business unit as process BU, so the line is still created.
			plpc = new ProductListPerCustomer();
			plpc.setProcessBU_ID(session.getCurrentBusinessUnit().getID());
		}else{
			plpc.setProcessBU_ID(pdCustomerActivities.getProcessBUForProduct(invoiceHeader.getCustomer().getID(), plpc.getProduct().getID()));
		}
		if (plpc.getCustomCode() == null || "".equals(plpc.getCustomCode().trim())) {
			plpc.setCustomCode(product.getCode());
		}
		if (plpc.getCustomDescription() == null || "".equals(plpc.getCustomDescription().trim())) {
			plpc.setCustomDescription(product.getStrDescription());
		}
		double notRoundedAmount = 0d;
		// The amount is billQty times price, e.g. 5 × 12.50 = 62.50, and stays 0 when price is the
		// -999 marker.
		if(price != -999d) {
			notRoundedAmount = billQty * price;
		}
		InvoiceLineProduct invLine = createProductInvoiceLine(invoiceHeader, product,
				sizeDefinition, null, plpc.getCustomCode(), plpc.getCustomDescription(),
				5, 0,price,
				0d, billQty, billQty,
				0L, notRoundedAmount, plpc.getProcessBU_ID(), 0,"",
				null,0, 0d); //tax group and region do not matter here
		// Activities per process BU are processed with the group's price and the currency's
		// invoice amount decimals plus two, e.g. 4 for a currency with 2 decimals.
		InvoiceLineActivityProcess ila = Main.getBean(InvoiceLineActivityProcess.class);
		ila.processInvoiceLineActivitiesPerProc(invoiceLineActivitiesPerProcBU, price,
				0d, invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2,
				1, 1d);


		// The group's lists are attached to the line only after its activities have been
		// processed.
		setAllRelatedInfo(costCenterReportLines, costCenterInvoiceLines,
				invoiceLineActivitiesPerProcBU, invLine);
	}

}
