/*
 * Builds the wash invoice lines for one product-list-per-customer entry (plpc) on an invoice
 * header, drawing from the customer generator's delivery scans for wash. doGenerate first works
 * out delivered and billable quantities. When checkCOG is 0 it merges paired scans, then adds one
 * line per matching scan. On the plpc billing date under billing-day-only billing, it adds lines
 * for earlier deliveries that were never billed, keyed by wearer employment and size. Finally it
 * adds one summary line for any quantity left over. State shared across calls through
 * invoiceEntities (line numbers, quantities recorded per wearer employment) is read so that later
 * calls with another checkCOG can skip or reduce quantities already recorded.
 */
package obvatia.bl.invgen.line.wash;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.bl.invgen.line.InvoiceLineAmountsEnum;
import obvatia.bl.invgen.line.InvoiceLinePLPCAmounts;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.DeliveryScan;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each injection point its own instance, so the generator's inherited state
 * is not shared between uses.
 */
@Service
@Scope("prototype")
public class InvoiceLineWashPerWearer extends AbstractInvoiceLineGenerator {

	/**
	 * Queried only for the AUSCUSTOM module when the final summary line is built.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	InvoiceLineWashPerWearer() {
		// The first argument equals line type 2, the same type doGenerate checks with
		// isInvoiceLineTypeDefined and whose customer special charges it adds to every line.
		super(2, 0);
	}

	/**
	 * Generates a product invoice line with washing per wearer for the invoice header
	 * provided.
	 */
	public boolean doGenerate(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader, List<PackingNote> deliveryNotes,
			int checkCOG, double price, double discount, TaxGroup taxGroup, HashMap<SpecialCharge, Double> custSpecChargeAmounts,
			List specialCharges) throws ServerArchipelException {

		// Leaves without adding lines; false here is the same value returned after lines have been
		// added.
		if (!custInvGen.isInvoiceLineTypeDefined(2)) {
			return false;
		}

		// Keys are "wearerEmploymentId*sizeDefinitionId" with earlier delivered quantities; the
		// map is filled only on the billing day and otherwise stays empty, so the later loop does
		// not run.
		Map<String, Integer> sumOfDeliveredQtysForGarmentWashBM4PerWearerEmpl = new HashMap<String, Integer>();
		// This is the generator's shared collection: scans removed from it here are written back
		// through reduceDataToProcess, so a billed scan is not offered to later calls.
		ArrayList<DeliveryScan> deliveryScansForWash = (ArrayList<DeliveryScan>) custInvGen.getInitialCollection(
				CustomerCollection.DELIVERYSCAN_FOR_WASH);

		Customer customer = invoiceHeader.getCustomer();

		boolean existsDeliveryScansForWash = false;
		boolean isZeroQtyInvoiceLine = true;

		InvoiceLinePLPCAmounts deliveredAmounts = invoiceEntities.getCalculatedAmountsPerPLPC(custInvGen, deliveryNotes, plpc);
		double deliveredAmount = deliveredAmounts.getCalculatedAmountsPerPLPC().get(InvoiceLineAmountsEnum.DELIVEREDAMOUNT);
		double deliveredAmountCOG = deliveredAmounts.getCalculatedAmountsPerPLPC().get(InvoiceLineAmountsEnum.DELIVEREDAMOUNTCOG);

		double amountToMinus = deliveredAmounts.getCalculatedAmountsPerPLPC().get(InvoiceLineAmountsEnum.AMOUNTTOMINUS);

		boolean isBM4AndBillingOnBDayOnly = settingsAndModules.isBM4AndSSBm4BillOnBDayOnly(plpc.getBillingMethod());
		// Under billing-day-only billing, extend is true only on the plpc billing date; otherwise
		// it depends on the delivery-days setting or on a customer payment method of 1.
		boolean extend = isBM4AndBillingOnBDayOnly
				? plpc.isBilledOnDate(invoiceHeader.getInvoiceDate()) : (settingsAndModules.isDeliveryDaysUS() || customer
						.getPaymentMethod() == 1);

		// With checkCOG 2 the COG delivered amount is used, otherwise delivered minus
		// amountToMinus, truncated to int; for example 12.0 delivered and 2.0 to subtract gives
		// 10.
		int billedQty = (int) (checkCOG == 2 ? deliveredAmountCOG : (deliveredAmount - amountToMinus));
		// Keeps the untouched quantity for the summary-line test near the end, after billedQty has
		// been consumed.
		int deliveredQty = billedQty;
		boolean isPlpcBilledOnDateAndBillingDayOnly = plpc.isBilledOnDate(invoiceHeader.getInvoiceDate()) && isBM4AndBillingOnBDayOnly;

		// Records per plpc ID whether this invoice falls on its billing day.
		invoiceEntities.getBm4PlpcBillingDay().put(plpc.getID(), isPlpcBilledOnDateAndBillingDayOnly);
		if (isPlpcBilledOnDateAndBillingDayOnly) {
			sumOfDeliveredQtysForGarmentWashBM4PerWearerEmpl = pdInvoiceLine.getSumOfDeliveredQtysForWashProductGroupedByProductSizeWearerEmployment(
					invoiceHeader.getCustomer().getID(), plpc.getProduct().getID(), plpc.getSizeDefinition().getID(),
					plpc.getFinishingMethod().getID(), invoiceHeader.getInvoiceDate(), checkCOG);
		}

		// Off the billing day nothing is billable, and scans are still processed only because the
		// loop condition also accepts isBM4AndBillingOnBDayOnly.
		billedQty = isBM4AndBillingOnBDayOnly && !plpc.isBilledOnDate(invoiceHeader.getInvoiceDate())
				? 0
				: billedQty;

		if (deliveryScansForWash != null && !deliveryScansForWash.isEmpty()) {
			if (checkCOG == 0) {
				// merge consecutive scans of the same wearer/product that differ only in the charge-washing flag
				Iterator it2 = deliveryScansForWash.iterator();
				DeliveryScan ds2 = null;
				while (it2.hasNext()) {
					DeliveryScan ds1 = (DeliveryScan) it2.next();
					if (invoiceLineUtilityBean.lineBelongToPLPC(plpc, new Product(ds1.getProductLink().getID()),
							new SizeDefinition(ds1.getSizeDefinitionLink().getID()),
							new FinishingMethod(ds1.getFinishingMethod().getID()))) {

						// ds2 is the previous matching scan; two scans merge only when both are
						// consecutive among matching scans and differ only in isChargeWashing. For
						// example, pieces 3 and 2 become one scan of 5 and the second is removed.
						// Resetting ds2 to null means a third scan starts a new pair.
						if (ds2 != null
								&& ((ds2.getProductLink().getID() == ds1.getProductLink().getID())
										&& (ds2.getSizeDefinitionLink().getID() == ds1.getSizeDefinitionLink().getID())
										&& (ds2.getFinishingMethod().getID() == ds1.getFinishingMethod().getID())
										&& (ds2.getWearerEmploymentLink().getID() == ds1.getWearerEmploymentLink().getID())
										&& (ds2.isChargeWashing() != ds1.isChargeWashing()))) {
							ds2.setTotalNumberOfPieces(ds1.getTotalNumberOfPieces() + ds2.getTotalNumberOfPieces());
							it2.remove();
							ds2 = null;
						} else {
							ds2 = ds1;
						}
					}
				}

				// Writes the merged list back before billing so the shared collection no longer
				// holds the removed duplicates.
				custInvGen.reduceDataToProcess(CustomerCollection.DELIVERYSCAN_FOR_WASH, deliveryScansForWash);
			}

			// The amounts used for billedQty can exceed what was delivered, so a negative result
			// is treated as nothing to bill.
			billedQty = Math.max(0, billedQty);
			Iterator itDel = deliveryScansForWash.iterator();
			DeliveryScan ds = null;
			// Normally stops once the quantity is used up; under billing-day-only billing every
			// matching scan gets a line even at zero.
			while (itDel.hasNext() && (billedQty > 0 || isBM4AndBillingOnBDayOnly)) {
				// A scan qualifies when it belongs to the plpc and, for checkCOG 1, is not
				// charge-washing; for 2, is charge-washing; for 0, either kind.
				ds = (DeliveryScan) itDel.next();
				// product ok
				if (invoiceLineUtilityBean.lineBelongToPLPC(plpc, new Product(ds.getProductLink().getID()),
						new SizeDefinition(ds.getSizeDefinitionLink().getID()),
						new FinishingMethod(ds.getFinishingMethod().getID()))
						&& (checkCOG == 1 && !ds.isChargeWashing() || checkCOG == 2
								&& ds.isChargeWashing() || checkCOG == 0)) {

					// A wearer employment without a wearer is logged and skipped without removing
					// the scan, so it stays in the shared collection.
					if (((ds.getWearerEmploymentLink() != null) && (ds.getWearerEmploymentLink().getWearerEmployment() != null)
							&& (ds.getWearerEmploymentLink().getWearerEmployment().getWearer() == null))) {
						logProductWithNoValidWearer(plpc.getProduct(), ds.getSizeDefinitionLink().getSizeDefinition(), ds.getFinishingMethod());
						continue;
					}
					// add new invoice line
					int delScanNoOfPieces = ds.getTotalNumberOfPieces();
					// bld4AllQty is the scan's pieces plus any unbilled earlier quantity for the
					// same wearer employment and size. For example, 4 pieces and a map entry
					// "17*5" of 3 give 7. The entry is then removed so the remaining-quantity loop
					// does not bill it again.
					int bld4AllQty = delScanNoOfPieces;
					if (isPlpcBilledOnDateAndBillingDayOnly && ds.getWearerEmploymentLink() != null) {
						String currentKey = String.valueOf(ds.getWearerEmploymentLink().getID()) + "*"
								+ ds.getSizeDefinitionLink().getID();
						Integer qty = sumOfDeliveredQtysForGarmentWashBM4PerWearerEmpl.get(currentKey);
						if (qty != null) {
							bld4AllQty += qty;
							custInvGen.writeDebugMessage(6,
									"Adding the Qty that was not billed from a prev invoice for key " + currentKey + ": " + qty);
							sumOfDeliveredQtysForGarmentWashBM4PerWearerEmpl.remove(currentKey);

							// Same five-part format as the keys built in the remaining-quantity
							// loop, so that loop can tell which checkCOG already took this
							// quantity.
							String previousKey = ds.getWearerEmploymentLink().getID() + "*" + ds.getProductLink().getID() + "*"
									+ ds.getSizeDefinitionLink().getID() + "*" + ds.getFinishingMethod().getID() + "*" + checkCOG;

							invoiceEntities.getDelQtysPerWearerEmployment().put(previousKey, qty);
						}
					}

					// Delivered quantity is the scan's pieces. The billed quantity is the pieces
					// unless billing-day-only billing applies; in that case it is bld4AllQty when
					// extend is true, else 0.
					InvoiceLineProduct washInvoiceLine =
							createProductInvoiceLineUS(
									invoiceHeader,
									plpc.getProduct(),
									ds.getSizeDefinitionLink().getSizeDefinition(),
									plpc.getFinishingMethod(),
									plpc.getCustomCode(),
									plpc.getCustomDescription(),
									plpc.getBillingMethod(),
									plpc.getSoilCountMethod(),
									price,
									discount,
									delScanNoOfPieces,
									!isBM4AndBillingOnBDayOnly ? delScanNoOfPieces : getBillingQtyByExtend(extend, bld4AllQty),
									0,
									extend, taxGroup,
									PersistentObject.union(specialCharges, (List)invoiceEntities.getInvLineTypeCustSpecCharges(invoiceHeader.getCustomer()).get(2)),
									custSpecChargeAmounts,
									plpc.getCurrentPriceValue(3), true, plpc.getProcessBU_ID(), plpc, false);
					// A scan with a wearer employment link gets the per-wearer subtype.
					washInvoiceLine.setInvoiceLineSubType(getInvoiceLineSubtype(checkCOG, ds.getWearerEmploymentLink() != null));
					washInvoiceLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
					washInvoiceLine.setDelayedEvenExchange(plpc.getDelayedEvenExchange());
					if (ds.getWearerEmploymentLink() != null) {
						washInvoiceLine.setWearerEmployment(new WearerEmployment(ds.getWearerEmploymentLink().getID()));
						pdWearerEmploymentLink.loadRelatedInfoForInvoice(washInvoiceLine.getWearerEmployment());

					}
					invoiceHeader.getInvoiceLines().add(washInvoiceLine);
					custInvGen.writeDebugMessage(6, "DeliveryScans:  ,Wearer="
							+ (washInvoiceLine.getWearerEmployment() != null
									? washInvoiceLine.getWearerEmployment().getWearer().getWearerNumber() : "") + " ,Quantity="
							+ ds.getTotalNumberOfPieces());

					// The whole of bld4AllQty, including earlier unbilled pieces, is consumed. For
					// example, billedQty 10 minus 7 leaves 3; all amounts are clamped at zero.
					billedQty = Math.max(0, billedQty - bld4AllQty);
					deliveredAmountCOG = Math.max(0, deliveredAmountCOG - bld4AllQty);
					deliveredAmount = Math.max(0, deliveredAmount - bld4AllQty);
					// invoice line created, remove ds
					itDel.remove();
					// Marks that scan lines exist, which later stops the remaining loop and the
					// summary line from taking the delivered totals again.
					existsDeliveryScansForWash = true;
					isZeroQtyInvoiceLine = false;
				}
			}
			// Writes back the list without the billed scans.
			custInvGen.reduceDataToProcess(CustomerCollection.DELIVERYSCAN_FOR_WASH, deliveryScansForWash);
		}

		// Only entries not consumed by a matching scan remain in the map at this point.
		if (isPlpcBilledOnDateAndBillingDayOnly && !sumOfDeliveredQtysForGarmentWashBM4PerWearerEmpl.keySet().isEmpty()) {
			custInvGen.writeDebugMessage(6, "Checking the remaining qtys that were delivered but not billed on a prev invoice ");
			Iterator<String> keySetIterator = sumOfDeliveredQtysForGarmentWashBM4PerWearerEmpl.keySet().iterator();
			String previousKeyPartNoCog = "";
			boolean isFirstRemainingLine = true;
			while (keySetIterator.hasNext()) {
				String currentKey = keySetIterator.next();
				int bld4AllQty = sumOfDeliveredQtysForGarmentWashBM4PerWearerEmpl.get(currentKey);
				custInvGen.writeDebugMessage(6, "    Qty to be invoiced : " + bld4AllQty + " found per key: " + currentKey);
				// parts[0] is the wearer employment ID and parts[1] the size definition ID,
				// matching the key format of the map.
				String[] parts = currentKey.split("\\*");
				long wearerEmploymentID = Long.valueOf(parts[0]);
				SizeDefinition sizeDefinition = new SizeDefinition(Long.valueOf(parts[1]));
				previousKeyPartNoCog = parts[0] + "*" + plpc.getProduct().getID() + "*" + parts[1] + "*" + plpc.getFinishingMethod().getID()
						+ "*";
				String previousKey = previousKeyPartNoCog + checkCOG;
				// A quantity already recorded under the same checkCOG is skipped entirely.
				if (invoiceEntities.getDelQtysPerWearerEmployment().get(previousKey) != null) {
					custInvGen.writeDebugMessage(6,
							"    Qty: " + bld4AllQty + " per WeId/SizeId/cog: " + currentKey + " was already invoiced for " + previousKey);
				} else {
					// For checkCOG 0, quantities already recorded under 1 and 2 are subtracted.
					// For example, 10 remaining minus 4 and 3 leaves 3 to bill.
					if (checkCOG != 1 && checkCOG != 2) {
						previousKey = previousKeyPartNoCog + "1";
						Integer logQty = invoiceEntities.getDelQtysPerWearerEmployment().get(previousKey);
						if (logQty != null) {
							custInvGen.writeDebugMessage(6,
									"    Qty: " + logQty + " per WeId/SizeId/cog: " + currentKey + " was already invoiced for Log " + previousKey);
							bld4AllQty -= logQty;
						}
						previousKey = previousKeyPartNoCog + "2";
						Integer cogQty = invoiceEntities.getDelQtysPerWearerEmployment().get(previousKey);
						if (cogQty != null) {
							custInvGen.writeDebugMessage(6,
									"    Qty: " + cogQty + " per WeId/SizeId/cog: " + currentKey + " was already invoiced for Cog " + previousKey);
							bld4AllQty -= cogQty;
						}
					} else {
						// For checkCOG 1 or 2, anything already recorded under 0 is treated as
						// fully billed.
						previousKey = previousKeyPartNoCog + "0";
						if (invoiceEntities.getDelQtysPerWearerEmployment().get(previousKey) != null) {
							custInvGen.writeDebugMessage(6,
									"    Qty: " + bld4AllQty + " per WeId/SizeId/cog: " + currentKey + " was already invoiced for both Cog/Log "
											+ previousKey);
							continue;
						}
					}
					// Zero or negative results after the subtractions produce no line.
					if (bld4AllQty > 0) {

						// Recorded so that calls with another checkCOG value see this quantity as
						// taken.
						invoiceEntities.getDelQtysPerWearerEmployment().put(previousKeyPartNoCog + checkCOG, bld4AllQty);

						double delQuantity = 0;
						// Only the first remaining line, and only when no scan line exists, takes
						// the leftover billedQty and the delivered amount; other lines carry 0
						// delivered.
						if (!existsDeliveryScansForWash && isFirstRemainingLine) {
							isFirstRemainingLine = false;
							bld4AllQty += billedQty;
							delQuantity = checkCOG == 2 ? deliveredAmountCOG : deliveredAmount;
						}

						custInvGen.getInvoiceEntities().getSizeDefinitionFromList(sizeDefinition);

						InvoiceLineProduct washInvoiceLine = createProductInvoiceLineUS(invoiceHeader,
								plpc.getProduct(),
								sizeDefinition,
								plpc.getFinishingMethod(),
								plpc.getCustomCode(),
								plpc.getCustomDescription(),
								plpc.getBillingMethod(),
								plpc.getSoilCountMethod(),
								price,
								discount,
								delQuantity,
								bld4AllQty,
								0,
								extend,
								taxGroup,
								PersistentObject.union(specialCharges, (List)invoiceEntities.getInvLineTypeCustSpecCharges(invoiceHeader.getCustomer()).get(2)),
								custSpecChargeAmounts,
								plpc.getCurrentPriceValue(3), true, plpc.getProcessBU_ID(), plpc, false);
						// A positive wearer employment ID selects the per-wearer subtype and
						// attaches the wearer.
						washInvoiceLine.setInvoiceLineSubType(getInvoiceLineSubtype(checkCOG, wearerEmploymentID > 0));
						washInvoiceLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
						washInvoiceLine.setDelayedEvenExchange(plpc.getDelayedEvenExchange());
						if (wearerEmploymentID > 0) {
							washInvoiceLine.setWearerEmployment(new WearerEmployment(wearerEmploymentID));
							pdWearerEmploymentLink.loadRelatedInfoForInvoice(washInvoiceLine.getWearerEmployment());
						}
						invoiceHeader.getInvoiceLines().add(washInvoiceLine);

						custInvGen.writeDebugMessage(5, "From previous not extended invoice lines: " +
								"WearerEmploymentID=" + wearerEmploymentID + ", SizeDefID="
										+ sizeDefinition.getID() + " ,Quantity=" + bld4AllQty);
						// Reduced so that the summary line below bills only what is still left.
						billedQty = Math.max(0, billedQty - bld4AllQty);
						isZeroQtyInvoiceLine = false;
					}
				}
			}
		}

		// A summary line is added when quantity is left over, or when nothing came from scans,
		// something was delivered and extend is false.
		if (billedQty > 0 || (!existsDeliveryScansForWash && deliveredQty > 0 && !extend)) {
			// With AUSCUSTOM, a plpc whose size code is "*" is logged and gets no summary line.
			if (systemSettingsAndModulesMgr.hasModule(ABSModules.AUSCUSTOM)) {
				if ("*".equals(plpc.getSizeDefinition().getCode())) {
					logProductWithNoValidSize(plpc.getProduct(), plpc.getSizeDefinition());
				} else {
					InvoiceLineProduct washInvoiceLine = createProductInvoiceLineUS(invoiceHeader,
							plpc.getProduct(),
							plpc.getSizeDefinition(),
							plpc.getFinishingMethod(),
							plpc.getCustomCode(),
							plpc.getCustomDescription(),
							plpc.getBillingMethod(),
							plpc.getSoilCountMethod(),
							price,
							discount,
							checkCOG == 2 ? deliveredAmountCOG : deliveredAmount,
							!isBM4AndBillingOnBDayOnly ? billedQty : getBillingQtyByExtend(extend, billedQty),
							0,
							extend, taxGroup,
							PersistentObject.union(specialCharges, (List)invoiceEntities.getInvLineTypeCustSpecCharges(invoiceHeader.getCustomer()).get(2)),
							custSpecChargeAmounts,
							plpc.getCurrentPriceValue(3), true, plpc.getProcessBU_ID(), plpc, false);
					washInvoiceLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
					washInvoiceLine.setDelayedEvenExchange(plpc.getDelayedEvenExchange());
					// Summary lines carry no wearer, so the non-wearer subtype is used.
					washInvoiceLine.setInvoiceLineSubType(getInvoiceLineSubtype(checkCOG, false));
					invoiceHeader.getInvoiceLines().add(washInvoiceLine);
					isZeroQtyInvoiceLine = false;
				}
			} else {
				// Same line as the AUSCUSTOM branch, built without the size-code check.
				InvoiceLineProduct washInvoiceLine = createProductInvoiceLineUS(invoiceHeader,
						plpc.getProduct(),
						plpc.getSizeDefinition(),
						plpc.getFinishingMethod(),
						plpc.getCustomCode(),
						plpc.getCustomDescription(),
						plpc.getBillingMethod(),
						plpc.getSoilCountMethod(),
						price,
						discount,
						checkCOG == 2 ? deliveredAmountCOG : deliveredAmount,
						!isBM4AndBillingOnBDayOnly ? billedQty : getBillingQtyByExtend(extend, billedQty),
						0,
						extend, taxGroup,
						PersistentObject.union(specialCharges, (List)invoiceEntities.getInvLineTypeCustSpecCharges(invoiceHeader.getCustomer()).get(2)),
						custSpecChargeAmounts,
						plpc.getCurrentPriceValue(3), true, plpc.getProcessBU_ID(), plpc, false);
				washInvoiceLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
				washInvoiceLine.setDelayedEvenExchange(plpc.getDelayedEvenExchange());
				washInvoiceLine.setInvoiceLineSubType(getInvoiceLineSubtype(checkCOG, false));
				invoiceHeader.getInvoiceLines().add(washInvoiceLine);
				isZeroQtyInvoiceLine = false;
			}
		}
		// True only when no line was added by any of the three stages.
		return isZeroQtyInvoiceLine;
	}

	/**
	 * Create direct lines
	 */
	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// do nothing here
	}

	/**
	 * With checkCOG 2 the result is 15 whether or not a wearer exists; otherwise 1 for wearer
	 * lines and 0 for the rest.
	 */
	private int getInvoiceLineSubtype(int checkCOG, boolean isNonPool) {
		if (checkCOG == 2) {
			return 15;
		}
		return isNonPool ? 1 : 0;
	}

	/**
	 * Only extended lines bill their quantity; otherwise the line carries a billed quantity of 0.
	 */
	private int getBillingQtyByExtend(boolean extend, int billedQty) {
		return extend ? billedQty : 0;
	}

}
