/*
 * Computes a cancellation fee for each standard delivery line of one customer that falls in the
 * given department, distribution point, product, size and finishing method ranges, and returns one
 * ReportParam row per line. For each line it counts serviced days from activation to cancellation,
 * less stop days. It then extends the contract by prolongation periods to find the cancellation
 * period still due. A rent part and a wash part are priced from the customer's current price
 * entry, and both are scaled by the CANCELLATIONPERCENTAGE setting. The data-access fields supply
 * the lines, stop dates, prices, invoice frequency, delivered or soiled quantities and
 * free-of-charge amounts.
 */
package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericRentPrice;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.dal.billing.IPDInvoiceFrequency;
import obvatia.dal.customer.IPDCountry;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDeliveryScheme;
import obvatia.dal.customer.IPDFreeOfChargeAdjustment;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDRentalQuantityAdjustment;
import obvatia.dal.customer.IPDStandardDeliveryLine;
import obvatia.dal.customer.IPDTemporaryDeliveryStop;
import obvatia.dal.customer.IPDTemporaryRentStop;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.dal.customer.PricesPDHelper;
import obvatia.dal.delivery.IPDDeliveryHistory;
import obvatia.dal.delivery.IPDOnSiteInventoryAdjustment;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Spring service bean whose only public method keeps every running value in locals, so separate
 * calls share nothing but the data-access fields.
 */
@Service
public class CalculateCancellationFee  implements MethodObject {
    /**
     * Data-access collaborators used by calculateCancellationFee; an exception from any of them
     * inside the main try block stops the loop and leaves the rows built so far as the result.
     */
    private IPDStandardDeliveryLine pdStandardDeliveryLine;
    private IPDTemporaryRentStop pdTemporaryRentStop;
    private IPDTemporaryDeliveryStop pdTemporaryDeliveryStop;
    private IPDProductListPerCustomer pdProductListPerCustomer;
    private IPDInvoiceFrequency pdInvoiceFrequency;
    private IPDCustomer pdCustomer;
    private IPDDeliveryHistory pdDeliveryHistory;
    private IPDFreeOfChargeAdjustment pdFreeOfChargeAdjustment;
    private IPDCountry pdCountry;
    private IPDRentalQuantityAdjustment pdRentalQuantityAdjustment;
    private IPDOnSiteInventoryAdjustment pdOnSiteInventoryAdjustment;
    private IPDDeliveryScheme pdDeliveryScheme;

    /**
     * dateCancellation is converted with ABSDateUtils.fromLongToDate for the date windows and also
     * passed raw to the rental quantity lookup. The min/max pairs bound the line query. Rows come
     * back in query order. On an exception after the decimals lookup, the handler is called and
     * the partial list is returned instead of being thrown.
     */
    public List<ReportParam>  calculateCancellationFee(long dateCancellation, long custID, long minDepartmentCode, long maxDepartmentCode, long minDistPoinCode, long maxDistPoinCode,
                                                    String minProdCode, String maxProdCode,  String minSizeCode, String maxSizeCode, String minFMCode, String maxFMCode) throws Exception {
        // The boolean setting chooses the free-of-charge source further down; the percentage
        // scales both rent and wash amounts, so 50 halves them.
        boolean isFreeOfChargeInCplPerDate = getBooleanSettingValue("FREEOFCHARGEINCPLPERDATE");
        int cancellationPercentage = getIntSettingValue("CANCELLATIONPERCENTAGE");
        IPricesPDHelper pdPrices = getBean(PricesPDHelper.class);
        // Today prices the line and bounds the wash-day count and today's delivery stops, while
        // cancellationDate bounds the serviced-day count.
        Date currentDate = new Date(System.currentTimeMillis());
        List<ReportParam> parameters = new ArrayList();
        int invDecimals;
        // Invoice decimals come from the current plant's country currency; any failure while
        // loading falls back to 2, which every rounding call below then uses.
        try {
            Country country = this.getCurrentPlant().getCountry();
            pdCountry.load(country);
             invDecimals = country.getDefaultCurrency().getInvoiceAmountDecimals();
        }catch(Exception e) {
           invDecimals = 2;
        }
        try {
            ReportParam rp = null;
            Customer customer = new Customer(custID);
            // Loaded so getSplitInvoices can pick the free-of-charge source later in the loop.
            pdCustomer.loadInfo(customer);
            Date cancellationDate = ABSDateUtils.fromLongToDate(dateCancellation);
            ArrayList sdlList = pdStandardDeliveryLine.getStandardDeliveriesLinesForCancellation(custID, minDepartmentCode, maxDepartmentCode, minDistPoinCode, maxDistPoinCode, minProdCode,
                                                                                                 maxProdCode,minSizeCode, maxSizeCode, minFMCode, maxFMCode);
            Iterator itSdl = sdlList.iterator();
            ArrayList tempRentStop = new ArrayList();
            // -1 means no line has been seen yet, so the first line only records its IDs without
            // resetting a total.
            long prevDepID = -1;
            long prevDipID = -1;
            double totalDep = 0.0D;
            double totalDip = 0.0D;
            double totalCust = 0.0D;
            while (itSdl.hasNext()) {
                StandardDeliveryLine sdl = (StandardDeliveryLine)itSdl.next();
                // Runs when the department or distribution point differs from the previous line's,
                // resetting the running totals before the new IDs are recorded.
                if ((prevDepID != sdl.getProductListPerDistrPoint().getDistributionPoint().getDepartment().getID()) ||
                    (prevDipID != sdl.getProductListPerDistrPoint().getDistributionPoint().getID())) {
                    if ((prevDipID != sdl.getProductListPerDistrPoint().getID()) && (prevDipID != -1)) {
                        totalDip = 0.0D;
                    }
                    if ((prevDepID != sdl.getProductListPerDistrPoint().getDistributionPoint().getDepartment().getID()) && (prevDepID != -1)) {
                        totalDep = 0.0D;
                    }
                    prevDepID = sdl.getProductListPerDistrPoint().getDistributionPoint().getDepartment().getID();
                    prevDipID = sdl.getProductListPerDistrPoint().getDistributionPoint().getID();
                }
                // callendarDays spans activation to cancellation; callendarWashDays spans
                // activation to today and becomes the base for the average wash quantity.
                int callendarDays = ABSDateUtils.getDaysBetween(sdl.getDateActive(), cancellationDate);
                int callendarWashDays = ABSDateUtils.getDaysBetween(sdl.getDateActive(), currentDate);
                // Delivery and rent stop dates are fetched per product, size, finishing method and
                // distribution point for the activation-to-cancellation window; the second query
                // repeats the delivery stops up to today for the wash-day count.
                ArrayList allDatesTemporaryDeliveryStops = pdTemporaryDeliveryStop.allDatesForTemporaryDeliveryStopForRent(custID, sdl.getProductListPerDistrPoint().getProduct().getID(), sdl.getProductListPerDistrPoint().getSizeDefinition().getID(), sdl.getProductListPerDistrPoint().getFinishingMethod().getID(), sdl.getProductListPerDistrPoint().getDistributionPoint().getID(), sdl.getDateActive(), cancellationDate);

                ArrayList allDatesTemporaryDeliveryStopsToday = pdTemporaryDeliveryStop.allDatesForTemporaryDeliveryStopForRent(custID, sdl.getProductListPerDistrPoint().getProduct().getID(), sdl.getProductListPerDistrPoint().getSizeDefinition().getID(), sdl.getProductListPerDistrPoint().getFinishingMethod().getID(), sdl.getProductListPerDistrPoint().getDistributionPoint().getID(), sdl.getDateActive(), currentDate);

                ArrayList allDatesTemporaryRentStops = pdTemporaryRentStop.allDatesFortemporaryRentStopForRent(custID, sdl.getProductListPerDistrPoint().getProduct().getID(), sdl.getProductListPerDistrPoint().getSizeDefinition().getID(), sdl.getProductListPerDistrPoint().getFinishingMethod().getID(), sdl.getProductListPerDistrPoint().getDistributionPoint().getID(), sdl.getDateActive(), cancellationDate);

                // tempRentStop is emptied for each line, so only this line's stop dates are counted.
                tempRentStop = new ArrayList();
                tempRentStop.addAll(allDatesTemporaryDeliveryStops);
                tempRentStop.addAll(allDatesTemporaryRentStops);
                // The merged stop dates are sorted and passed through removeDuplicates, and the
                // size of the result is what gets subtracted from calendar days.
                Collections.sort(tempRentStop);
                if (!tempRentStop.isEmpty()) {
                    tempRentStop = ABSCollectionsUtils.removeDuplicates(tempRentStop);
                }
                int servicedDays = callendarDays - tempRentStop.size();
                // Wash days subtract only delivery stops up to today; rent stops don't reduce
                // them.
                int servicedWashDays = callendarWashDays - allDatesTemporaryDeliveryStopsToday.size();
                int contractDays = sdl.getProductListPerDistrPoint().getContractPeriod();
                // Past the contract period, the contract grows by whole prolongation periods,
                // rounding up: contract 180, prolongation 30 and 200 serviced days give diff 20,
                // one period and contractDays 210. A prolongation period of 0 leaves the contract
                // unchanged.
                if (servicedDays > sdl.getProductListPerDistrPoint().getContractPeriod()) {
                    int diffDays = servicedDays - sdl.getProductListPerDistrPoint().getContractPeriod();
                    int prolongationPeriods = 0;
                    if (sdl.getProductListPerDistrPoint().getProlongationPeriod() > 0)
                        prolongationPeriods = diffDays / sdl.getProductListPerDistrPoint().getProlongationPeriod() + (diffDays % sdl.getProductListPerDistrPoint().getProlongationPeriod() > 0 ? 1 : 0);
                    contractDays += prolongationPeriods * sdl.getProductListPerDistrPoint().getProlongationPeriod();
                }
                // When the days left are below the cancel advance period, one more prolongation
                // period is added: 210 − 200 gives 10, and an advance of 14 turns it into 40 with
                // contractDays 240.
                int cancellationPeriod = contractDays - servicedDays;
                if (cancellationPeriod < sdl.getProductListPerDistrPoint().getCancelAdvancePeriod()) {
                    contractDays += sdl.getProductListPerDistrPoint().getProlongationPeriod();
                    cancellationPeriod += sdl.getProductListPerDistrPoint().getProlongationPeriod();
                }
                // Reads the customer's product entry as of today, then fills in its prices for the
                // line's delivery scheme frequency, or for -1 when the line has no scheme.
                ProductListPerCustomer plpc = pdProductListPerCustomer.getProductListPerCustomer(currentDate, custID, sdl.getProductListPerDistrPoint().getProduct().getID(), sdl.getProductListPerDistrPoint().getSizeDefinition().getID(), sdl.getProductListPerDistrPoint().getFinishingMethod().getID(), -1, true, true);
                plpc = pdProductListPerCustomer.getAllPricesForPlpc(plpc, currentDate, sdl.getDeliveryScheme() == null ? -1 : sdl.getDeliveryScheme().getFrequency());
                // Index 2 feeds the rent price and index 1 the wash price below; -999 is the value
                // treated as no price.
                double priceRent = ABSNumberUtils.round(plpc.getCurrentPriceValue(2), invDecimals);
                int freq = pdInvoiceFrequency.getInvoiceFrequencyForProduct(custID, sdl.getProductListPerDistrPoint().getProduct().getID(), true);
                // For invoice-frequency-related pricing with no direct rent price, the first price
                // found in the active price lists of type 2 for the invoice frequency is used. If
                // none is found, or the pricing isn't frequency-related, the price falls to 0.
                if ((priceRent == -999.0D) && (plpc.isInvoiceFreqRelatedRentPrice())) {
                    List<PriceListPerCustomer> priceLists = pdPrices.getAllActivePriceLists(plpc.getCustomer(), 2, currentDate, PriceListPerCustomer.class);
                    List rentPrices = pdPrices.findInvFreqRelatedPrice(priceLists, plpc, currentDate, currentDate, freq, true, true, false, true, null);
                    if ((rentPrices != null) && (!rentPrices.isEmpty())) {
                        priceRent = ((GenericRentPrice)rentPrices.get(0)).getPrice();
                    }
                }
                if (priceRent == -999.0D) {
                    priceRent = 0.0D;
                }
                double discountRent = ABSNumberUtils.round(plpc.getCurrentDiscountValue(2), invDecimals);
                double priceWash = ABSNumberUtils.round(plpc.getCurrentPriceValue(1), invDecimals);
                if (priceWash == -999.0D) {
                    priceWash = 0.0D;
                }
                double discountWash = ABSNumberUtils.round(plpc.getCurrentDiscountValue(1), invDecimals);

                // Payment period in days: frequency 10 maps to 7, 40 to 28 and 110 to 30, while
                // any other frequency or non-frequency pricing keeps 7. noPayments stays
                // fractional: a 40-day period gives about 1.43 at 28 days and about 5.71 at 7.
                double daysFreq = 7.0D;
                double noPayments = 0.0D;
                if (plpc.isInvoiceFreqRelatedRentPrice()) {
                    switch (freq) {
                        case 10:
                            daysFreq = 7.0D;
                            break;
                        case 40:
                            daysFreq = 28.0D;
                            break;
                        case 110:
                            daysFreq = 30.0D;
                            break;
                    }
                    noPayments = cancellationPeriod / daysFreq;
                } else {
                    noPayments = cancellationPeriod / daysFreq;
                }
                // Uses the fixed rent quantity, except under billing method 3, where the line's
                // rental quantity adjustment at the cancellation date is used instead.
                int quantity = sdl.getFixedRentQuantity();
                if (plpc.getBillingMethod() == 3) {
                    quantity = pdRentalQuantityAdjustment.getRentAmountForCancellationFee(sdl.
                            getProductListPerDistrPoint().getID(), dateCancellation);
                }
                // Example: quantity 10, noPayments 5.714, price 2.00, discount 10% and percentage
                // 50 give 10 × 5.714 × 2.00 × 0.9 × 0.5 ≈ 51.43, before rounding to invDecimals.
                double amountCancellationRent = ABSNumberUtils.round((quantity * noPayments * priceRent *
                        (1.0 - discountRent / 100))* cancellationPercentage / 100, invDecimals);
                double qtyWash = 0.0D;
                // Takes either the quantity delivered to the line's department and distribution
                // point between activation and cancellation, or, when wash is invoiced on soil,
                // the soiled quantity recorded for the line in that window.
                if (!plpc.isInvWashBasedOnSoil()) {
                    qtyWash = pdDeliveryHistory.findQtyDelivered(custID, sdl.getProductListPerDistrPoint().getDistributionPoint().getDepartment().getID(), sdl.getProductListPerDistrPoint().getDistributionPoint().getID(), sdl.getProductListPerDistrPoint().getProduct().getID(), sdl.getProductListPerDistrPoint().getSizeDefinition().getID(), sdl.getProductListPerDistrPoint().getFinishingMethod().getID(), sdl.getDateActive(), cancellationDate);
                } else {
                    qtyWash = pdOnSiteInventoryAdjustment.findWashQtySoiled(sdl.getProductListPerDistrPoint().getID(), sdl.getDateActive(), cancellationDate);
                }
                // Delivery frequency defaults to 7 when the line has no scheme; otherwise the
                // scheme is loaded before its frequency is read.
                int freqWash = 7;
                if (sdl.getDeliveryScheme() != null) {
                    pdDeliveryScheme.loadInfo(sdl.getDeliveryScheme());
                    freqWash = sdl.getDeliveryScheme().getFrequency();
                }
                int qtyFree = 0;
                // Free-of-charge source by priority: the per-line adjustment when the setting is
                // on, else the customer product entry when split invoices is 0, else the standard
                // delivery line's own value.
                if (isFreeOfChargeInCplPerDate)
                    qtyFree = pdFreeOfChargeAdjustment.getFreeOfChargeAmountPerPLPDip(sdl.getProductListPerDistrPoint().getID());
                else if (customer.getSplitInvoices() == 0)
                    qtyFree = plpc.getQtyFreeOfCharge();
                else {
                    qtyFree = sdl.getQtyFreeOfCharge();
                }
                // Integer arithmetic throughout, with the payment count truncated. A cancellation
                // period of 0 gives an average free quantity of 0.
                int avgQtyFree = cancellationPeriod == 0 ? 0 : qtyFree * (int)noPayments * 7 / cancellationPeriod;
                // Weekly average wash quantity: 600 over 300 wash days at frequency 7 is 600 / 300
                // / 7 × 7 = 2.0. qtyWash is a double, so these divisions don't truncate.
                double qtyWashAVG = ABSNumberUtils.round(qtyWash / servicedWashDays / freqWash * 7, invDecimals);
                // Wash units still due are scaled to the period and rounded up, then priced:
                // average 10, free 3 and period 40 give 7 × 40 / 7 = 40 units, and at price 0.50,
                // no discount and percentage 50 that makes 10.00.
                double amountCancellationDelivery = ABSNumberUtils.round(ABSNumberUtils.roundUp((qtyWashAVG - avgQtyFree) * cancellationPeriod / 7.0D) * priceWash * (1.0D - discountWash / 100.0D) * cancellationPercentage / 100, invDecimals);
                // Running totals per department, distribution point and customer add both amounts,
                // rounding at each step.
                totalDep = ABSNumberUtils.round(totalDep + amountCancellationRent + amountCancellationDelivery, invDecimals);
                totalDip = ABSNumberUtils.round(totalDip + amountCancellationRent + amountCancellationDelivery, invDecimals);
                totalCust = ABSNumberUtils.round(totalCust + amountCancellationRent + amountCancellationDelivery, invDecimals);
                rp = new ReportParam();
                rp.setNumberValue(sdl.getID());
                // Serviced and cancellation days are shown as weeks/days, so 200 becomes "28/4".
                rp.setStringValue1(String.valueOf(servicedDays / 7 + "/" + servicedDays % 7));
                rp.setStringValue2(String.valueOf(cancellationPeriod / 7 + "/" + cancellationPeriod % 7));
                // Number2Value stays unset. Number4Value repeats the wash-unit figure used in
                // amountCancellationDelivery, and Number5Value and Number6Value hold net unit
                // prices without the cancellation percentage.
                rp.setNumber1Value(quantity);
                rp.setNumber3Value(avgQtyFree);
                rp.setNumber4Value(ABSNumberUtils.roundUp((qtyWashAVG - avgQtyFree) * cancellationPeriod / 7.0D));
                rp.setNumber5Value(priceRent * (1.0 - discountRent / 100));
                rp.setNumber6Value(priceWash * (1.0 - discountWash / 100.0));
                rp.setNumber7Value(amountCancellationRent);
                rp.setNumber8Value(amountCancellationDelivery);
                rp.setNumber9Value(qtyWashAVG);
                parameters.add(rp);
            }
        }catch(Exception ex) {
            ExceptionHandlerServer.handle(ex);
        }
        return parameters;

    }
}
