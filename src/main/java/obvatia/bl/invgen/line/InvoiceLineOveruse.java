/*
 * Adds budget protection lines, built as product lines of line type 11, for one
 * product-per-customer entry. doProcess stores the bill quantity and rent price in fields. It then
 * checks the module switch, the customer percentage and the entry percentage, first for material
 * maintenance (type 0) and then for material loss (type 7). For each check that passes it calls
 * createBudgetProtectionLine, which reads those fields, prices the line as a percentage of the
 * rent price, merges the line-type-11 special charges, and assigns a line number and subtype. The
 * first call may replace an unset rent price with a looked-up one, and the second call then reuses
 * it. Direct line generation does nothing.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineOveruse extends AbstractInvoiceLineGenerator_PLPCbased {

	/**
	 * These fields carry the arguments of the latest doProcess call into
	 * createBudgetProtectionLine, which has no parameters for them.
	 */
	int billQuantity;
	double plpcRentPrice;
	
	public InvoiceLineOveruse() {
		super(11, 0);
	}

	/**
	 * A rent price of -999 means not set; createBudgetProtectionLine looks it up in that case.
	 */
	public void doProcess(AbstractCustomerInvoiceGenerator customerInvoiceGenerator,
			InvoiceHeader invoiceHeader, InvoiceEntities invoiceEntities, ProductListPerCustomer plpc, int billQuantity, double plpcRentPrice /*Not always set*/) throws ServerArchipelException 
	{
		this.billQuantity = billQuantity;
		this.plpcRentPrice = plpcRentPrice;
		InvoiceLineProduct invLineProduct;
		
		//MMP
		if(settingsAndModules.isModuleBudgetProtection() && 
		   invoiceHeader.getCustomer().getCustomerBudgetProtection().getMaterialMaintenancePercentage() > 0 && 
		   (plpc.getPlpcBudgetProtection().getMmpSpecificPercentage() > 0 ||
		    plpc.getPlpcBudgetProtection().getMmpSpecificPercentage() == -999)) {
			invLineProduct = createBudgetProtectionLine(customerInvoiceGenerator, invoiceEntities,
								   invoiceHeader, invoiceEntities.getSpecialCharges(customerInvoiceGenerator, invoiceHeader, plpc),
								   invoiceEntities.getCustSpecChargeAmounts(invoiceHeader.getCustomer()),plpc, 0);
			// A null result means line type 11 is not defined for the customer, and nothing is
			// added.
			if(invLineProduct != null)
				invoiceHeader.getInvoiceLines().add(invLineProduct);
		}
			
		//MLP
		if(settingsAndModules.isModuleBudgetProtectionMLP() && 
		   invoiceHeader.getCustomer().getCustomerBudgetProtection().getMaterialLossPercentage() > 0 && 
		   plpc.getPlpcBudgetProtection().getMlpSpecificPercentage() > 0) {
			
			// The 7 selects material loss; the percentage helper treats any non-zero type as loss.
			invLineProduct = createBudgetProtectionLine(customerInvoiceGenerator, invoiceEntities,
					   invoiceHeader, invoiceEntities.getSpecialCharges(customerInvoiceGenerator, invoiceHeader, plpc),
					   invoiceEntities.getCustSpecChargeAmounts(invoiceHeader.getCustomer()),plpc, 7);
			if(invLineProduct != null)
				invoiceHeader.getInvoiceLines().add(invLineProduct);
		}
	}


	/**
	 * Creates a budget protection invoiceLineProduct of type OVERUSE for the plpc.
	 * Returns null if the line type is not defined for the customer.
	 * @param budgetProtectionType 0 for material maintenance, otherwise material loss
	 */
	protected InvoiceLineProduct createBudgetProtectionLine( AbstractCustomerInvoiceGenerator customerInvoiceGenerator,
			InvoiceEntities invoiceEntities, InvoiceHeader invoiceHeader,
			List specialCharges, Map<SpecialCharge, Double> map,
			ProductListPerCustomer plpc, int budgetProtectionType) throws ServerArchipelException 
	{
		if ( !customerInvoiceGenerator.isInvoiceLineTypeDefined(11))
			return null;
		// The bill quantity is passed below as both the delivered and the billed quantity.
		int invInCirc = this.billQuantity;

		InvoiceLineProduct invLineProduct = null;
		// The lookup writes the field, so within one doProcess the loss line reuses the price
		// found for the maintenance line. Merchandise type 1 with billing method 1 takes the first
		// change-per-week price instead, when that list is non-empty.
		if (this.plpcRentPrice == -999) { 
			this.plpcRentPrice = plpc.getCurrentPriceValue(2);
			if(plpc.getProduct().getTypeOfMerchandise() == 1 && plpc.getBillingMethod() == 1)
				if(plpc.getAllChangePerWeekCurrentPrices() != null && !plpc.getAllChangePerWeekCurrentPrices().isEmpty())
					this.plpcRentPrice = plpc.getAllChangePerWeekCurrentPrices().get(0).getPrice();
		}

		double percentage = getBudgetProtectionPercentage(plpc, budgetProtectionType);
		
		// For example, a rent price of 12.50 at 8 percent gives 12.50 * 8 / 100 = 1.00, rounded to
		// the currency's decimals.
		Double price =  getBudgetProtectionPrice(invoiceHeader, percentage, this.plpcRentPrice);
	
		InfoForInsuranceLineDTO infoForInsuranceLine = invoiceLineUtilityBean.getInfoForInsurance(invoiceEntities, customerInvoiceGenerator, invoiceHeader.getCustomer().getLanguage(),budgetProtectionType, 0);
		
		int invLineSubType = infoForInsuranceLine.getInvLineSubType();
		
		customerInvoiceGenerator.writeDebugMessage(3, "Create invLineSubType "+ invLineSubType+" line, qty ="+invInCirc+", plpcRentPrice ="+this.plpcRentPrice );


		// Reads the inherited customer field rather than the header's customer.
		Map<Integer, ArrayList<SpecialCharge>> custSpecialChargeRent = invoiceEntities.getInvLineTypeCustSpecCharges(customer);
		if ( custSpecialChargeRent != null && custSpecialChargeRent.get(11) != null )
			/*Add special charges defined for the overuse line type*/
			specialCharges = PersistentObject.union(specialCharges, custSpecialChargeRent.get(11));
		
		TaxGroup taxGroup = invoiceLineUtilityBean.getTaxGroup(customerInvoiceGenerator, invoiceEntities, invoiceHeader.getCustomer(),
				  2, plpc.getProduct().getID());
		// The same quantity fills both quantity slots, and the extend flag is always true for
		// these lines.
		invLineProduct = createProductInvoiceLineUS(invoiceHeader, plpc.getProduct(), plpc.getSizeDefinition(),
				                                     plpc.getFinishingMethod(), plpc.getCustomCode(), plpc.getCustomDescription(),
				                                     plpc.getBillingMethod(), 0, price,
													 0.0,0.0,
													 invInCirc, invInCirc,
													 true,
													 taxGroup,
													 specialCharges, map, 0.0, true, plpc.getProcessBU_ID(), plpc,false);
		invLineProduct.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
		invLineProduct.setInvoiceLineSubType(invLineSubType);
		return invLineProduct;
	}

	/**
	 * A -999 rent price passes through as a -999 price; otherwise the result is rounded to the
	 * invoice currency's decimal places.
	 */
	private Double getBudgetProtectionPrice(InvoiceHeader invoiceHeader, double percentage, double plpcRentPrice) {
		Double price = -999D;
		if(plpcRentPrice != -999) {
			price = plpcRentPrice * percentage / 100;
			price = ABSNumberUtils.round(price, invoiceHeader.getCurrency().getDecimals());
		}
		return price;
	}

	/**
	 * For maintenance, the -999 marker falls back to the customer's maintenance percentage through
	 * the inherited customer field. Loss always uses the entry's specific percentage.
	 */
	private Double getBudgetProtectionPercentage( ProductListPerCustomer plpc, int budgetProtectionType) {
		double percentage = 0;
		if(budgetProtectionType == 0) {
			if(plpc.getPlpcBudgetProtection().getMmpSpecificPercentage() == -999)
				percentage = this.customer.getCustomerBudgetProtection().getMaterialMaintenancePercentage();
			else
				percentage = plpc.getPlpcBudgetProtection().getMmpSpecificPercentage();
		}else {
			percentage = plpc.getPlpcBudgetProtection().getMlpSpecificPercentage();
		}
		return percentage;
	}

	/**
	 * Left empty: overuse lines are created only through doProcess.
	 */
	@Override
	protected void doGenerateDirectLines(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader)
			throws ServerArchipelException {
		
	}

	@Override
	protected String getInvoiceLineGeneratorName() {
		return InvoiceLineGenerator.OVERUSE.getName();
	};

}
