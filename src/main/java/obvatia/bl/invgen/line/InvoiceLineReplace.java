/*
 * Creates a replacement line (line type 7) for one product-per-customer entry. Unless the customer
 * charges residual value for non-garment items, it also records a matching not-charged line. It
 * returns early unless line type 1 or 2 is defined, the code-3 price is non-zero, line type 7 is
 * defined and shouldInvoice passes, the product is merchandise type 1, and a wash or rent line
 * already exists. With US delivery days and handling mode 1 or 2, the billed quantity adds
 * replacements generated since the last billing date, per customer in mode 1 and per entry in mode
 * 2. replaceAmount, taxGroup, specialCharges and custSpecChargeAmounts are inherited values.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineReplace extends AbstractInvoiceLineGenerator_PLPCbased {
	
	InvoiceLineReplace() {
		super(7, 0);
	}


	@Override
	public void doGenerateDirectLines(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// Replacement lines are generated only for customers with line type 1 or 2 defined.
		if ( !custInvGen.isInvoiceLineTypeDefined(1) && 
			 !custInvGen.isInvoiceLineTypeDefined(2)   )
			return;
		if ( plpc.isPriceZero(3))
			return;

		int directInvoiceHandlingCharges  = settingsAndModules.getDirectInvoiceHandlingCharges();

			// replaceExtend requires US delivery days and one of three cases: handling mode 0;
			// mode 1 with the customer billed for linen on the invoice date; or mode 2 with this
			// entry billed on that date.
			boolean replaceExtend = settingsAndModules.isDeliveryDaysUS() && (directInvoiceHandlingCharges == 0 ||
			(directInvoiceHandlingCharges == 1 && invoiceHeader.getCustomer().isBilledLinenOnDate(invoiceHeader.getInvoiceDate())) || 
			(directInvoiceHandlingCharges == 2 && plpc.isBilledOnDate(invoiceHeader.getInvoiceDate()))   );
			if ( isInvoiceLineTypeDefined(7) ) {
				if (plpc.shouldInvoice(7, 0))
				{
					// Non-linen products only log a warning and stop, and no line is created.
					if ( plpc.getProduct().getTypeOfMerchandise() != 1 ){
						custInvGen.writeWarningLOG("\t\t\tCustomer " + invoiceHeader.getCustomer().getNumber()+ ": Replacement ignored. " +
						                                "This is not linen. Quantity = " + replaceAmount);
						return;
					}
					if ( !invoiceLineUtilityBean.existsWashOrRentLine(plpc,invoiceHeader))
					{
						custInvGen.writeWarningLOG("\t\t\tCustomer " + invoiceHeader.getCustomer().getNumber()+ ": Replacement ignored. Neither rent nor wash created."  );
						return;
					}
					double price = retrieveChargeReplacementBasedRVPrice(plpc);
					double discount = plpc.getCurrentDiscountValue(3);
					double replaceAmountBilled = 0;
					// Because replaceExtend already implies US delivery days, this branch runs
					// only for mode 1 or 2; the else branch below is mode 2.
					if (settingsAndModules.isDeliveryDaysUS() && replaceExtend && directInvoiceHandlingCharges != 0)
					{
						if (directInvoiceHandlingCharges == 1 )
						{
							// The counting window starts at the last customer billing date, or
							// seven days before the invoice date when there is none.
							Date lastCustomerInvoicedBillingDate = invoiceLineUtilityBean.getLastCustomerBillingDate(invoiceHeader, settingsAndModules);
							// For example, a replaceAmount of 4 plus 6 replacements generated in
							// the window gives a billed quantity of 10. The final argument is
							// false here, because this branch requires replaceExtend.
							replaceAmountBilled = replaceAmount + pdInvoiceLine.getBilledAmountReplacementGenerated(customer.getID() ,
							plpc.getProduct().getID(), plpc.getSizeDefinition().getID(), 
							plpc.getFinishingMethod().getID(), 0, 
							lastCustomerInvoicedBillingDate != null ? lastCustomerInvoicedBillingDate : ABSDateUtils.getDatePlusDays(invoiceHeader.getInvoiceDate(), -7),
							invoiceHeader.getInvoiceDate(), !replaceExtend);
						}
						else  //for each PLPC
						{
							// Stays null when no replacement was ever invoiced for the customer,
							// and the window then falls back to seven days before the invoice
							// date.
							Date lastInvoicedBillingDateForPLPC = null;  //for each PLPC on customer
							//if never replacement was invoiced for customer, lastInvoicedBillingDateForPLPC is null
							if (pdInvoiceLine.existsReplacementInvoicedForCustomer(customer.getID()))
									lastInvoicedBillingDateForPLPC = pdInvoiceLine.getLastInvoicedBillingDateForPLPC(customer.getID(), 
									plpc.getProduct().getID(), 
									plpc.getSizeDefinition().getID(), 
									plpc.getFinishingMethod().getID());
							replaceAmountBilled = replaceAmount;
							// replaceExtend is true inside this branch, so the window total is
							// always added.
							if (lastInvoicedBillingDateForPLPC != null || replaceExtend)
							{
								replaceAmountBilled = replaceAmount + pdInvoiceLine.getBilledAmountReplacementGenerated(customer.getID(), 
								plpc.getProduct().getID(),
								plpc.getSizeDefinition().getID(), 
								plpc.getFinishingMethod().getID(), 0,
								lastInvoicedBillingDateForPLPC != null ? lastInvoicedBillingDateForPLPC : ABSDateUtils.getDatePlusDays(invoiceHeader.getInvoiceDate(), -7),
								invoiceHeader.getInvoiceDate(), !replaceExtend);
							}
						}
					}
					// A line is created only when the data check passes and at least one of the
					// two quantities is non-zero.
					if (invoiceLineUtilityBean.checkInvoiceLineData(custInvGen,plpc.getProduct(), plpc.getSizeDefinition(), plpc.getFinishingMethod(),  price, replaceAmount, "Replace",invoiceHeader.getCustomer().getNumber()))
					if (replaceAmountBilled != 0 || replaceAmount != 0)
					{
						// The billed quantity falls back to replaceAmount when no window total was
						// computed. The special charges are merged with those configured for line
						// type 7.
						InvoiceLineProduct replaceInvoiceLine = createProductInvoiceLineUS(
																				invoiceHeader,
																				plpc.getProduct(),
																				plpc.getSizeDefinition(),
																				plpc.getFinishingMethod(),
																				plpc.getCustomCode(),
																				plpc.getCustomDescription(),
																				plpc.getBillingMethod(),
																				plpc.getSoilCountMethod(),
																				price,
																				discount,
																				replaceAmount,
																				replaceAmountBilled != 0 ? replaceAmountBilled : replaceAmount,
																				0,
																				true,
																				taxGroup,
																				PersistentObject.union(specialCharges, (List)invoiceEntities.getInvLineTypeCustSpecCharges(customer).get(7)),
																				custSpecChargeAmounts,
																				price,
																				true, plpc.getProcessBU_ID(), plpc,false);
						replaceInvoiceLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber() );
						replaceInvoiceLine.setDelayedEvenExchange(plpc.getDelayedEvenExchange());
						// Code 3 matches the price code used for the zero-price check above.
						setSpecialSizeGroupPrice(replaceInvoiceLine, plpc, invoiceHeader, 3);
						invoiceHeader.getInvoiceLines().add(replaceInvoiceLine);
						replaceInvoiceLine.setExtend(replaceExtend);
						// The not-charged record is made only when the customer does not charge
						// residual value for non-garment items.
						if(!customer.getCustomerGeneral().isNonGarmentChargeResidualValue())
						{
							 DTONotChargedInvoiceLineInput dtoNotChargedInvoiceLineInput = new  DTONotChargedInvoiceLineInput();
					 	     // The chain sets price and quantity before setAmount's argument is
					 	     // evaluated, so getPrice and getBillQuantity see the new values. The
					 	     // quantity is truncated to int, and the price is the current code-3
					 	     // price rather than the replacement price used on the line.
					 	     dtoNotChargedInvoiceLineInput.setPlpc(plpc).
					 	     							   setWearerInventory(null).
					 	     							   setInvoiceLineType(invoiceEntities.getInvoiceLineTypes().get(7).getID()).
					 	     							   setInvoiceLineSubType(0L).
					 	     							   setNoChargeReason(getNoChargeReasonForCustomer(invoiceHeader)).
					 	     							   setBillQuantity((int)(replaceAmountBilled != 0 ? replaceAmountBilled : replaceAmount)).
					 	     							   setPrice(plpc.getCurrentPriceValue(3)).
					 	     							   setAmount(calculateRoundAmount(invoiceHeader, plpc.getFinishingMethod(), dtoNotChargedInvoiceLineInput.getPrice(), discount, dtoNotChargedInvoiceLineInput.getBillQuantity()));
							 invoiceEntities.getProcessedInvoiceEntities().getNotChargedInvoiceLineCollection().add(createNotChargedLossInvoiceLine(dtoNotChargedInvoiceLineInput));						 
						}
					}
				}
			}
	}


	@Override
	protected String getInvoiceLineGeneratorName() {
		return InvoiceLineGenerator.REPLACE.getName();
	}
	
}
