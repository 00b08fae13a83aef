/*
 * Builds invoice lines billed by weight, either soil (line type 3) or clean (line type 4), from
 * each customer's weighing-category entries and the net weights (gross minus tare) of tickets,
 * packing notes and client delivery notes. Direct invoicing sums each category into one line,
 * which is numbered and added to the header. Client and periodical invoicing walk the entries in
 * order and flush a line whenever the category ID changes, so entries of one category are expected
 * to be adjacent. Periodical invoicing also spreads weights over cost-center report and invoice
 * lines per budget code and emits one line per budget. The soil flag and processBU_ID fields carry
 * state from these walks into createWeighingInvoiceLineEU.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.Main;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineClient;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.SoilTicketLine;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForClientDTO;
import obvatia.bl.invgen.costcenter.CostCenterInvoiceLineProcess;
import obvatia.bl.invgen.costcenter.CostCenterReportProcess;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.cust.ClientInvoiceGenerator;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.invgen.cust.CustomerInvoiceGeneratorPeriodical;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.InventoryCategory;
import obvatia.dal.billing.IPDSpecialCharge;
import obvatia.dal.pwb.IPDClient;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives every bean lookup a new instance, so the soil and processBU_ID values set
 * during one generation run stay with that instance.
 */
@Service
@Scope(value = "prototype")
public class InvoiceLineSoilClean_Weighing extends AbstractInvoiceLineGenerator {
    /**
     * Loads the special charges linked to a weighing category from WEIGHINGCATEGORYCHARGE when a
     * direct line is built.
     */
    IPDSpecialCharge pdSpecialCharge;
    /**
     * Finds the distribution point and cost center of a client delivery note's client, which
     * decides where that note's weight is booked.
     */
    IPDClient pdClient;
    /**
     * Processing business unit stamped on lines from createWeighingInvoiceLineEU; -1 means unset.
     * It is set from tickets, notes or the category, and falls back to the session's unit when
     * below 1. It is never reset between categories, so a later line keeps the last value
     * assigned.
     */
    long processBU_ID = -1;
    /**
     * Chooses between line type 3 (true) and 4 (false) in createWeighingInvoiceLineEU; set to true
     * by the client path and to the caller's flag by the periodical path.
     */
    private boolean soil;

    /**
     * Passes 3 and 42 to the base generator, the same numbers this class uses as the soil line
     * type and as the weight line subtype.
     */
    InvoiceLineSoilClean_Weighing() {
        super(3, 42);
    }

    /**
     * Direct invoicing produces nothing unless line type 3 is defined on the customer generator.
     * Otherwise it hands each weighing-category entry of the customer to
     * processWeighingCategoryPerCustomer, in collection order.
     */
    @Override
    public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        if (!custInvGen.isInvoiceLineTypeDefined(3)) {
            return;
        }

        // Elements are cast to WeighingCategoryPerCustomer below; a null or empty collection ends
        // the call with no lines.
        ArrayList<WeighingCategory> weighingCategories = (ArrayList<WeighingCategory>) custInvGen.getInitialCollection(CustomerCollection.WEIGHINGCATEGORYPERCUSTOMER);
        if (weighingCategories == null || weighingCategories.isEmpty()) {
            return;
        }
        WeighingCategoryPerCustomer wcpc;
        for (Iterator itWCat = weighingCategories.iterator(); itWCat.hasNext();) {
            wcpc = (WeighingCategoryPerCustomer) itWCat.next();
            processWeighingCategoryPerCustomer(invoiceHeader, wcpc);
        }
    }

    /**
     * Picks the quantity source from the entry's invoice method. Method 1 gives no line, method 2
     * sums soil ticket lines, and method 3 sums clean ticket lines plus matching packing-note
     * containers. It then validates the data, resolves the tax group, builds the line, numbers it
     * and appends it to the header. Example for method 3: clean lines netting 120 and containers
     * (30-5) and (50-10) give a billed quantity of 120+25+40 = 185.
     */
    private void processWeighingCategoryPerCustomer(InvoiceHeader invoiceHeader, WeighingCategoryPerCustomer wcpc) throws ServerArchipelException {
        ArrayList<PackingNote> deliveryNotes = (ArrayList<PackingNote>) custInvGen.getInitialCollection(CustomerCollection.DELIVERYNOTE);

        ArrayList<SoilTicketLine> soilTickets = (ArrayList<SoilTicketLine>) custInvGen.getInitialCollection(CustomerCollection.SOILTICKETLINES);
        ArrayList<SoilTicketLine> cleanTickets = (ArrayList<SoilTicketLine>) custInvGen.getInitialCollection(CustomerCollection.CLEANTICKETLINES);
        if (wcpc.getInvoiceMethod() == 1) {
            return; // Don't invoice
        }
        // Stays 0 for any method other than 2 or 3; whether such a line is still made is left to
        // checkInvoiceLineData and the zero-lines setting.
        double billedQty = 0;
        if (wcpc.getInvoiceMethod() == 2) {//Process soil lines
            // getWCategNetAmount removes the counted lines from the list, and the trimmed list is
            // then passed back to the customer generator. Summing must therefore come before the
            // reduce call.
            billedQty = getWCategNetAmount(wcpc.getWeighingCategory(), soilTickets);
            custInvGen.reduceDataToProcess(CustomerCollection.SOILTICKETLINES, soilTickets);
            if (!isInvoiceLineTypeDefined(3)) return;
        }

        if (wcpc.getInvoiceMethod() == 3) {//Process clean lines
            billedQty = getWCategNetAmount(wcpc.getWeighingCategory(), cleanTickets);
            custInvGen.reduceDataToProcess(CustomerCollection.CLEANTICKETLINES, cleanTickets);
            // Clean lines also need line type 4 to be defined on this generator.
            if (!isInvoiceLineTypeDefined(4)) return;
            // Notes without containers are skipped. Containers without a category never match.
            if (deliveryNotes != null && !deliveryNotes.isEmpty()) {
                PackingNote pn;
                for (Iterator it = deliveryNotes.iterator(); it.hasNext();) {
                    pn = (PackingNote) it.next();
                    if(pn.getAllPNContainers() == null || pn.getAllPNContainers().size() == 0) continue;
                    PackingNoteContainer pnc;
                    for (Iterator itPNC = pn.getAllPNContainers().iterator(); itPNC.hasNext();) {
                        pnc = (PackingNoteContainer) itPNC.next();
                        // Matching here is by category ID, while ticket lines are matched with
                        // equals in getWCategNetAmount.
                        if (pnc.getWeighingCategory() != null && pnc.getWeighingCategory().getID() == wcpc.getWeighingCategory().getID()) {
                            billedQty += (pnc.getGrossWeight() - pnc.getTareWeight());
                        }
                    }
                }
                // The whole note list is passed on, whether or not any of its containers matched.
                custInvGen.reduceDataToProcess(CustomerCollection.DELIVERYNOTE, deliveryNotes);
            }
        }

        // A false result means no line. The price checked here is read with option 0, while the
        // line itself uses option 5.
        if (!invoiceLineUtilityBean.checkInvoiceLineData(custInvGen, wcpc.getWeighingCategory(), wcpc.getCurrentPriceValue(0), billedQty,
                settingsAndModules.isZeroLines())) {
            return;
        }

        Customer customer = invoiceHeader.getCustomer();
        // The tax group depends on the customer and the weighing category ID.
        TaxGroup taxGroup = invoiceLineUtilityBean.getTaxGroup(custInvGen, invoiceEntities, customer, 3, wcpc.getWeighingCategory().getID());

        // The extend flag comes from customer.isBilledLinenOnDate for the invoice date when the
        // DeliveryDaysUS setting is on; otherwise it is true only for payment method 1. Category
        // charges are filtered by getApplicableCharges for the customer. The processing unit is
        // looked up per customer and category.
        InvoiceLineProduct weighingInvLine = createWeighingInvoiceLine(invoiceEntities, wcpc.getInvoiceMethod() == 2,
                invoiceHeader, wcpc, billedQty,
                settingsAndModules.isDeliveryDaysUS() ? customer.isBilledLinenOnDate(invoiceHeader.getInvoiceDate()) :
                        (customer.getPaymentMethod() == 1), taxGroup, invoiceLineUtilityBean.getApplicableCharges(customer,
                        pdSpecialCharge.loadRelatedChildren("select WEIGHINGCATEGORY_ID, SPECIALCHARGE_ID, SYSTEMUSER_ID, TIMESTAMP  from WEIGHINGCATEGORYCHARGE where WEIGHINGCATEGORY_ID = ?", wcpc.getWeighingCategory().getID(), "obvatia.bl.billing.SpecialCharge")),
                customer.getLanguage(), pdCustomerActivities.getProcessBUForWeighingCategory(customer.getID(), wcpc.getWeighingCategory().getID()));
        // createWeighingInvoiceLine leaves the number at 0. The real number is taken from the
        // invoice entities' counter, which then advances.
        weighingInvLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
        invoiceHeader.getInvoiceLines().add(weighingInvLine);
    }

    /**
     * Builds a product line with no product, size, finishing method or wearer. Type 3 is used for
     * soil and type 4 for clean; subtype 42 applies only to clean lines whose category has
     * weighting use 1. Amount = quantity × price × (100 − discount) / 100, rounded to the
     * currency's invoice decimals: 185 × 0.40 × 90 / 100 = 66.6. The processBU_ID parameter hides
     * the field, so the session fallback changes only this call's value.
     */
    private InvoiceLineProduct createWeighingInvoiceLine(InvoiceEntities invoiceEntities, boolean soil, InvoiceHeader invoiceHeader,
                                                    WeighingCategoryPerCustomer wcpc, double billedQty, boolean extend,
                                                    TaxGroup taxGroup, List specialCharges, Language language, long processBU_ID) throws ServerArchipelException {
        InvoiceLineProduct invoiceLine = new InvoiceLineProduct();
        invoiceLine.setInvoiceHeader(invoiceHeader);
        invoiceLine.setLineNumber(0);
        invoiceLine.setInvoiceLineType(soil ?
                invoiceEntities.getInvoiceLineTypes().get(3) :
                invoiceEntities.getInvoiceLineTypes().get(4));
        if (!soil && wcpc.getWeighingCategory().getWeightingUse() == 1) {
            invoiceLine.setInvoiceLineSubType(42);
        } else {
            invoiceLine.setInvoiceLineSubType(0);
        }

        invoiceLine.setProduct(null);
        invoiceLine.setSizeDefinition(null);
        invoiceLine.setFinishingMethod(null);
        invoiceLine.setWearerEmployment(null);
        invoiceLine.setWeighingCategory(wcpc.getWeighingCategory());

        invoiceLine.setCode(wcpc.getWeighingCategory().getCode());
        DescriptionObject dObj = wcpc.getWeighingCategory().getDescription(language);
        //If the description in invoiceHeader.getCustomer().getLanguage() is not available use the plant language
        if (dObj == null)
            dObj = wcpc.getWeighingCategory().getDescription(session.getCurrentBusinessUnit().getPlant().getLanguage());
        // The description stays null when the category has no text in either language.
        invoiceLine.setDescription(dObj == null ? null : dObj.getDescription());

        // The amount and the clean delivered quantity are both computed from this rounded value,
        // not from the raw sum.
        invoiceLine.setBilledQty(ABSNumberUtils.round(billedQty, 5));//TO DO use a setting for the 5 decimal number

        // Soil lines report no delivered quantity; clean lines deliver what they bill.
        invoiceLine.setDeliveredQty(soil ? 0 : invoiceLine.getBilledQty());
        invoiceLine.setInventoryQty(0);
        invoiceLine.setInvoiceQtyColumn(0);

        invoiceLine.setAdjustmentBilledQty(0);
        invoiceLine.setAdjustmentPrice(0);
        invoiceLine.setAdjustmentAmount(0);
        invoiceLine.setAdjustmentReason(null);
        // Whether the line counts toward the invoice minimum is copied from its line type.
        invoiceLine.setSubjectToMinimum(invoiceLine.getInvoiceLineType().isIncludeInMinimumCalc());

        invoiceLine.setBillingMethod(0);
        invoiceLine.setSoilCountMethod(0);
        invoiceLine.setSoilQuantity(0);
        invoiceLine.setAbusedQuantity(0);
        invoiceLine.setProductGroup(null);
        invoiceLine.setTurnoverGroup(null);

        invoiceLine.setTaxGroup(taxGroup);
        invoiceLine.setExtend(extend);
        invoiceLine.setGenerated(true);
        invoiceLine.setPrice(wcpc.getCurrentPriceValue(5));//NOEQUALS option (5) here
        invoiceLine.setDiscountPercentage(wcpc.getCurrentDiscountValue(5));//NOEQUALS option (5) here
        double notRoundAmount = 0;
        // A -999.0 price is stored as 0, so the line's amount comes out 0.
        if (invoiceLine.getPrice() == -999.0)
            invoiceLine.setPrice(0);
        if (invoiceLine.getPrice() != -999.0)
            notRoundAmount = (invoiceLine.getBilledQty() * invoiceLine.getPrice() * (100 - invoiceLine.getDiscountPercentage()) / 100);
        invoiceLine.setAmount(ABSNumberUtils.round(notRoundAmount, invoiceHeader.getCurrency().getInvoiceAmountDecimals()));
        if(processBU_ID == -1) processBU_ID = session.getCurrentBusinessUnit().getID();
        invoiceLine.setProcessingBusinessUnit(new BusinessUnit(processBU_ID));
        // These per-customer charge amounts are passed to addSpecialChargesToInvLine together with
        // the settlement flag.
        HashMap<SpecialCharge, Double> custSpecChargeAmounts = (HashMap) invoiceEntities.getCustSpecChargeAmounts(invoiceHeader.getCustomer());
        // Fetched from the application context when it was not injected, because the
        // special-charge step below needs it.
        if (invoiceLineUtilityBean == null)
            invoiceLineUtilityBean = Main.getBean(InvoiceLineUtilityBean.class);
        //Add the related special charges
        invoiceLineUtilityBean.addSpecialChargesToInvLine(invoiceLine, specialCharges, custSpecChargeAmounts, custInvGen.getSettingOrModule().isSettlementActive());
        return invoiceLine;
    }

    /**
     * Sums gross minus tare for every line whose category equals wCateg and removes each such line
     * through the iterator. The caller's list therefore shrinks, and a line can be counted only
     * once. Null or empty input gives 0. Example: lines (100,20) and (60,10) of the category plus
     * one other give 130, and only the other line is left.
     */
    private double getWCategNetAmount(WeighingCategory wCateg, ArrayList weighTicketLines) {
        if (weighTicketLines == null || weighTicketLines.isEmpty()) return 0;
        double netAmount = 0;
        for (Iterator it = weighTicketLines.iterator(); it.hasNext();) {
            WeighingTicketLine wtl = (WeighingTicketLine) it.next();
            if (wtl.getWeighingCategory().equals(wCateg)) {
                netAmount += wtl.getGrossWeight() - wtl.getTareWeight();
                it.remove();//Not needed any more
            }
        }
        return netAmount;
    }

    /**
     * Client (residential) invoicing for soil weight uses only entries with invoice method 2. It
     * sums the net weight of client delivery notes whose category matches and whose delivery date
     * falls in the entry's active period. With the WEEKSTATISTICS module each category goes
     * through createWEIGHTInvoiceLine; otherwise one line is built per category. That line bills
     * max(sum, minimum invoice weight) and delivers the plain sum. Example: notes of 12.5 and 3.2
     * with a minimum of 20 bill 20 and deliver 15.7.
     */
    public void doGenerateResidentialLines(AbstractCustomerInvoiceGenerator custInvGen, ClientInvoiceGenerator clientInvoiceGenerator, InvoiceHeader invoiceHeader, InvoiceEntities invoiceEntities) throws ServerArchipelException {
        if (!custInvGen.isInvoiceLineTypeDefined(3))
            return;
        // Makes createWeighingInvoiceLineEU use line type 3 for every line built from here on.
        soil = true;

        custInvGen.writeDebugMessage(1,"Create SOIL WEIGHT Lines");
        InvoiceParametersForClientDTO parameters = clientInvoiceGenerator.getInvoiceParametersForClientDTO();

        ArrayList wCategPerCust = parameters.getWcpcLines();
        ArrayList cdnHeaders = parameters.getCdnHeaders();
        // Without entries or without delivery notes there is nothing to weigh, so no line is made.
        if(wCategPerCust == null || wCategPerCust.isEmpty()) return;
        if(cdnHeaders == null || cdnHeaders.isEmpty()) return;
        // The minimum weight comes from the client's invoice category and only raises billed
        // quantities, never delivered ones.
        double minInvAmtWeight = invoiceHeader.getInvoiceHeaderClient().getClient().getBillingInfo().getInvoiceCategory().getMinimumInvoiceWeight();
        custInvGen.writeDebugMessage(3,"Min Inv Amt Weight of the inv categ= " + minInvAmtWeight);

        WeighingCategory wCategory = null;
        boolean isWeighingCategoryUsedForCurtains = false;
        double price = 0;
        double discount = 0;
        double billeqQty = 0;
        double deliveredQty = 0;
        double billeqQtyOnInvoiceLine = 0;

        int weightDecimals = custInvGen.getSettingOrModule().getWeightDecimals();

        // Shared processed-note list; notes are appended as they are counted. setCDNInfo links
        // only notes that have no line yet, so each note ends up on the line of its own category.
        ArrayList<ClientDeliveryNote> processedCDNHeaders = invoiceEntities.getProcessedInvoiceEntities().getProcessedCDN();
        boolean customerIsCappedClientInvoice = hasModule(ABSModules.CAPPEDCLIENTINVOICES);
        // Inventory category for the client category, taking the capped-client-invoice module into
        // account; when found, its code and ID are copied onto every line.
        InventoryCategory ic = invoiceLineUtilityBean.getInventoryCategory(invoiceEntities.getAllInventoryCategory(), -1, parameters.getClientCategoryID(),
                customerIsCappedClientInvoice, 4);
        String budgetCode;
        WeighingCategoryPerCustomer wcpc;
        ClientDeliveryNote pn;
        Iterator it = (wCategPerCust).iterator();

        // Cost-center report and invoice lines keyed by budget code, filled only under
        // WEEKSTATISTICS and renewed for each category.
        HashMap costCenterInvoiceLinesPerBudget = new HashMap();
        HashMap costCenterReportLinesPerBudget = new HashMap();

        CostCenterReportProcess ccrp;
        CostCenterInvoiceLineProcess ccil;
        budgetCode = "";

        while (it.hasNext()) {
            wcpc = (WeighingCategoryPerCustomer) it.next();

            custInvGen.writeDebugMessage(2, "TRY " + wcpc.getWeighingCategory().getCode() + ", invoice method=" + wcpc.getInvoiceMethod());
            // Only method 2 entries are invoiced on client invoices.
            if(wcpc.getInvoiceMethod() != 2)
                continue;
            if(wCategory == null) {
                wCategory = wcpc.getWeighingCategory();
            }
            // The category changed, so the totals gathered so far belong to the previous category
            // and are flushed now. The flush uses the price, discount and budget of the last entry
            // of that category, because those are overwritten only after the flush.
            if(wCategory.getID() != wcpc.getWeighingCategory().getID()) {
                // Takes the processing unit of the first processed note when none is set yet.
                setProcessBU_ID(processedCDNHeaders);
                if(custInvGen.hasModule(ABSModules.WEEKSTATISTICS)) {
                    createWEIGHTInvoiceLine(custInvGen, clientInvoiceGenerator, invoiceHeader, wCategory, price, discount, 0,
                            costCenterReportLinesPerBudget, costCenterInvoiceLinesPerBudget, processedCDNHeaders, ic, null, isWeighingCategoryUsedForCurtains);
                } else {
                    billeqQtyOnInvoiceLine = Math.max(billeqQtyOnInvoiceLine, minInvAmtWeight);
                    InvoiceLine invLine = createWeighingInvoiceLineEU(custInvGen, invoiceHeader, wCategory, price, discount,
                            ABSNumberUtils.round(billeqQtyOnInvoiceLine, weightDecimals), budgetCode, isWeighingCategoryUsedForCurtains);
                    ((InvoiceLineProduct) invLine).setDeliveredQty(ABSNumberUtils.round(deliveredQty, weightDecimals));
                    invLine.setTemporarDummyID(clientInvoiceGenerator.incrementCrtTemporarDummyID());
                    if(ic != null) {
                        invLine.setInventoryCategoryCode(ic.getCategoryCode());
                        invLine.setInventoryCategoryID(ic.getID());
                    }
                    // Links the processed notes that have no invoice line yet.
                    setCDNInfo(price, processedCDNHeaders, invLine);
                    ArrayList allInvoiceLineClients = new ArrayList();
                    setIlCInfo(invLine, processedCDNHeaders, allInvoiceLineClients);
                    invLine.setAllInvoiceLineClients(allInvoiceLineClients);
                }
                // Starts fresh totals and maps for the new category.
                wCategory = wcpc.getWeighingCategory();
                deliveredQty = 0;
                billeqQtyOnInvoiceLine = 0;
                costCenterInvoiceLinesPerBudget = new HashMap();
                costCenterReportLinesPerBudget = new HashMap();
            }
            // Budget code, price and discount come from the current entry and are used for its
            // category's line.
            budgetCode = getBudgetCode(invoiceHeader, wcpc);
            price = wcpc.getCurrentPriceValue(5);
            discount = wcpc.getCurrentDiscountValue(5);

            custInvGen.writeDebugMessage(2, "PROCESS " + wcpc.getWeighingCategory().getCode() + ", invoice method=" + wcpc.getInvoiceMethod());
            ccrp = Main.getBean(CostCenterReportProcess.class);
            ccil = Main.getBean(CostCenterInvoiceLineProcess.class);
            for (Iterator itCDN = cdnHeaders.iterator(); itCDN.hasNext();) {
                pn = (ClientDeliveryNote) itCDN.next();
                // A note counts only when the entry is active on the note's delivery date.
                boolean acceptPN = wcpc.isActive(pn.getDeliveryDate());
                if (!acceptPN) {
                    custInvGen.writeDebugMessage(4, "Not accepted CDN=" + pn.getNoteNumber() + ", delivery date =" + pn.getDeliveryDate());
                    continue;
                }
                if(pn.getWeighingCategory() == null || pn.getWeighingCategory().getID() != wcpc.getWeighingCategory().getID())
                    continue;
                // The note's net weight goes into both the billed total, which may later be raised
                // to the minimum, and the delivered total, which is not.
                billeqQty = pn.getGrossWeight() - pn.getTareWeight();
                billeqQtyOnInvoiceLine += billeqQty;
                deliveredQty += (pn.getGrossWeight() - pn.getTareWeight());
                custInvGen.writeDebugMessage(3, "CDN=" + pn.getNoteNumber() + ", QTY=" + billeqQty);
                // Year of the week and week number of the delivery date, used as the report period
                // unless the batch period applies below.
                int year = ABSDateUtils.getYearNumberOfWeek(pn.getDeliveryDate());
                int week = ABSDateUtils.getWeekNumber(pn.getDeliveryDate());
                if(custInvGen.hasModule(ABSModules.WEEKSTATISTICS)) {
                    //Create cost center report lines
                    CostCenter cc = pdClient.getDipAndCC(pn.getClient().getID()).getCostCenter();
                    // When client invoicing is based on a non-zero setting and the note has a
                    // batch, the batch's year and week are used instead of the delivery date's.
                    if(custInvGen.getSettingOrModule().getClientInvoicedBasedOn() != 0 && pn.getBatch() != null)
                        ccrp.insertOrUpdateCostCenterReportBudget(costCenterReportLinesPerBudget, cc, pn.getBatch().getYear(), pn.getBatch().getWeek(), billeqQty, budgetCode);
                    else
                        ccrp.insertOrUpdateCostCenterReportBudget(costCenterReportLinesPerBudget, cc, year, week, billeqQty, budgetCode);
                    //Create cost center invoice lines
                    ccil.insertOrUpdateCostCenterInvoiceBudget(costCenterInvoiceLinesPerBudget, cc, billeqQty, true, budgetCode);
                }
                processedCDNHeaders.add(pn);
                // Keeps the note with the latest delivery date on the client generator.
                if(clientInvoiceGenerator.getLatestClientDeliveryNote() == null ||
                        ABSDateUtils.compareSQLDates(clientInvoiceGenerator.getLatestClientDeliveryNote().getDeliveryDate(), pn.getDeliveryDate()) < 0)
                    clientInvoiceGenerator.setLatestClientDeliveryNote(pn);
                invoiceEntities.updateStrDescription(wCategory, invoiceHeader.getCustomer().getLanguage());
                // The curtain flag follows the entry of the last accepted note and selects subtype
                // 43 in createWeighingInvoiceLineEU.
                isWeighingCategoryUsedForCurtains = wcpc.getUsedForCurtains() == 1;
            }
        }
        // Flushes the last category; wCategory is set only if some method 2 entry was seen.
        if(wCategory != null) {
            setProcessBU_ID(processedCDNHeaders);
            if(custInvGen.hasModule(ABSModules.WEEKSTATISTICS)) {
                createWEIGHTInvoiceLine(custInvGen, clientInvoiceGenerator, invoiceHeader, wCategory, price, discount, 0,
                        costCenterReportLinesPerBudget, costCenterInvoiceLinesPerBudget, processedCDNHeaders, ic, null, isWeighingCategoryUsedForCurtains);
            } else {
                // The final line takes the category's process unit ID, replacing the value set
                // just above; a value below 1 falls back to the session's unit in
                // createWeighingInvoiceLineEU.
                processBU_ID = wCategory.getProcessBusinessUnitID();
                billeqQtyOnInvoiceLine = Math.max(billeqQtyOnInvoiceLine, minInvAmtWeight);
                InvoiceLine invLine = createWeighingInvoiceLineEU(custInvGen, invoiceHeader, wCategory, price, discount,
                        ABSNumberUtils.round(billeqQtyOnInvoiceLine, weightDecimals), budgetCode, isWeighingCategoryUsedForCurtains);
                ((InvoiceLineProduct) invLine).setDeliveredQty(ABSNumberUtils.round(deliveredQty, weightDecimals));
                invLine.setTemporarDummyID(clientInvoiceGenerator.incrementCrtTemporarDummyID());
                if(ic != null) {
                    invLine.setInventoryCategoryCode(ic.getCategoryCode());
                    invLine.setInventoryCategoryID(ic.getID());
                }
                setCDNInfo(price, processedCDNHeaders, invLine);
                ArrayList allInvoiceLineClients = new ArrayList();
                setIlCInfo(invLine, processedCDNHeaders, allInvoiceLineClients);
                invLine.setAllInvoiceLineClients(allInvoiceLineClients);
            }
        }
    }

    /**
     * Fills processBU_ID only while it is still -1 or 0, using the first processed note. Once set,
     * it is kept for later categories.
     */
    private void setProcessBU_ID(ArrayList processedCDNHeaders) {
        if((processBU_ID == -1 || processBU_ID == 0) && !processedCDNHeaders.isEmpty())
            processBU_ID = ((ClientDeliveryNote)processedCDNHeaders.get(0)).getProcessBU().getID();
    }

    /**
     * Returns the budget definition's code only when budget usage is 2, a definition exists, the
     * invoice end date lies within its start and end dates (both inclusive) and the definition is
     * used for invoicing. Otherwise it returns the empty string.
     */
    private String getBudgetCode(InvoiceHeader invoiceHeader, WeighingCategoryPerCustomer wcpc) {
        String budgetCode = "";
        if(wcpc.getBudgetUsage() == 2 && wcpc.getCustomerBudgetDef() != null) {
            CustomerBudgetDefinition budget = wcpc.getCustomerBudgetDef();
            if(ABSDateUtils.compareSQLDates(budget.getStartDate(), invoiceHeader.getEndDate()) <= 0 &&
                    ABSDateUtils.compareSQLDates(budget.getEndDate(), invoiceHeader.getEndDate()) >= 0 && budget.isUsedForInvoicing())
                budgetCode = wcpc.getCustomerBudgetDef().getCode();
        }
        return budgetCode;
    }

    /**
     * Emits one line for each budget key of the report map, and nothing when that map is null or
     * empty. Under the NETPRICEONINVOICE setting a real price absorbs the discount through
     * getNETPrice and the discount becomes 0. setCCInfo returns the quantity before the soil
     * percentage is applied. For client invoices that quantity is raised to the minimum weight,
     * and the billed quantity is round(quantity × (100 + soilPerc) / 100). Example: 15.33 with
     * soilPerc 5 and 2 decimals gives 16.10.
     */
    protected void createWEIGHTInvoiceLine(AbstractCustomerInvoiceGenerator customerInvoiceGenerator, ClientInvoiceGenerator clientInvoiceGenerator, InvoiceHeader invoiceHeader,
                                           WeighingCategory wCategory, double price, double discount, double soilPerc, HashMap costCenterReportLinesPerBudget, HashMap costCenterInvoiceLinesPerBudget, ArrayList<ClientDeliveryNote> processedCDNHeaders,
                                           InventoryCategory ic, ArrayList invoiceLineActivitiesPerProcBU, boolean isWeighingCategoryUsedForCurtains) throws ServerArchipelException {
        if(customerInvoiceGenerator.getSettingOrModule().isNETPRICEONINVOICE() && price != -999.0) {
            price = getNETPrice(price, discount, invoiceHeader.getCustomer().getCurrency().getDecimals());
            discount = 0;
        }

        InvoiceLineActivityProcess ila = Main.getBean(InvoiceLineActivityProcess.class);
        Iterator itCostCenterReportLinesPerBudget;
        Map.Entry<String, ArrayList> pair;
        if(wCategory != null) {
            // Categories with weighting use 1 and a registration unit round to that unit's
            // decimals; all others use the weight-decimals setting.
            int decimals = (((wCategory.getWeightingUse() == 1) && (wCategory.getRegistrationUnit() != null)) ?
                    wCategory.getRegistrationUnit().getDecimals() : customerInvoiceGenerator.getSettingOrModule().getWeightDecimals());
            //Create an invoice line for each cost center report list
            if(costCenterReportLinesPerBudget == null || costCenterReportLinesPerBudget.isEmpty()) return;
            itCostCenterReportLinesPerBudget = costCenterReportLinesPerBudget.entrySet().iterator();
            while (itCostCenterReportLinesPerBudget.hasNext()) {
                pair = (Map.Entry<String, ArrayList>)itCostCenterReportLinesPerBudget.next();
                String budget = pair.getKey();
                ArrayList costCenterReportLines = pair.getValue();
                // The invoice lines for a budget are found under the same key as its report lines.
                ArrayList costCenterInvoiceLines = (ArrayList)costCenterInvoiceLinesPerBudget.get(budget);
                if(costCenterReportLines == null || costCenterReportLines.isEmpty()) continue;
                customerInvoiceGenerator.writeDebugMessage(4,"soilPerc=" + soilPerc);
                double quantity = setCCInfo(invoiceHeader, price, discount, soilPerc, decimals,
                        costCenterReportLines, costCenterInvoiceLines);

                if(clientInvoiceGenerator != null) {
                    // Only client invoices pass a client generator, so only they apply the minimum
                    // weight; periodical lines bill the plain sum.
                    double minInvAmtWeight = invoiceHeader.getInvoiceHeaderClient().
                            getClient().getBillingInfo().getInvoiceCategory().getMinimumInvoiceWeight();
                    quantity = Math.max(quantity, minInvAmtWeight);
                }
                InvoiceLine invLine = createWeighingInvoiceLineEU(customerInvoiceGenerator, invoiceHeader, wCategory, price, discount,
                        ABSNumberUtils.round(quantity * (100 + soilPerc) / 100, decimals), budget, isWeighingCategoryUsedForCurtains);
                invLine.setAllCostCenterReportLines(costCenterReportLines);
                invLine.setAllCostCenterInvoiceLines(costCenterInvoiceLines);
                if(clientInvoiceGenerator != null)
                    invLine.setTemporarDummyID(clientInvoiceGenerator.incrementCrtTemporarDummyID());
                if(ic != null) {
                    invLine.setInventoryCategoryCode(ic.getCategoryCode());
                    invLine.setInventoryCategoryID(ic.getID());
                }
                //Create invoiceLineActivity per procBU lines
                ila.processInvoiceLineActivitiesPerProc(invoiceLineActivitiesPerProcBU, price, 0, (invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2), 1, 1);
                boolean hasMoreBU = hasMoreBU(invoiceLineActivitiesPerProcBU);
                if(hasMoreBU) {
                    ila.createInvoiceLineActivitiesPerProcBU(invoiceLineActivitiesPerProcBU, invLine);
                }
                //Link the processed client delivery notes to the invoice line and keep the price
                setCDNInfo(price, processedCDNHeaders, invLine);
                ArrayList allInvoiceLineClients = new ArrayList();
                setIlCInfo(invLine, processedCDNHeaders, allInvoiceLineClients);
                invLine.setAllInvoiceLineClients(allInvoiceLineClients);
            }
        }
    }

    /**
     * Changes both lists in place. Each report quantity is rounded to the given decimals and added
     * to the total, then scaled by (100 + soilPerc) / 100 and rounded again. Each invoice-line
     * quantity is only scaled. Amounts = price × quantity × (100 − discount) / 100, rounded to the
     * currency's decimals, and are left untouched for price -999.0. Example: 4.567 at 2 decimals
     * and soilPerc 10 adds 4.57 to the total, is stored as 5.03, and at price 2 gets amount 10.06.
     */
    private double setCCInfo(InvoiceHeader invoiceHeader, double price, double discount, double soilPerc, int decimals, ArrayList costCenterReportLines, ArrayList costCenterInvoiceLines) {
        Iterator it = costCenterReportLines.iterator();
        CostCenterReport costReportInfo;
        double quantity = 0;
        while (it.hasNext()) {
            costReportInfo = (CostCenterReport)it.next();
            costReportInfo.setQuantity(ABSNumberUtils.round(costReportInfo.getQuantity(), decimals));
            quantity += costReportInfo.getQuantity();
            costReportInfo.setQuantity(ABSNumberUtils.round(costReportInfo.getQuantity() * (100 + soilPerc) / 100, decimals));
            if(price != -999.0) {
                costReportInfo.setAmount(ABSNumberUtils.round(price * costReportInfo.getQuantity() * (100 - discount) / 100, invoiceHeader.getCurrency().getInvoiceAmountDecimals()));
            }
        }
        it = costCenterInvoiceLines.iterator();
        CostCenterInvoiceLine costInvoiceInfo;
        while (it.hasNext()) {
            costInvoiceInfo = (CostCenterInvoiceLine)it.next();
            costInvoiceInfo.setQuantity(ABSNumberUtils.round(costInvoiceInfo.getQuantity() * (100 + soilPerc) / 100, decimals));
            if(price != -999.0) {
                costInvoiceInfo.setAmount(ABSNumberUtils.round(price * costInvoiceInfo.getQuantity() * (100 - discount) / 100, invoiceHeader.getCurrency().getInvoiceAmountDecimals()));
            }
        }
        return quantity;
    }

    /**
     * Only notes without a line are linked and priced, so a note keeps the first line created
     * after it was processed.
     */
    private void setCDNInfo(double price, ArrayList<ClientDeliveryNote> processedCDNHeaders, InvoiceLine invLine) {
        for (ClientDeliveryNote cdn : processedCDNHeaders) {
            if(cdn.getInvoiceLine() == null) {
                cdn.setInvoiceLine(invLine);
                cdn.setWeightPrice(price);
            }
        }
    }

    /**
     * Records each processed note's client and net weight through fillInvoiceLineClientInfo into
     * the given list.
     */
    private void setIlCInfo(InvoiceLine invLine, ArrayList<ClientDeliveryNote> processedCDNHeaders, ArrayList<InvoiceLineClient> allInvoiceLineClients) throws ServerArchipelException {
        for (ClientDeliveryNote cdn : processedCDNHeaders) {
            fillInvoiceLineClientInfo(invLine, allInvoiceLineClients, 0, cdn.getClient().getID(), cdn.getGrossWeight() - cdn.getTareWeight());
        }
    }

    /**
     * Builds a weight line whose type comes from the soil field: 3 when set, 4 otherwise. The
     * amount is billedQty × price × (100 − discount) / 100, rounded to the currency's decimals, or
     * 0 for price -999.0. Example: 16.10 × 2.5 × 80 / 100 = 32.2. The subtype is 43 for curtain
     * categories and 42 for other categories with weighting use 1; all remaining categories get 0.
     * Clean lines deliver what they bill.
     */
    protected InvoiceLineProduct createWeighingInvoiceLineEU(AbstractCustomerInvoiceGenerator customerInvoiceGenerator, InvoiceHeader invoiceHeader,
                                                             WeighingCategory weighingCategory, double price, double discount, double billedQty,
                                                             String budget, boolean isWeighingCategoryUsedForCurtains) throws ServerArchipelException {
        InvoiceLineProduct invoiceLine = new InvoiceLineProduct();
        double notRoundAmount = 0;
        if (price != -999.0)
            notRoundAmount = billedQty * price * (100 - discount) / 100;
        boolean cleanWeight = !soil;
        InvoiceLineType invLineTypeSoilOrClean = cleanWeight ? customerInvoiceGenerator.getInvoiceEntities().getInvoiceLineTypes().get(4) :
                customerInvoiceGenerator.getInvoiceEntities().getInvoiceLineTypes().get(3);
        // The description is read from getStrDescription, which callers fill beforehand through
        // invoiceEntities.updateStrDescription in the customer's language.
        fillInvoiceLine(invoiceLine, invLineTypeSoilOrClean,
                invoiceHeader, weighingCategory.getCode(), weighingCategory.getStrDescription(),
                billedQty, price, discount, ABSNumberUtils.round(notRoundAmount, invoiceHeader.getCurrency().getInvoiceAmountDecimals()),
                1, budget);
        // The session fallback is written into the field itself, so it stays for later lines built
        // by this instance.
        if(processBU_ID < 1) processBU_ID = session.getCurrentBusinessUnit().getID();
        if(weighingCategory.getWeightingUse() == 1) {
            if(isWeighingCategoryUsedForCurtains) {
                invoiceLine.setInvoiceLineSubType(43);
            } else {
                invoiceLine.setInvoiceLineSubType(42);
            }
        } else {
            invoiceLine.setInvoiceLineSubType(0);
        }

        invoiceLine.setProduct(null);
        invoiceLine.setSizeDefinition(null);
        invoiceLine.setFinishingMethod(null);
        invoiceLine.setWeighingCategory(weighingCategory);
        invoiceLine.setWearerEmployment(null);
        invoiceLine.setInvoiceQtyColumn(0);
        invoiceLine.setInventoryQty(0);
        invoiceLine.setDeliveredQty(cleanWeight ? billedQty : 0);
        invoiceLine.setAbusedQuantity(0);
        invoiceLine.setSoilQuantity(0);
        invoiceLine.setSoilCountMethod(0);
        invoiceLine.setDelayedEvenExchange(0);
        invoiceLine.setReplacementPrice(0);
        invoiceLine.setProcessingBusinessUnit(new BusinessUnit(processBU_ID));
        return invoiceLine;
    }

    /**
     * Periodical invoicing runs once per weight kind. Soil accepts entries with methods 2 and 4,
     * and clean accepts method 3. For the current category it gathers net weights from weighing
     * ticket lines, packing-note containers (clean, or soil with method 4) and client delivery
     * notes (soil only). These weights go into cost-center report and invoice lines per budget
     * and, when required, into activities per processing unit. A category change flushes the
     * category through createWEIGHTInvoiceLine, and the links from processed notes are finally
     * copied onto the generator's note list.
     */
    public void doGeneratePeriodicalLines(InvoiceHeader invoiceHeader, boolean soil) throws ServerArchipelException {
        if (!isInvoiceLineTypeDefined(4) && !soil)
            return;
        if (!custInvGen.isInvoiceLineTypeDefined(3) && soil)
            return;
        ArrayList weighingTickets = null;
        // Direct runs load no tickets; weighingTickets stays null and the ticket loop is skipped.
        if(!custInvGen.getParam().isDirect())
            weighingTickets = custInvGen.getInitialCollection(soil ? CustomerCollection.SOILTICKET : CustomerCollection.CLEANTICKET);
        this.soil = soil; //Used when creating the weight invoice lines
        ArrayList cdnHeaders = custInvGen.getInitialCollection(CustomerCollection.CLIENTDELIVERYNOTE);
        // Periodical generators first fill the notes for customer special charges, given a new
        // empty list as second argument.
        if(custInvGen instanceof CustomerInvoiceGeneratorPeriodical)
            ((CustomerInvoiceGeneratorPeriodical)custInvGen).fillCDNForCustomerSpecialCharge(cdnHeaders, new ArrayList<ClientDeliveryNote>());
        ArrayList<PackingNote> deliveryNotes = custInvGen.getParam().getDeliveryNotes();
        boolean hasWeekStatistics = custInvGen.getSettingOrModule().hasModule(ABSModules.WEEKSTATISTICS);
        // Soil weights can be dated by the ticket's delivery date instead of its weighing date
        // when the ChargeSoilOnDelDate setting is on.
        boolean useDeliveryDate = (soil && custInvGen.getSettingOrModule().isChargeSoilOnDelDate());
        // Activities per processing unit are recorded when this setting equals 1 or the
        // WEEKSTATISTICS module is present.
        boolean checkInternalBusinessUnit = (custInvGen.getSettingOrModule().getSettingInternalBusinessUnit() == 1);

        if (custInvGen.isInvoiceLineTypeDefined(4) && !soil)
            custInvGen.writeDebugMessage(1,"Create CLEAN WEIGHT Lines");
        if (custInvGen.isInvoiceLineTypeDefined(3) && soil)
            custInvGen.writeDebugMessage(1,"Create SOIL WEIGHT Lines");
        ArrayList wCategPerCust = null;
        // Entries are loaded only when the customer direct-invoices clean or soil weights, or the
        // run is not direct, and line type 3 or 4 is defined. Otherwise the list stays null and
        // the method returns below. Descriptions are refreshed in the customer's language for
        // createWeighingInvoiceLineEU.
        if ((invoiceHeader.getCustomer().isDirectInvCleanWeights() || invoiceHeader.getCustomer().isDirectInvSoilWeights()
                || !custInvGen.getParam().isDirect()) && (custInvGen.isInvoiceLineTypeDefined(4)
                || custInvGen.isInvoiceLineTypeDefined(3))) {
            wCategPerCust = custInvGen.getInitialCollection(CustomerCollection.WEIGHINGCATEGORYPERCUSTOMER);
            if (wCategPerCust != null) {
                WeighingCategoryPerCustomer wcpc;
                for (Iterator it = (wCategPerCust).iterator(); it.hasNext();) {
                    wcpc = (WeighingCategoryPerCustomer) it.next();
                    invoiceEntities.updateStrDescription(wcpc.getWeighingCategory(), invoiceHeader.getCustomer().getLanguage());
                }
            }
            custInvGen.writeDebugMessage(1, "Number of WCPC lines=" + (wCategPerCust == null ? 0 : wCategPerCust.size()));
        }
        if (wCategPerCust == null || wCategPerCust.isEmpty()) return;
        WeighingTicket wt;
        WeighingTicketLine wtLine;
        PackingNoteContainer pnc;

        WeighingCategory wCategory = null;
        boolean isWeighingCategoryUsedForCurtains = false;
        WeighingCategoryPerCustomer wcpc;
        double price = 0;
        double discount = 0;
        double soilPerc = 0;
        int invoiceMethod = 0;
        HashMap costCenterInvoiceLinesPerBudget = new HashMap();
        HashMap costCenterReportLinesPerBudget = new HashMap();
        CostCenter cc;
        ArrayList processedCDNHeaders = new ArrayList();
        ArrayList invoiceLineActivitiesPerProcBU = new ArrayList();
        ArrayList transferDeliveryNotes = new ArrayList();

        String budgetCode;
        boolean useBudget = false;
        ArrayList weighingTicketsCopy = null;
        // New ticket objects and new line lists are made that hold the same line objects. They are
        // stored as processed before the ticket loop below removes lines from the originals, so
        // the processed tickets keep every line.
        if(weighingTickets != null && !weighingTickets.isEmpty()) {
            weighingTicketsCopy = new ArrayList();
            WeighingTicket wtCopy;
            ArrayList wtlCopy;
            Iterator itWTLines;
            for (int i = 0; i < weighingTickets.size(); i++) {
                wt = (WeighingTicket) weighingTickets.get(i);
                wtCopy = new WeighingTicket();
                wtCopy.setID(wt.getID());
                wtlCopy = new ArrayList();
                itWTLines = wt.getWeighingTicketLines().iterator();
                while (itWTLines.hasNext()) {
                    wtLine = (WeighingTicketLine) itWTLines.next();
                    wtlCopy.add(wtLine);
                }
                wtCopy.setWeighingTicketLines(wtlCopy);
                wtCopy.setTicketNumber(wt.getTicketNumber());
                wtCopy.setWeighingDate(wt.getWeighingDate());
                wtCopy.setDeliveryDate(wt.getDeliveryDate());
                wtCopy.setWeighingTicketLinesIds(wt.getWeighingTicketLinesIds());
                weighingTicketsCopy.add(wtCopy);
            }
            if(soil) custInvGen.getInvoiceEntities().getProcessedInvoiceEntities().setProcessedSoilTickets(weighingTicketsCopy);
            else custInvGen.getInvoiceEntities().getProcessedInvoiceEntities().setProcessedCleanTickets(weighingTicketsCopy);
        }

        for (Iterator it = (wCategPerCust).iterator(); it.hasNext();) {
            wcpc = (WeighingCategoryPerCustomer) it.next();
            custInvGen.writeDebugMessage(2, "TRY " + wcpc.getWeighingCategory().getCode() + ", invoice method=" + wcpc.getInvoiceMethod());
            // Soil takes methods 2 and 4, clean takes method 3; other entries are ignored.
            if ((soil && (wcpc.getInvoiceMethod() != 2)
                    && wcpc.getInvoiceMethod() != 4)
                    || (!soil && wcpc.getInvoiceMethod() != 3)) {
                continue;
            }
            // Budget state is reset for each entry. The test matches getBudgetCode, but the flag
            // is kept so each weight can choose its own code.
            useBudget = false;
            budgetCode = "";
            if(wcpc.getBudgetUsage() == 2 && wcpc.getCustomerBudgetDef() != null) {
                CustomerBudgetDefinition budget = wcpc.getCustomerBudgetDef();
                if(ABSDateUtils.compareSQLDates(budget.getStartDate(), invoiceHeader.getEndDate()) <= 0 &&
                    ABSDateUtils.compareSQLDates(budget.getEndDate(), invoiceHeader.getEndDate()) >= 0 && budget.isUsedForInvoicing()) {
                    useBudget = true;
                    budgetCode = wcpc.getCustomerBudgetDef().getCode();
                }
            }
            // Price, discount, method and curtain flag are taken only from the first entry of a
            // category. Later entries of the same category add weights but keep these values.
            if (wCategory == null) {
                wCategory = wcpc.getWeighingCategory();
                isWeighingCategoryUsedForCurtains = wcpc.getUsedForCurtains() == 1; //Special for WeighingCateg UsedForCurtains
                custInvGen.writeDebugMessage(2, "PROCESS " + wCategory.getCode() + ", invoice method=" + wcpc.getInvoiceMethod());
                price = wcpc.getCurrentPriceValue(5);
                discount = wcpc.getCurrentDiscountValue(5);
                if (!soil)
                    soilPerc = wcpc.getSoilPercentage();
                invoiceMethod = wcpc.getInvoiceMethod();
            } else if (wCategory.getID() != wcpc.getWeighingCategory().getID()) {
                //Create a new invoice line for the previous wCategory
                createWEIGHTInvoiceLine(custInvGen, null, invoiceHeader, wCategory, price, discount, 0,
                        costCenterReportLinesPerBudget, costCenterInvoiceLinesPerBudget, processedCDNHeaders, null, invoiceLineActivitiesPerProcBU, isWeighingCategoryUsedForCurtains);
                // The previous category was flushed just above; state is taken over from the new
                // entry.
                wCategory = wcpc.getWeighingCategory();
                isWeighingCategoryUsedForCurtains = wcpc.getUsedForCurtains() == 1; //Special for WeighingCateg UsedForCurtains
                price = wcpc.getCurrentPriceValue(5);
                discount = wcpc.getCurrentDiscountValue(5);
                invoiceMethod = wcpc.getInvoiceMethod();
                if (!soil)
                    soilPerc = wcpc.getSoilPercentage();
                // Maps and activities start empty for the new category; processed notes keep
                // accumulating.
                costCenterInvoiceLinesPerBudget = new HashMap();
                costCenterReportLinesPerBudget = new HashMap();
                invoiceLineActivitiesPerProcBU = new ArrayList();
                custInvGen.writeDebugMessage(2, "PROCESS " + wCategory.getCode() + ", invoice method=" + wcpc.getInvoiceMethod());
            }
            if (weighingTickets != null) {
                for (Iterator itWT = weighingTickets.iterator(); itWT.hasNext();) {
                    wt = (WeighingTicket) itWT.next();
                    // Method 4 counts only tickets of origin 2. A ticket must be in the entry's
                    // active period on its weighing date and must have lines.
                    if((invoiceMethod == 4 && wt.getOrigin() != 2) ||
                            !wcpc.isActive(wt.getWeighingDate()) || wt.getWeighingTicketLines() == null) continue;
                    for (Iterator itWTLines = wt.getWeighingTicketLines().iterator(); itWTLines.hasNext();) {
                        wtLine = (WeighingTicketLine) itWTLines.next();
                        if (wtLine.getWeighingCategory().getID() == wCategory.getID()) {
                            // The ticket's processing unit becomes the field value; the last
                            // matching ticket seen decides it.
                            processBU_ID = wt.getProcessBU().getID();
                            custInvGen.writeDebugMessage(3, "WT=" + wt.getTicketNumber() + ", QTY=" + (wtLine.getGrossWeight() - wtLine.getTareWeight()) + ", procBU=" + wt.getProcessBU().getID());
                            //Create cost center report lines
                            cc = null;
                            // Weights without a distribution point are booked to the department's
                            // cost center, otherwise to the distribution point's.
                            if (wtLine.getDistributionPoint() == null)//Personal or no cost
                                cc = wtLine.getDepartment().getCostCenter();
                            else
                                cc = wtLine.getDistributionPoint().getCostCenter();
                            Date deliveryDate = (useDeliveryDate ? wt.getDeliveryDate() : wt.getWeighingDate());
                            int year = ABSDateUtils.getYearNumberOfWeek(deliveryDate);
                            int week = ABSDateUtils.getWeekNumber(deliveryDate);
                            // A line flagged NoDepartmentBudget books under the empty budget code
                            // even when the entry uses a budget.
                            if(useBudget && !wtLine.isNoDepartmentBudget())
                                budgetCode = wcpc.getCustomerBudgetDef().getCode();
                            else
                                budgetCode = "";
                            ccrp.insertOrUpdateCostCenterReportBudget(costCenterReportLinesPerBudget, cc, year, week, (wtLine.getGrossWeight() - wtLine.getTareWeight()), budgetCode);
                            //Create cost center invoice lines
                            ccil.insertOrUpdateCostCenterInvoiceBudget(costCenterInvoiceLinesPerBudget, cc, (wtLine.getGrossWeight() - wtLine.getTareWeight()), true, budgetCode);
                            //invoiceLineActivities for clientInvoice per procBU
                            if (checkInternalBusinessUnit || hasWeekStatistics)
                                ilap.insertOrUpdateInvoiceLineActivitiesPerProcBU(invoiceLineActivitiesPerProcBU, wt.getProcessBU(), null,
                                        (useDeliveryDate ? wt.getDeliveryDate() : wt.getWeighingDate()), (wtLine.getGrossWeight() - wtLine.getTareWeight()));
                            // Removing the counted line keeps a later entry of the same category
                            // from counting it again.
                            itWTLines.remove();//Can't be reused
                        }
                    }
                }
            }
            // Packing notes count for clean weights, or for soil weights only under invoice method
            // 4.
            if (deliveryNotes != null && !deliveryNotes.isEmpty() && (!soil || (soil && (invoiceMethod == 4)))) {
                for (Iterator itPN = deliveryNotes.iterator(); itPN.hasNext();) {
                    PackingNote pn = (PackingNote) itPN.next();
                    // A note needs no free-of-charge reason, must fall in the entry's active
                    // period on its delivery date and must have containers. Clean weights then
                    // need origin other than 8, and soil weights need origin 8.
                    boolean acceptPN = (pn.getFreeOfChargeReason() == null) && wcpc.isActive(pn.getDeliveryDate()) &&
                            (pn.getAllPNContainers() != null && pn.getAllPNContainers().size() != 0);
                    if (!soil) {
                        acceptPN = acceptPN && (pn.getOrigin() != 8);
                    } else {
                        acceptPN = acceptPN && (pn.getOrigin() == 8);
                    }
                    if (!acceptPN) {
                        custInvGen.writeDebugMessage(4, "Not accepted PN=" + pn.getNoteNumber() +
                                (pn.getFreeOfChargeReason() != null ? " has FreeOfChargeReason=" : "") +
                                ", WCPC is " + (!wcpc.isActive(pn.getDeliveryDate()) ? "not" : "")  + " active on " + pn.getDeliveryDate() +
                                ", origin=" + pn.getOrigin() + ", no of PNContainers=" + ((pn.getAllPNContainers() != null) ? pn.getAllPNContainers().size() : 0));
                        continue;
                    }
                    // Each origin-8 note ID is recorded once as a transfer note.
                    if(transferDeliveryNotes != null && pn.getOrigin() == 8 && !transferDeliveryNotes.contains(pn.getID()))
                        transferDeliveryNotes.add(pn.getID());
                    if (useBudget) {
                        budgetCode = wcpc.getCustomerBudgetDef().getCode();
                    } else {
                        budgetCode = "";
                    }
                    for (Iterator itPNC = pn.getAllPNContainers().iterator(); itPNC.hasNext();) {
                        pnc = (PackingNoteContainer) itPNC.next();
                        // Only containers of the current category count, and they are booked to
                        // the note's distribution point cost center.
                        if (pnc.getWeighingCategory() != null && pnc.getWeighingCategory().getID() == wCategory.getID()) {
                            processBU_ID = pn.getProcessBU().getID();
                            custInvGen.writeDebugMessage(3, "PN=" + pn.getNoteNumber() + ", QTY=" + (pnc.getGrossWeight() - pnc.getTareWeight()) + ", procBU=" + pn.getProcessBU().getID());
                            ccrp.insertOrUpdateCostCenterReportBudget(costCenterReportLinesPerBudget, pn.getDistributionPoint().getCostCenter(), ABSDateUtils.getYearNumberOfWeek(pn.getDeliveryDate()),
                                    ABSDateUtils.getWeekNumber(pn.getDeliveryDate()), (pnc.getGrossWeight() - pnc.getTareWeight()), budgetCode);
                            ccil.insertOrUpdateCostCenterInvoiceBudget(costCenterInvoiceLinesPerBudget, pn.getDistributionPoint().getCostCenter(), (pnc.getGrossWeight() - pnc.getTareWeight()), true, budgetCode);
                            //invoiceLineActivities for clientInvoice per procBU
                            if (checkInternalBusinessUnit || hasWeekStatistics)
                                ilap.insertOrUpdateInvoiceLineActivitiesPerProcBU(invoiceLineActivitiesPerProcBU, pn.getProcessBU(), null,
                                        pn.getDeliveryDate(), (pnc.getGrossWeight() - pnc.getTareWeight()));
                        }
                    }
                }
            }
            // The full note list and the transfer IDs are stored as processed after every entry,
            // overwriting the earlier values.
            invoiceEntities.getProcessedInvoiceEntities().setProcessedDeliveryNotes(deliveryNotes);
            custInvGen.getInvoiceEntities().getProcessedInvoiceEntities().setTransferDeliveryNotes(transferDeliveryNotes);

            // Client delivery notes add weight only on soil runs, booked to the client's cost
            // center by the week of the delivery date.
            if (cdnHeaders != null && !cdnHeaders.isEmpty() && soil) {
                for (Iterator itCDN = cdnHeaders.iterator(); itCDN.hasNext();) {
                    ClientDeliveryNote pn = (ClientDeliveryNote) itCDN.next();
                    boolean acceptPN = wcpc.isActive(pn.getDeliveryDate());
                    if (!acceptPN) {
                        custInvGen.writeDebugMessage(4, "Not accepted CDN=" + pn.getNoteNumber());
                        continue;
                    }
                    if(pn.getWeighingCategory() == null || pn.getWeighingCategory().getID() != wCategory.getID())
                        continue;
                    processBU_ID = pn.getProcessBU().getID();
                    custInvGen.writeDebugMessage(3, "CDN=" + pn.getNoteNumber() + ", QTY=" + (pn.getGrossWeight() - pn.getTareWeight()) + ", procBU=" + pn.getProcessBU().getID());
                    //Create cost center report lines
                    cc = pdClient.getDipAndCC(pn.getClient().getID()).getCostCenter();
                    if (useBudget) {
                        budgetCode = wcpc.getCustomerBudgetDef().getCode();
                    } else {
                        budgetCode = "";
                    }
                    ccrp.insertOrUpdateCostCenterReportBudget(costCenterReportLinesPerBudget, cc, ABSDateUtils.getYearNumberOfWeek(pn.getDeliveryDate()),
                            ABSDateUtils.getWeekNumber(pn.getDeliveryDate()), (pn.getGrossWeight() - pn.getTareWeight()), budgetCode);
                    //Create cost center invoice lines
                    ccil.insertOrUpdateCostCenterInvoiceBudget(costCenterInvoiceLinesPerBudget, cc, (pn.getGrossWeight() - pn.getTareWeight()), true, budgetCode);
                    if (checkInternalBusinessUnit || hasWeekStatistics)
                        ilap.insertOrUpdateInvoiceLineActivitiesPerProcBU(invoiceLineActivitiesPerProcBU, pn.getProcessBU(), null, pn.getDeliveryDate(), (pn.getGrossWeight() - pn.getTareWeight()));
                    // Collected so their links can be set and copied back after the last flush.
                    processedCDNHeaders.add(pn);
                }
            }
        }
        // Flushes the last category. No client generator is passed, so no minimum weight or
        // temporary ID applies, and there is no inventory category.
        if (wCategory != null) {
            //Create the last invoice line for the last wCategory
            createWEIGHTInvoiceLine(custInvGen, null, invoiceHeader, wCategory, price, discount, 0,
                    costCenterReportLinesPerBudget, costCenterInvoiceLinesPerBudget, processedCDNHeaders, null, invoiceLineActivitiesPerProcBU, isWeighingCategoryUsedForCurtains);
            // Processed notes come from cdnHeaders, so indexOf finds each one. Its line and weight
            // price are copied to that element only when it has no line yet.
            if(processedCDNHeaders != null && !processedCDNHeaders.isEmpty()) {
                for (Iterator it = (processedCDNHeaders).iterator(); it.hasNext();) {
                    ClientDeliveryNote procCdn = (ClientDeliveryNote) it.next();
                    ClientDeliveryNote cdn = (ClientDeliveryNote)cdnHeaders.get(cdnHeaders.indexOf(procCdn));
                    if(cdn.getInvoiceLine() == null) {
                        cdn.setInvoiceLine(procCdn.getInvoiceLine());
                        cdn.setWeightPrice(procCdn.getWeightPrice());
                    }
                }
            }
        }
        // The processed notes of this run replace the stored list.
        custInvGen.getInvoiceEntities().getProcessedInvoiceEntities().setProcessedCDN(processedCDNHeaders);
    }
}
