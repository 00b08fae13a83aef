/*
 * Turns one customer product list entry's SQMax in-circulation records into rent invoice lines.
 * The method first works out the weeks of the invoice period, or only the week of the invoice date
 * for weekly invoicing. It then walks the SQMAX collection held by custInvGen and keeps the
 * records whose week, product, size and finishing method match plpc. Each kept record's quantity
 * is split into a billable part, grouped by rent price, and a free-of-charge part. Matched records
 * are removed and the reduced collection is stored back, so later calls for other entries see only
 * unmatched records. Each price group, after quantities already billed are netted out, becomes one
 * product line, and the free-of-charge part becomes one line of subtype 45.
 */
package obvatia.bl.invgen.line.rent;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.DTOSQMaxItemInCirculation;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.bl.invgen.line.InvoiceLineActivityProcess;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring create a new generator on each lookup instead of sharing one
 * instance.
 */
@Service
@Scope(value = "prototype")
public class InvoiceLineRentSQMax extends AbstractInvoiceLineGenerator {

    InvoiceLineRentSQMax(int invoiceLineType, int invoiceLineSubType) {
        super(invoiceLineType, invoiceLineSubType);
    }

    /**
     * Defaults to invoice line type 1 with subtype 0; the free-of-charge line built below also
     * uses type 1 but carries subtype 45.
     */
    InvoiceLineRentSQMax() {
        this(1, 0);
    }

    /**
     * Add the objects corresponding to products from SQMaxItemInCirculation to the invoiceObject if they
     * have a match in ProductListPerCustomer.
     * @param invoiceHeader
     * @param alreadyBilledQtyPerWeek
     * @param plpc
     * @param invoiceLineRentInvoiceEntities
     * @throws ServerArchipelException
     */
    public void createRENTInvoiceLinesFromSQMaxItem(InvoiceHeader invoiceHeader, ArrayList alreadyBilledQtyPerWeek, ProductListPerCustomer plpc,
                                                    InvoiceLineRentInvoiceEntities invoiceLineRentInvoiceEntities) throws ServerArchipelException {
        // Holds ArrayList<CostCenterReport> objects for a certain price 
        double discount = plpc.getCurrentDiscountValue(2);
        // Both per-price maps must get the same price keys, because the second loop reads the
        // invoice lines with the key taken from the report map. They are always filled together
        // below, inside the same positive-quantity branch.
        HashMap costCenterReportLinesPerPrice = new HashMap();
        // Holds ArrayList<CostCenterInvoiceLine> objects for a certain price 
        HashMap costCenterInvoiceLinesPerPrice = new HashMap();
        // Free-of-charge quantities are not split by price, so plain lists are enough; they all
        // end up on a single zero-price line.
        ArrayList costCenterReportLinesFreeOfCharge = new ArrayList();
        ArrayList costCenterInvoiceLinesFreeOfCharge = new ArrayList();
        // Free-of-charge activity per processing business unit; it is only filled when plpc names
        // a processing BU.
        HashMap invoicelineActivitiesFreeOfChargePerProcBU = new HashMap();
        InvoiceLineActivityProcess ila = Main.getBean(InvoiceLineActivityProcess.class);

        // Weekly invoicing leaves startYear/startWeek at 0 and sets only maxYear/maxWeek; every
        // other case sets all four.
        int maxYear = 0;
        int maxWeek = 0;
        int startYear = 0;
        int startWeek = 0;
        // daily and weekly rent to be handled separately
        if (invoiceHeader.getInvoiceFrequency().getID() == 0// weekly
                && !custInvGen.getInvoiceEntities().isDirectInvoiceAllServices()) {
            // Weekly invoices that are not invoiced directly cover only the week of the invoice
            // date, taken with the year that ABSDateUtils gives that week.
            maxYear = ABSDateUtils.getYearNumberOfWeek(invoiceHeader.getInvoiceDate());
            maxWeek = ABSDateUtils.getWeekNumber(invoiceHeader.getInvoiceDate());
            custInvGen.writeDebugMessage(3,
                                         "process SQMaxItemInCirculation: for year/week=" + maxYear + "/" + maxWeek);
        } else {
            // determine the start/end year/week from the cut off date

            // determine start year/week
            java.util.Date startDate = ABSDateUtils.getDatePlusDays(invoiceLineRentInvoiceEntities.getCutOffDate(plpc, custInvGen, invoiceHeader),
                                                                    +1);
            // The period starts the day after the cut-off date, so a cut-off on the last day of a
            // week makes the following week the first one billed.
            startYear = ABSDateUtils.getYearNumberOfWeek(startDate);
            startWeek = ABSDateUtils.getWeekNumber(startDate);
            custInvGen.writeDebugMessage(3,
                                         "process SQMaxItemInCirculation: start date=" + startDate + ", start year=" + startYear +
                                         ", start week=" + startWeek);
            java.sql.Date lastDateFromWeekBeforeEndDate = null;
            // The BDE module only changes how the start and end weeks are adjusted in the branch
            // below.
            boolean hasBDE = this.settingsAndModules.hasModule(ABSModules.BDE);
            //If beyond-days-extra is activated and the next period start date is not set and
            //0- new period, 1- start invoice period
            //Check if the start date of current Invoice is the same week of end date of the previous invoice,
            //then goto next week number
            if (hasBDE && invoiceHeader.getNextPeriodStartDate() == null &&
                (plpc.getInventoryBillingType() == 1 ||
                 plpc.getInventoryBillingType() == 0)) {

                // Applies only when the previous invoice ends on or after the day that
                // fromJavaToABSDayOfWeek(5) maps to. If the new start date falls in the same week
                // number as that end date, startWeek moves on by one, so the shared week is not
                // billed again.
                InvoiceHeader previousIH = this.invoiceEntities.getPreviousIH();
                // only when the previous invoice ends late in the week
                if (previousIH != null && previousIH.getEndDate() != null && ABSDateUtils.getABSDayOfWeek(previousIH.getEndDate()) >=
                    ABSDateUtils.fromJavaToABSDayOfWeek(5)) {
                    if (ABSDateUtils.getWeekNumber(startDate) == ABSDateUtils.getWeekNumber(previousIH.getEndDate()))
                        startWeek++;
                }

                //Determine the end year/week from the invoice end date
                if (ABSDateUtils.getABSDayOfWeek(invoiceHeader.getEndDate()) >= ABSDateUtils.fromJavaToABSDayOfWeek(5)) {
                    // An end date on or after that same day keeps its own week in the period. An
                    // earlier end date falls back to the end of the preceding week, which leaves
                    // that partial week out.
                    lastDateFromWeekBeforeEndDate = invoiceHeader.getEndDate();
                } else {
                    lastDateFromWeekBeforeEndDate =
                            ABSDateUtils.getPrevEndOfWeekBeforeDate(invoiceHeader.getEndDate());
                }
            }
            else {
                // Without BDE, with a next-period start date already set, or with another
                // inventory billing type, the end week always comes from
                // getPrevEndOfWeekBeforeDate, with no late-week check.
                lastDateFromWeekBeforeEndDate =
                        ABSDateUtils.getPrevEndOfWeekBeforeDate(invoiceHeader.getEndDate());
            }

            // determine the end date considering extra days
            maxYear = ABSDateUtils.getYearNumberOfWeek(lastDateFromWeekBeforeEndDate);
            // For monthly frequencies this single week selects the one SQMax record used. For the
            // other frequencies maxYear/maxWeek matter later, when already billed quantities are
            // netted off.
            maxWeek = ABSDateUtils.getWeekNumber(lastDateFromWeekBeforeEndDate);

        }

        // loop through SQ max lines
        ArrayList<DTOSQMaxItemInCirculation> sqLines =
            (ArrayList<DTOSQMaxItemInCirculation>) custInvGen.getInitialCollection(CustomerCollection.SQMAX);
        // Without an SQMAX collection there is nothing to bill, and the stored collection is left
        // as it is.
        if (sqLines == null)
            return;
        // An explicit Iterator lets matched records be removed during the walk without a
        // ConcurrentModificationException.
        Iterator it = sqLines.iterator();
        while (it.hasNext()) {

            DTOSQMaxItemInCirculation sqMaxItemInCirculation = (DTOSQMaxItemInCirculation) it.next();

            // check start/end year/week
            boolean dateOk = true;
            // For weekly invoicing that is not direct, dateOk stays true and records are matched
            // on product data alone; the week tests below apply to every other case.
            if (invoiceHeader.getInvoiceFrequency().getID() != 0 // not weekly
                || custInvGen.getInvoiceEntities().isDirectInvoiceAllServices()) {
                // Frequency 115 and the frequencies accepted by isMonthlyPrice1 bill one week
                // only, and the record must match maxYear/maxWeek exactly.
                if (invoiceHeader.getInvoiceFrequency().getID() == 115 ||
                    isMonthlyPrice1(invoiceHeader.getInvoiceFrequency().getID())) {
                    // MONTHLY: take the only SQMax line having the same year/week as calculated for the invoice period
                    dateOk = maxYear == sqMaxItemInCirculation.getStatusQuoHeader().getYear() &&
                             maxWeek == sqMaxItemInCirculation.getStatusQuoHeader().getWeek();
                } else {
                    // check the date from which the invoice period applied
                    dateOk = (startYear < sqMaxItemInCirculation.getStatusQuoHeader().getYear() ||
                              (startYear == sqMaxItemInCirculation.getStatusQuoHeader().getYear() &&
                               startWeek <= sqMaxItemInCirculation.getStatusQuoHeader().getWeek()
                               )
                              );
                    //when the PLPC is not active
                    int startYearPLPC = ABSDateUtils.getYearNumberOfWeek(plpc.getDateActive());
                    // The start test above accepts a later year, or the same year from startWeek
                    // on: with startWeek 10, weeks 10 and 12 of startYear pass, week 9 fails, and
                    // every week of the next year passes. The record must also lie inside plpc's
                    // active window, measured in the weeks of its active and inactive dates.
                    int startWeekPLPC = ABSDateUtils.getWeekNumber(plpc.getDateActive());
                    int endYearPLPC = ABSDateUtils.getYearNumberOfWeek(plpc.getDateInactive());
                    int endWeekPLPC = ABSDateUtils.getWeekNumber(plpc.getDateInactive());

                    // Reads as (year not before the active year and week not before the active
                    // week) or year strictly after the active year.
                    dateOk = dateOk && (startYearPLPC <= sqMaxItemInCirculation.getStatusQuoHeader().getYear() &&
                                        startWeekPLPC <= sqMaxItemInCirculation.getStatusQuoHeader().getWeek() ||
                                        startYearPLPC <
                                        sqMaxItemInCirculation.getStatusQuoHeader().getYear());
                    int startYearNewPLPC = ABSDateUtils.getYearNumberOfWeek(plpc.getDateUtilCorrection());
                    int startWeekNewPLPC = ABSDateUtils.getWeekNumber(plpc.getDateUtilCorrection());
                    // When plpc's correction date falls in the same year and week as its inactive
                    // date, the end test is strict and that week is left out. For example, with
                    // both dates in week 20, a week 20 record fails and a week 19 record passes;
                    // without the correction, week 20 would pass.
                    if (plpc.getDateUtilCorrection() != null && startYearNewPLPC == endYearPLPC &&
                        (endWeekPLPC == startWeekNewPLPC)) {
                        //if active date of PLPC is equal to the inactive date of older PLPC consider value of dates in additon with first
                        dateOk =
                                dateOk && (endYearPLPC >= sqMaxItemInCirculation.getStatusQuoHeader().getYear() &&
                                           endWeekPLPC >
                                           sqMaxItemInCirculation.getStatusQuoHeader().getWeek() ||
                                           endYearPLPC >
                                           sqMaxItemInCirculation.getStatusQuoHeader().getYear());
                    } else {
                        // Otherwise the inactive week itself still belongs to plpc.
                        dateOk =
                                dateOk && (endYearPLPC >= sqMaxItemInCirculation.getStatusQuoHeader().getYear() &&
                                           endWeekPLPC >=
                                           sqMaxItemInCirculation.getStatusQuoHeader().getWeek() ||
                                           endYearPLPC >
                                           sqMaxItemInCirculation.getStatusQuoHeader().getYear());
                    }
                }
            }

            // match with product criteria minus quantity and price
            if (dateOk && plpc.getProduct().getID() == sqMaxItemInCirculation.getProductId() &&
                (plpc.getSizeDefinition().getID() == sqMaxItemInCirculation.getSizeDefinitionId() ||
                 "*".equals(plpc.getSizeDefinition().getCode())) &&
                plpc.getFinishingMethod().getID() == sqMaxItemInCirculation.getFinishingMethodId()) {

                // Only records matching plpc's product, finishing method and size (a size code of
                // "*" accepts any size) get here. The price is picked by getPriceAtWeekend from
                // plpc's active rent prices keyed by date.
                double price = 0.0;
                HashMap<java.sql.Date, Double> allActiveRENTPricesPerDate =
                    invoiceLineRentInvoiceEntities.getAllActiveRENTPricesPerDate(invoiceHeader,
                                                                                 plpc,
                                                                                 custInvGen);
                // Each record uses its own status quo date only when invoicing is both non-weekly
                // and not direct. Direct invoicing of all services uses the invoice date even for
                // non-weekly frequencies, unlike the week test above, where either condition was
                // enough.
                if (invoiceHeader.getInvoiceFrequency().getID() != 0 // not weekly
                    && !custInvGen.getInvoiceEntities().isDirectInvoiceAllServices())
                    price =
                            invoiceLineRentUtilityBean.getPriceAtWeekend(sqMaxItemInCirculation.getStatusQuoHeader().getStatusQuoDate(),
                                                                         allActiveRENTPricesPerDate,
                                                                         false);
                else {
                    price =
                            invoiceLineRentUtilityBean.getPriceAtWeekend(invoiceHeader.getInvoiceDate(),
                                                                         allActiveRENTPricesPerDate,
                                                                         false);
                }

                custInvGen.writeDebugMessage(4,
                                             "QTYRENTED+QTYPLUSADJUST=" +
                                             (sqMaxItemInCirculation.getQtyRentedPerPiece() +
                                              sqMaxItemInCirculation.getQtyPlusAdjust()) +
                                             ", QtyRentStop+QtyPlusAdjustRentStop=" +
                                             (sqMaxItemInCirculation.getQtyRentStop() +
                                              sqMaxItemInCirculation.getQtyPlusAdjustRentStop()) +
                                             ", CostCenterID = " +
                                             sqMaxItemInCirculation.getCostCenterId() + ", YEAR=" +
                                             sqMaxItemInCirculation.getStatusQuoHeader().getYear() +
                                             ", WEEK=" +
                                             sqMaxItemInCirculation.getStatusQuoHeader().getWeek() +
                                             ", price=" + price);
                // Billable quantity is rented plus the positive adjustment, minus the negative
                // adjustment and both rent-stop quantities. For example, 10 rented, +2, -1, 3 rent
                // stop and 1 adjusted rent stop give 10 + 2 - 1 - 3 - 1 = 7. The result can be
                // zero or negative, and then nothing is billed for the record.
                double qtyToInvoice =
                    (double) sqMaxItemInCirculation.getQtyRentedPerPiece() + sqMaxItemInCirculation.getQtyPlusAdjust() -
                    sqMaxItemInCirculation.getQtyMinAdjust() -
                    sqMaxItemInCirculation.getQtyRentStop() -
                    sqMaxItemInCirculation.getQtyPlusAdjustRentStop();
                // The rent-stop quantities (3 + 1 = 4 in the example) are not dropped but go to
                // the free-of-charge line; the negative adjustment is not part of it.
                long qtyFreeOfCharge =
                    sqMaxItemInCirculation.getQtyRentStop() + sqMaxItemInCirculation.getQtyPlusAdjustRentStop();

                // A CostCenter built from the id alone carries the record's cost center into the
                // report and invoice lines.
                CostCenter dummyCC = new CostCenter(sqMaxItemInCirculation.getCostCenterId());

                // add cost center report line/cost center invoice line if needed
                if (qtyToInvoice > 0d) {
                    // Report lines get the record's year and week but invoice lines do not, so the
                    // report lines keep the weekly breakdown that the netting below looks up by
                    // week.
                    ccrp.insertOrUpdateCostCenterReportHT(costCenterReportLinesPerPrice, dummyCC,
                                                          sqMaxItemInCirculation.getStatusQuoHeader().getYear(),
                                                          sqMaxItemInCirculation.getStatusQuoHeader().getWeek(),
                                                          qtyToInvoice, price);

                    ccil.insertOrUpdateCostCenterInvoiceHT(costCenterInvoiceLinesPerPrice, dummyCC,
                                                           qtyToInvoice, price);
                }

                // add free of charge cost center report line/cost center invoice line to the ...FreeOfCharge lists
                if (qtyFreeOfCharge > 0 && costCenterReportLinesFreeOfCharge != null) {

                    // Free-of-charge quantities are recorded the same way, with no price.
                    ccrp.insertOrUpdateCostCenterReport(costCenterReportLinesFreeOfCharge, dummyCC,
                                                        sqMaxItemInCirculation.getStatusQuoHeader().getYear(),
                                                        sqMaxItemInCirculation.getStatusQuoHeader().getWeek(),
                                                        qtyFreeOfCharge);

                    ccil.insertOrUpdateCostCenterInvoice(costCenterInvoiceLinesFreeOfCharge, dummyCC,
                                                         qtyFreeOfCharge);

                    // Activities are recorded with zero price and amount, and only when plpc names
                    // a processing BU.
                    if (plpc.getProcessingBU() != null) {
                        ila.insertOrUpdateInvoiceLineActivitiesPerProcBU_HT(invoicelineActivitiesFreeOfChargePerProcBU,
                                                                            plpc.getProcessingBU(),
                                                                            sqMaxItemInCirculation.getStatusQuoHeader().getYear(),
                                                                            sqMaxItemInCirculation.getStatusQuoHeader().getWeek(),
                                                                            qtyFreeOfCharge, 0.0, 0.0,
                                                                            dummyCC);
                    }
                }

                // the processed line is removed from the collection still to be processed
                it.remove();
            }
        }
        // store reduced collection 
        custInvGen.reduceDataToProcess(CustomerCollection.SQMAX, sqLines);
        // Create intermediary invoice lines (quantity/discount/price information and
        // quantities to be applied at cost center level), one for every distinct price
        if (costCenterReportLinesPerPrice != null && !costCenterReportLinesPerPrice.isEmpty()) {
            //Review each price in costCenterReportLines
            for (Iterator itCostCenterReportLinesPerPrice = costCenterReportLinesPerPrice.keySet().iterator();
                 itCostCenterReportLinesPerPrice.hasNext(); ) {
                //	Review every report line in the same price
                Double dPrice = (Double) itCostCenterReportLinesPerPrice.next();
                // Each price group is handled on its own: netting, rounding and line creation
                // below see only this price's lists.
                ArrayList costCenterReportLines = (ArrayList) costCenterReportLinesPerPrice.get(dPrice);
                ArrayList costCenterInvoiceLines =
                    (ArrayList) costCenterInvoiceLinesPerPrice.get(dPrice);
                double price = dPrice.doubleValue();
                // discount1 starts as plpc's current discount and is set to zero when net prices
                // are shown, so the discount is not applied again to a price that already includes
                // it.
                double discount1 = discount;

                // A price of -999 is not converted to a net price, and later gets no amount
                // calculation, so its line amount stays 0.
                if (settingsAndModules.isNETPRICEONINVOICE() && (price != -999)) {
                    price =
                            getNETPrice(price, discount, invoiceHeader.getCustomer().getCurrency().getDecimals());
                    discount1 = 0.0;
                }
                // Quantities already billed for the same product, size, finishing method and cost
                // center are taken off this price group before the line is built; a null list
                // skips this step.
                if (alreadyBilledQtyPerWeek != null) {
                    //	Check if the quantity has to be reduced
                    Iterator itCCIL = costCenterInvoiceLines.iterator();
                    while (itCCIL.hasNext()) {
                        CostCenterInvoiceLine costCenterInvoiceLine =
                            (CostCenterInvoiceLine) itCCIL.next();
                        double alreadyBilledQty = 0.0;
                        boolean oneQtyFound = false;
                        Iterator itX = alreadyBilledQtyPerWeek.iterator();
                        // Only the first matching already-billed line is used for each cost center
                        // invoice line. It is removed from the caller's list, so a later cost
                        // center line or price group cannot subtract it again. Each already-billed
                        // line is compared through the cost center of its first cost center
                        // invoice line.
                        while (!oneQtyFound && itX.hasNext()) {
                            InvoiceLineProduct ilp = (InvoiceLineProduct) itX.next();
                            CostCenterInvoiceLine cciline =
                                (CostCenterInvoiceLine) ilp.getAllCostCenterInvoiceLines().get(0);
                            if (plpc.getProduct().equals(ilp.getProduct()) &&
                                ((plpc.getSizeDefinition()).equals(ilp.getSizeDefinition()) ||
                                 "*".equals(plpc.getSizeDefinition().getCode())) &&
                                plpc.getFinishingMethod().equals(ilp.getFinishingMethod()) &&
                                cciline.getCostCenter().equals(costCenterInvoiceLine.getCostCenter())) {
                                alreadyBilledQty = cciline.getQuantity();
                                itX.remove();
                                oneQtyFound = true;
                            }
                        }
                        // A zero or negative already-billed quantity leaves the group unchanged.
                        if (alreadyBilledQty > 0d) {
                            //Remove quantity
                            custInvGen.writeDebugMessage(4,
                                                         "Already invoiced QTY/CostCenter=" + alreadyBilledQty +
                                                         " /  " +
                                                         costCenterInvoiceLine.getCostCenter().getID());
                            //Compare every report.
                            for (Iterator itCRIL = costCenterReportLines.iterator();
                                 itCRIL.hasNext(); ) {
                                CostCenterReport costReportInfo =
                                    (CostCenterReport) itCRIL.next();
                                // Only this cost center's report line for maxYear/maxWeek is
                                // reduced, so the netting applies to the last week of the period.
                                if (costReportInfo.getCostCenter().equals(costCenterInvoiceLine.getCostCenter()) &&
                                    costReportInfo.getYear() == maxYear &&
                                    costReportInfo.getWeek() == maxWeek) {
                                    //Reduce the quantity, never by more than the quantity in the report
                                    double qtyToSubtract = Math.min(costReportInfo.getQuantity(), alreadyBilledQty);
                                    // The cut is capped at the report quantity. A report of 5 with
                                    // 8 already billed removes 5, leaving 0 on the report and
                                    // lowering the invoice line by 5; a report of 7 with 3 already
                                    // billed leaves 4.
                                    costReportInfo.setQuantity(costReportInfo.getQuantity() -
                                                               qtyToSubtract);
                                    costCenterInvoiceLine.setQuantity(costCenterInvoiceLine.getQuantity() -
                                                                      qtyToSubtract);
                                }
                            }
                        }
                    }
                }
                // The result becomes the line quantity. Rounding works at the invoice amount
                // decimals plus two (4 for a currency with 2), and the finishing method's price
                // factor is applied.
                double quantity =
                    ccrp.processCostCenterReport(costCenterReportLines, price, discount1,
                                                 invoiceHeader.getCurrency().getInvoiceAmountDecimals() +
                                                 2,
                                                 true,
                                                 plpc.getFinishingMethod().getPriceFactor(),
                                                 1d);
                // The not-rounded amount comes from the invoice lines and stays 0 for the -999
                // price.
                double notRoundedAmount = 0.0d;
                if (price != -999)
                    notRoundedAmount =
                            ccil.processCostCenterInvoice(costCenterInvoiceLines, price, discount1,
                                                          invoiceHeader.getCurrency().getInvoiceAmountDecimals() +
                                                          2,
                                                          plpc.getFinishingMethod().getPriceFactor(),
                                                          1d);


                //Add intermediary invoice line information
                if (quantity > 0d) {
                    // A group whose quantity ends at 0, for example because all of it was already
                    // billed, produces no line. Created lines use the session's current business
                    // unit.
                    InvoiceLineProduct invLine =
                            createProductInvoiceLine(invoiceHeader, plpc.getProduct(), plpc.getSizeDefinition(),
                                                     plpc.getFinishingMethod(), plpc.getCustomCode(),
                                                     plpc.getCustomDescription(),
                                                     plpc.getBillingMethod(),
                                                     plpc.getSoilCountMethod(),
                                                     price,
                                                     discount1, quantity, 0,
                                                     0L, notRoundedAmount,
                                                     session.getCurrentBusinessUnit().getID(),
                                                     0, "", plpc, 0, 0d);
                    // cost center specific data transferred by CCReport/CCInvoiceLine
                    invLine.setAllCostCenterReportLines(costCenterReportLines);
                    // These are the same list objects held in the maps; clearing the maps at the
                    // end only removes the map entries.
                    invLine.setAllCostCenterInvoiceLines(costCenterInvoiceLines);
                }
            }
        }
        // Create the free of charge line

        if (costCenterReportLinesFreeOfCharge != null && !costCenterReportLinesFreeOfCharge.isEmpty()) {
            // Free-of-charge quantities are processed at price 0 and discount 0, so the line
            // carries only a quantity.
            double quantity =
                ccrp.processCostCenterReport(costCenterReportLinesFreeOfCharge, 0.0, 0.0,
                                             invoiceHeader.getCurrency().getInvoiceAmountDecimals() +
                                             2,
                                             plpc.getFinishingMethod().getPriceFactor());
            ccil.processCostCenterInvoice(costCenterInvoiceLinesFreeOfCharge, 0.0, 0.0,
                                          invoiceHeader.getCurrency().getInvoiceAmountDecimals() +
                                          2,
                                          plpc.getFinishingMethod().getPriceFactor(), 1d);
            // The type 1 object comes from invoiceEntities and is not copied. Its subtype list is
            // set to 45 only for the createProductInvoiceLine call and reset to null afterwards,
            // so later users of that object do not see subtype 45.
            InvoiceLineType invLineType = invoiceEntities.getInvoiceLineTypes().get(1);

            ArrayList<InvoiceLineSubType> invLineSubTypes = new ArrayList<InvoiceLineSubType>();
            InvoiceLineSubType invLineSubType = new InvoiceLineSubType();
            invLineSubType.setSubtype(45L);
            invLineSubTypes.add(invLineSubType);

            invLineType.setSubType(invLineSubTypes);

            // Create the product line  
            InvoiceLineProduct invLine =
                this.createProductInvoiceLine(invLineType, invoiceHeader, plpc.getProduct(),
                                              plpc.getSizeDefinition(),
                                              plpc.getFinishingMethod(), plpc.getCustomCode(),
                                              plpc.getCustomDescription(),
                                              plpc.getBillingMethod(),
                                              plpc.getSoilCountMethod(), 0d, 0d,
                                              quantity, 0, 0L, 0d,
                                              plpc.getRentBusinessUnit().getID(), startWeek, null,
                                              plpc, startWeek, quantity);
            // startWeek and the quantity are each passed twice; with weekly invoicing startWeek is
            // 0. The line also gets subtype 45 directly, no wearer and a zero inventory quantity.
            invLine.setInvoiceLineSubType(45L);
            invLine.setWearerEmployment(null);
            // inventory qty = 0
            invLine.setInventoryQty(0d);
            // cost center specific data transferred by CCReport/CCInvoiceLine
            invLine.setAllCostCenterReportLines(new ArrayList(costCenterReportLinesFreeOfCharge));
            // Copies are attached because the free-of-charge lists are cleared a few lines below;
            // the price-group lists attached earlier are not cleared and need no copy.
            invLine.setAllCostCenterInvoiceLines(new ArrayList(costCenterInvoiceLinesFreeOfCharge));
            // don't forget to reset the subtype
            invLineType.setSubType(null);
        }

        // Clear the temporary structures
        costCenterReportLinesPerPrice.clear();
        // Clearing the maps drops only their entries, so the lists already attached to invoice
        // lines stay intact.
        costCenterInvoiceLinesPerPrice.clear();
        costCenterReportLinesFreeOfCharge.clear();
        costCenterInvoiceLinesFreeOfCharge.clear();
        costCenterReportLinesPerPrice = null;
        costCenterInvoiceLinesPerPrice = null;
        costCenterInvoiceLinesFreeOfCharge = null;
        costCenterReportLinesFreeOfCharge = null;
    }
}
