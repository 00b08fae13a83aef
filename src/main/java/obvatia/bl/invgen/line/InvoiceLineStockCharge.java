/*
 * Builds stock charge invoice lines for one customer invoice, by two routes. In the direct route,
 * a table of quantities keyed by process business unit yields one amount line per unit. In the
 * periodical route, status quo stock charge records are taken from the customer's initial
 * collection, grouped, and turned into invoice lines. The customer's fee type chooses the
 * periodical flow: type 0 prices per record group or with one current customer price, and type 1
 * makes product lines per product and size. Each group's records pass through
 * createInvoiceLinesCostReport into cost center report, cost center invoice and activity lists,
 * which createInvoiceLines then prices and attaches to the new line.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.Main;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.SQStockCharge;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.customer.IPDCustomerStockChargeInfo;
import obvatia.dal.customer.IPDCustomerStockChargePrice;
import obvatia.dal.garment.IPDSQStockCharge;
import obvatia.dal.product.IPDFinishingMethod;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives a new instance on each bean request, so the per-group state held in
 * invoiceLineActivitiesPerProcBU belongs to one generator instance.
 */
@Service
@Scope(value = "prototype")
public class InvoiceLineStockCharge extends AbstractInvoiceLineGenerator{
    
    /**
     * Used in doGeneratePeriodicalLines to read the plant-level settings INVPRICEDETERMMETHOD and
     * ZEROAMOUNTINVOICELINES.
     */
    SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    IPDCustomerStockChargePrice pdCustomerStockChargePrice;
    IPDCustomerStockChargeInfo pdCustomerStockChargeInfo;
    IPDSQStockCharge pdSQStockCharge;
    IPDProduct pdProduct;
    IPDSizeDefinition pdSizeDefinition;
    IPDFinishingMethod pdFinishingMethod;
    /**
     * Activity list of the line currently being built; createInvoiceLinesCostReport adds to this
     * field, and doGeneratePeriodicalLines replaces it with a new list before each group so
     * activities of one line never carry into the next.
     */
    private ArrayList<InvoiceLineActivity> invoiceLineActivitiesPerProcBU = new ArrayList<InvoiceLineActivity>();
        
    InvoiceLineStockCharge() {
        // The pair 23 and 0 matches the line type checked with isInvoiceLineTypeDefined(23) and
        // the "23*0" tax group key used in createSQStockChargeLine.
        super(23, 0);
    }
    
    @Override
    public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException{
        Hashtable stockChargeQuantityPerBU;
        double sqStockChargeQuantity = 0;
        
        // The per-unit table is fetched before the line type check, so it is read even when no
        // line results.
        stockChargeQuantityPerBU = 
                pdSQStockCharge.getQuantityToInvoiceForCustomer(invoiceHeader.getCustomer().getID(), 
                        session.getCurrentBusinessUnit().getID());

        // When line type 23 is not defined the quantity stays 0 and no line is made, whatever the
        // table holds.
        if (isInvoiceLineTypeDefined(23)){
            sqStockChargeQuantity = pdSQStockCharge.getQuantityToInvoice();
            custInvGen.writeDebugMessage(2, "Quantity of SQStockCharge =" + sqStockChargeQuantity);
        }

        // Only a non-zero total triggers line creation; a total of 0 skips the per-unit table
        // completely.
        if (sqStockChargeQuantity != 0) {
            custInvGen.writeDebugMessage(2, "CREATE STOCK CHARGE LINES ");
            createSQStockChargeLine(invoiceHeader, stockChargeQuantityPerBU);
        }
    }

    private void createSQStockChargeLine(InvoiceHeader invoiceHeader, Hashtable stockChargeQuantityPerBU) throws ServerArchipelException{
        Iterator it = stockChargeQuantityPerBU.keySet().iterator();
        long processBU_ID;
        double billQty;
        TaxGroup taxGroup = null;
        Customer customer = invoiceHeader.getCustomer();
        // Tax groups are looked up per customer country; the key "23*0" selects this line type and
        // subtype.
        HashMap taxGroupPerInvoiceLineSubtype = pdTaxGroup.getTaxGroupPerInvoiceLineSubType(customer.getCountry().getID());

        if (taxGroupPerInvoiceLineSubtype != null && !taxGroupPerInvoiceLineSubtype.isEmpty()) {
            String key = "23*0";
            taxGroup = (TaxGroup) taxGroupPerInvoiceLineSubtype.get(key);
        }

        // Falls back to the utility bean when the map is null, empty or has no entry for the key.
        if (taxGroup == null) {
            taxGroup = invoiceLineUtilityBean.getTaxGroup(custInvGen, invoiceEntities, customer, 4, 23L);

        }
        double price = 0;
        IPOPrice poPrice;
        // One price, valid at the invoice date, serves every business unit in the loop below.
        poPrice = pdCustomerStockChargePrice.getActualPrice(invoiceHeader.getCustomer().getID(), invoiceHeader.getInvoiceDate());

        // price is only replaced when a price object was found; since poPrice does not change
        // inside the loop, a missing price gives amount 0 on every line, with one warning per
        // unit.
        price = 0;

        while(it.hasNext()){
            // Keys are cast to Long and values to Double, so the table must hold those types or a
            // ClassCastException is thrown.
            processBU_ID = (Long) it.next();
            billQty = (Double) stockChargeQuantityPerBU.get(processBU_ID);

            custInvGen.writeDebugMessage(2, "Create sq stock charge line, quantity = " + billQty);


            if (poPrice == null) {
                custInvGen.writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer() + ": Customer stock charge price not found. ");
            } 
            else {
                price = poPrice.getPrice();
                custInvGen.writeDebugMessage(3, "Price=" + price + ", QTY=" + billQty);
            }

            double roundedAmount;
            // Example: price 1.25 and quantity 3 with a currency of 2 amount decimals give 3.75.
            roundedAmount = ABSNumberUtils.round(price*billQty, invoiceHeader.getCurrency().getInvoiceAmountDecimals());

            InvoiceLine invLine = 
                    this.createVariousInvoiceLine(invoiceHeader, 
                            res.getString("txtStockCharge"), 
                            getInvLineDescription(invoiceHeader.getCustomer().getLanguage(), null), 
                            roundedAmount, 0, true, taxGroup, null, null, 
                            price, null, null, processBU_ID,0,0);
            // Billed quantity and line number are set on the returned line afterwards; each line
            // takes the next number from the shared counter in invoiceEntities.
            invLine.setBilledQty(billQty);
            invLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
        }
    }

    public void doGeneratePeriodicalLines(InvoiceHeader invoiceHeader)
            throws ServerArchipelException {
    // Returns without any log when the line type is not defined for this customer invoice.
    if (!custInvGen.isInvoiceLineTypeDefined(23)){
            return;
          }
        custInvGen.writeDebugMessage(1, "Create STOCK CHARGE Invoice Lines");
        double billQty;
        double price = 0;
        IPOPrice poPrice;
        
        ArrayList<SQStockCharge> sqStockChargeLines_tmp; 
               
        InvoiceLine invLine;
        List<SQStockCharge> sqStockChargeLinesCalc, sqStockChargeLinesQty;
        
        Product product;
        SizeDefinition sizeDefinition;
        ProductListPerCustomer plpc2 = null;
        FinishingMethod finMethod = null;
        
        SQStockCharge prevStockCharge, currectStockCharge;
        ArrayList<CostCenterReport> costCenterReportLines = new ArrayList<>();
        ArrayList<CostCenterInvoiceLine> costCenterInvoiceLines = new ArrayList<CostCenterInvoiceLine>();
        invoiceLineActivitiesPerProcBU = new ArrayList<InvoiceLineActivity>();
        // One activity processor is shared by all lines. invoiceLineActivitiesPerProcBU is
        // renewed for each line together with the cost center lists.
        InvoiceLineActivityProcess ila = Main.getBean(InvoiceLineActivityProcess.class);

        CostCenter defaultCostCenter = custInvGen.getInvoiceEntities().getDefaultCostCenter(invoiceHeader.getCustomer().getID());

        price = 0;
        billQty = 0;

        // Fee types 0 and 1 choose the two branches below; any other value only logs a warning.
        int stockChargeFeeType = pdCustomerStockChargeInfo.getStockChargeFeeType(invoiceHeader.getCustomer().getID());

        int ssInvPriceDetermMethod = systemSettingsAndModulesMgr.getIntSettingValue(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant(), 
                "INVPRICEDETERMMETHOD");
        int ssZeroAmountInvoiceLines = systemSettingsAndModulesMgr.getIntSettingValue(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant(), 
                "ZEROAMOUNTINVOICELINES");
        
        if (stockChargeFeeType == 0){
            sqStockChargeLines_tmp = (ArrayList<SQStockCharge>) custInvGen.getInitialCollection(CustomerCollection.SQSTOCKCHARGE);
            custInvGen.writeDebugMessage(1,	sqStockChargeLines_tmp != null?
                    "Number of SQStockCharge lines grouped on Year/week=" + sqStockChargeLines_tmp.size():
                        "Number of SQStockCharge lines grouped on Year/week=0");

            if (sqStockChargeLines_tmp != null && !sqStockChargeLines_tmp.isEmpty()){
            
                // Method 1 prices each group of equal-price records; any other method value
                // applies one current customer price to the whole collection.
                if (ssInvPriceDetermMethod == 1) {
                    
                    // Groups are built on copies because merging adds quantities into the group
                    // head; the original records in sqStockChargeLines_tmp keep their own
                    // quantities for the cost center walk. Example: prices 2, 2, 3 with quantities
                    // 10, 5, 4 give groups (2, 15) and (3, 4).
                    sqStockChargeLinesCalc = sqStockChargeLines_tmp.stream()
                            .map(sqQty -> sqQty.makeCopy())
                            .collect(Collectors.toList());
                    
                    // merge consecutive lines with the same price
                    sqStockChargeLinesQty =  new ArrayList();
                    prevStockCharge = null;
                    // firstElem stays 0, so each group's walk starts at the head of
                    // sqStockChargeLines_tmp, from which earlier groups have already removed their
                    // records.
                    int firstElem = 0;
                    for(Iterator<SQStockCharge> sqQtyit2 = sqStockChargeLinesCalc.iterator(); sqQtyit2.hasNext();){
                        currectStockCharge = sqQtyit2.next();
                        if(prevStockCharge == null ||
                                currectStockCharge.getPrice() != prevStockCharge.getPrice()){
                                    prevStockCharge = currectStockCharge;
                                    sqStockChargeLinesQty.add(prevStockCharge);
                        }
                        else {
                                   prevStockCharge.setQuantity(prevStockCharge.getQuantity() + currectStockCharge.getQuantity());
                        }
                    }
                    for(Iterator<SQStockCharge> sqQtyit = sqStockChargeLinesQty.iterator(); sqQtyit.hasNext();){
                        SQStockCharge sqStockChargeQty = sqQtyit.next();
                        
                        // Fresh lists per group, so each invoice line gets only its own cost
                        // center and activity entries.
                        costCenterReportLines = new ArrayList<>();
                        costCenterInvoiceLines = new ArrayList<CostCenterInvoiceLine>();
                        invoiceLineActivitiesPerProcBU = new ArrayList<InvoiceLineActivity>();
                        
                        SQStockCharge sqStockCharge;
                        int index = firstElem;
                        sqStockCharge = sqStockChargeLines_tmp.get(index);
                        // Removes records from the head while their price equals the group price;
                        // since the groups came from consecutive runs of this same list, each
                        // group consumes exactly its own run.
                        while (!sqStockChargeLines_tmp.isEmpty() && sqStockChargeQty.getPrice() == sqStockCharge.getPrice()){
                            // The condition reduces to price 0 with ZEROAMOUNTINVOICELINES equal
                            // to 3; such records set price to 0 and are not added to any cost
                            // center list.
                            if (sqStockChargeQty.getPrice() == 0 && 
                                    (sqStockChargeQty.getPrice() != 0 || ssZeroAmountInvoiceLines == 3)) {
                                price = 0;
                            }
                            else {
                                price = sqStockChargeQty.getPrice();
                                // -999 marks a missing price; it is logged here, treated as 0 in
                                // the line amount, and still passed on as the unit price.
                                if (price == -999) {
                                    custInvGen.writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer().getNumber() + ": Customer stock charge price not found. ");
                                }

                                createInvoiceLinesCostReport(sqStockCharge, ila, defaultCostCenter, costCenterReportLines, costCenterInvoiceLines);
                            
                            }
                            sqStockChargeLines_tmp.remove(index);
                            if (!sqStockChargeLines_tmp.isEmpty()){
                                sqStockCharge = sqStockChargeLines_tmp.get(index);
                            }
                        }
                       
                        // The bill quantity is the merged group total from the copy, e.g. 15 for
                        // the first group in the example above.
                        billQty = sqStockChargeQty.getQuantity();
                    
                      // A group with zero total makes no line, though its records have already
                      // been removed from the list.
                      if (billQty != 0) {
                            // Amount is price times quantity with -999 counted as 0, e.g. 2.0 × 15
                            // = 30.0; unlike the direct route it is not rounded here.
                            invLine = this.createVariousInvoiceLine(invoiceHeader, 
                                            res.getString("txtStockCharge"), 
                                            getInvLineDescription(invoiceHeader.getCustomer().getLanguage(), 
                                                    custInvGen.getInvoiceEntities().getPlantLanguage()),
                                            billQty, 0, 0, 
                                            ((price == -999.0?0:price)*billQty), price, 
                                            session.getCurrentBusinessUnit().getID(), "", 0, 0,0, 0);

                    
                
                            this.createInvoiceLines(invoiceHeader, price, costCenterReportLines, costCenterInvoiceLines, invoiceLineActivitiesPerProcBU, ila, invLine);
                         }

                    }           
                }
                else {
                    // Price valid at the invoice end date, where the direct route uses the invoice
                    // date.
                    poPrice = pdCustomerStockChargePrice.getActualPrice(invoiceHeader.getCustomer().getID(), invoiceHeader.getEndDate());	

                    // Without a price object this branch makes no line and logs nothing.
                    if (poPrice != null){
                        price = poPrice.getPrice();
                        // Skipped only when the price is 0 and ZEROAMOUNTINVOICELINES is 3.
                        if (price != 0 || (price == 0 && ssZeroAmountInvoiceLines != 3)) {					

                            if (price == -999) {
                                custInvGen.writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer().getNumber() + ": Customer stock charge price not found. ");
                            }

                            custInvGen.writeDebugMessage(2, "Customer stock charge price=" + price);


                            // Sums every record's quantity into billQty, which starts at 0, so the
                            // whole collection becomes one line; e.g. quantities 10, 5 and 4 give
                            // 19.
                            for(Iterator<SQStockCharge> sqQtyit = sqStockChargeLines_tmp.iterator(); sqQtyit.hasNext();){
                                SQStockCharge sqStockCharge = sqQtyit.next();
                                createInvoiceLinesCostReport(sqStockCharge, ila, defaultCostCenter, costCenterReportLines, costCenterInvoiceLines);
                                billQty+= sqStockCharge.getQuantity();

                            }

                            if (billQty != 0) {
                                invLine = this.createVariousInvoiceLine(invoiceHeader, 
                                                res.getString("txtStockCharge"), 
                                                getInvLineDescription(invoiceHeader.getCustomer().getLanguage(), 
                                                        custInvGen.getInvoiceEntities().getPlantLanguage()),
                                                billQty, 0, 0, 
                                                ((price == -999.0?0:price)*billQty), price, 
                                                session.getCurrentBusinessUnit().getID(), "", 0, 0,0, 0);


                                this.createInvoiceLines(invoiceHeader, price, costCenterReportLines, costCenterInvoiceLines, invoiceLineActivitiesPerProcBU, ila, invLine);
                            }

                        }
                    }
                }
            }    
        }
         else if (stockChargeFeeType == 1){
            // Fee type 1 reads a different collection, whose records carry a product and a size
            // definition.
            sqStockChargeLines_tmp = (ArrayList<SQStockCharge>) custInvGen.getInitialCollection(CustomerCollection.SQSTOCKCHARGEFEETYPE1);

            sqStockChargeLinesCalc = sqStockChargeLines_tmp.stream()
                    .map(sqQty -> sqQty.makeCopy())
                    .collect(Collectors.toList());
            
            // merge consecutive lines with the same product and size (and price, for method 1)
            sqStockChargeLinesQty =  new ArrayList();
            prevStockCharge = null;
            for(Iterator<SQStockCharge> sqQtyit2 = sqStockChargeLinesCalc.iterator(); sqQtyit2.hasNext();){
                currectStockCharge = sqQtyit2.next();
                // For methods 0 and 2 a group splits only on product or size; for method 1 also on
                // price; for any other method value every record starts a new group.
                if(prevStockCharge == null ||
                    currectStockCharge.getProduct().getID() != prevStockCharge.getProduct().getID() ||
                    currectStockCharge.getSizeDefinition().getID() != prevStockCharge.getSizeDefinition().getID() ||
                    (ssInvPriceDetermMethod != 0 &&
                    ssInvPriceDetermMethod != 2 &&
                    (ssInvPriceDetermMethod != 1 || 
                    currectStockCharge.getPrice() != prevStockCharge.getPrice()))){
                                prevStockCharge = currectStockCharge;
                                sqStockChargeLinesQty.add(prevStockCharge);
                }
                else {
                           prevStockCharge.setQuantity(prevStockCharge.getQuantity() + currectStockCharge.getQuantity());
                }
            }
            
            custInvGen.writeDebugMessage(1,	sqStockChargeLines_tmp != null?
                                                        "Number of SQStockCharge lines grouped on Year/week=" + sqStockChargeLines_tmp.size():
                                                        "Number of SQStockCharge lines grouped on Year/week=0");
            
            
            if (sqStockChargeLines_tmp != null && !sqStockChargeLines_tmp.isEmpty()){
                for(Iterator<SQStockCharge> sqQtyit = sqStockChargeLinesQty.iterator(); sqQtyit.hasNext();){
                    SQStockCharge sqStockChargeQty = sqQtyit.next();
                    SizeDefinition sizeDefinition2;

                    // plpc2 is reset here and not assigned again, so the code and description
                    // passed to the line always come from product.
                    plpc2 = null;
                    finMethod = null;

                    costCenterReportLines = new ArrayList<>();
                    costCenterInvoiceLines = new ArrayList<CostCenterInvoiceLine>();
                    invoiceLineActivitiesPerProcBU = new ArrayList<InvoiceLineActivity>();

                    // Code and description are loaded in the customer's language; a null from
                    // either lookup makes no line for this group, and skipGroupRecords then drops
                    // its records.
                    product = pdProduct.getProductCodeDescriptionInfo(sqStockChargeQty.getProduct().getID(), invoiceHeader.getCustomer().getLanguage().getID());
                    sizeDefinition2 = pdSizeDefinition.getSizeDefinitionCodeDescriptionInfo(sqStockChargeQty.getSizeDefinition().getID(), invoiceHeader.getCustomer().getLanguage().getID());

                    if (product != null){
                        if (sizeDefinition2 != null){
                            sizeDefinition = sizeDefinition2;

                            SQStockCharge sqStockCharge;
                            int index = 0;
                            sqStockCharge = sqStockChargeLines_tmp.get(index);
                            // Uses the same keys as the grouping above and as skipGroupRecords;
                            // keeping the three in step keeps the head of sqStockChargeLines_tmp
                            // aligned with the next group.
                            while (!sqStockChargeLines_tmp.isEmpty() && 
                                    sqStockChargeQty.getProduct().getID() == sqStockCharge.getProduct().getID() && 
                                    sqStockChargeQty.getSizeDefinition().getID() == sqStockCharge.getSizeDefinition().getID() &&
                                    (ssInvPriceDetermMethod == 0 ||
                                     ssInvPriceDetermMethod == 2 ||
                                     (ssInvPriceDetermMethod == 1 && 
                                     sqStockChargeQty.getPrice() == sqStockCharge.getPrice()))){
                                if (sqStockCharge.getPrice() == 0 && ssZeroAmountInvoiceLines == 3){
                                    price = 0;
                                }
                                else {
                                    price = sqStockCharge.getPrice();

                                    // The finishing method is looked up per record, so the last
                                    // priced record of the group decides the value passed to the
                                    // line.
                                    finMethod = pdFinishingMethod.getFinishingMethodCodeDescriptionInfo(invoiceHeader.getCustomer().getID(), sqStockCharge, invoiceHeader.getEndDate());

                                    custInvGen.writeDebugMessage(2, "PLPC rent price=" + price);

                                    createInvoiceLinesCostReport(sqStockCharge, ila, defaultCostCenter, costCenterReportLines, costCenterInvoiceLines);
                                }

                                sqStockChargeLines_tmp.remove(index);
                                if (!sqStockChargeLines_tmp.isEmpty()){
                                    sqStockCharge = sqStockChargeLines_tmp.get(index);
                                }
                            }

                            // price holds the price of the last walked record, and the year and
                            // week in the warning come from sqStockCharge, the record last fetched
                            // from the list.
                            if (price == -999) {
                                custInvGen.writeWarningLOG("\t\tPLPC rent price not found.\t" + 
                                            "Product: " + product.getCode() + "---" + product.getDescription() + "\n\t\t\t\t\t\t" + 
                                           "Size: " + sizeDefinition.getCode() + "---" + sizeDefinition.getDescription() + "\n\t\t\t\t\t\t" +
                                           "Year: " + sqStockCharge.getStatusQuoHeader().getYear() + "\n\t\t\t\t\t\t" +
                                           "Week: " + sqStockCharge.getStatusQuoHeader().getWeek());
                            }


                            billQty = sqStockChargeQty.getQuantity();

                            if (billQty != 0) {
                                // finMethod stays null when every record of the group had price 0
                                // with ZEROAMOUNTINVOICELINES 3.
                                invLine = this.createProductInvoiceLine(invoiceHeader,
                                                product,
                                                sizeDefinition,
                                                finMethod,
                                                (plpc2==null)?product.getCode():(plpc2.getCustomCode()!=null)?plpc2.getCustomCode():product.getCode(),
                                                (plpc2==null)?product.getDescription():(plpc2.getCustomDescription()!=null)?plpc2.getCustomDescription():product.getDescription(),
                                                0,
                                                0,
                                                price,
                                                0,
                                                billQty,
                                                0,
                                                0,
                                                0,
                                                -1,
                                                0,
                                                "",
                                                plpc2,
                                                0,0);

                                // Prices and attaches the cost center and activity lists gathered
                                // for this group.
                                createInvoiceLines(invoiceHeader, price, costCenterReportLines, costCenterInvoiceLines, invoiceLineActivitiesPerProcBU, ila, invLine);
                            }

                        } else
                            custInvGen.writeDebugMessage(2, "Size definition cannot be found!");
                    } else
                        custInvGen.writeDebugMessage(1, "Product cannot be found!");
                    // Runs for every group, also when product or size was missing, so no record of
                    // this group stays at the head when the next group is handled.
                    skipGroupRecords(sqStockChargeLines_tmp, sqStockChargeQty, ssInvPriceDetermMethod);
                }
            }			
            
        }
        else{
            custInvGen.writeWarningLOG("\t\tCustomer " + invoiceHeader.getCustomer().getNumber() + ": Customer stock charge fee type not found. ");	
        }
    
        
    }
    
    /**
     * Adds one status quo record to the cost center report and invoice lists, and to the activity
     * list of the line being built.
     */
    private void createInvoiceLinesCostReport(SQStockCharge sqStockCharge, InvoiceLineActivityProcess ila, CostCenter defaultCostCenter, ArrayList<CostCenterReport> costCenterReportLines, ArrayList<CostCenterInvoiceLine> costCenterInvoiceLines){
        custInvGen.writeDebugMessage(3, "SQYear=" + sqStockCharge.getStatusQuoHeader().getYear() +
            ", SQWeek=" + sqStockCharge.getStatusQuoHeader().getWeek() +
            ", ProcessBU_ID=" + sqStockCharge.getStatusQuoHeader().getProcessBusinessUnit().getID() +
            ", QTY=" + sqStockCharge.getQuantity());

        // Activities receive every record, including zero quantities; the report and invoice lists
        // below receive only non-zero ones.
        ila.insertOrUpdateInvoiceLineActivitiesPerProcBU(
                            invoiceLineActivitiesPerProcBU, 
                            sqStockCharge.getStatusQuoHeader().getProcessBusinessUnit(), 
                            defaultCostCenter,
                            sqStockCharge.getStatusQuoHeader().getYear(), 
                            sqStockCharge.getStatusQuoHeader().getWeek(), 
                            sqStockCharge.getQuantity(),false);
            
        if (sqStockCharge.getQuantity() != 0){
            ccrp.insertOrUpdateCostCenterReport(costCenterReportLines, 
                    defaultCostCenter, 
                    sqStockCharge.getStatusQuoHeader().getYear(), 
                    sqStockCharge.getStatusQuoHeader().getWeek(), 
                    sqStockCharge.getQuantity());
    
            ccil.insertOrUpdateCostCenterInvoice(costCenterInvoiceLines,
                    defaultCostCenter, 
                    sqStockCharge.getQuantity(), 
                    sqStockCharge.getQuantity(),false);
        }		
    }

    /**
     * Removes from the head of the list the records that belong to the given group, using the
     * same keys as the group consumption loop.
     */
    private void skipGroupRecords(ArrayList<SQStockCharge> sqStockChargeLines, SQStockCharge sqStockChargeQty, int ssInvPriceDetermMethod){
        // Only index 0 is checked, so only a contiguous run at the head is removed; an empty list
        // or the first non-matching record ends the loop.
        while (!sqStockChargeLines.isEmpty() &&
                sqStockChargeQty.getProduct().getID() == sqStockChargeLines.get(0).getProduct().getID() &&
                sqStockChargeQty.getSizeDefinition().getID() == sqStockChargeLines.get(0).getSizeDefinition().getID() &&
                (ssInvPriceDetermMethod == 0 ||
                 ssInvPriceDetermMethod == 2 ||
                 (ssInvPriceDetermMethod == 1 &&
                 sqStockChargeQty.getPrice() == sqStockChargeLines.get(0).getPrice()))){
            sqStockChargeLines.remove(0);
        }
    }

    private void createInvoiceLines(InvoiceHeader invoiceHeader, double price,  ArrayList<CostCenterReport> costCenterReportLines,  ArrayList<CostCenterInvoiceLine> costCenterInvoiceLines, ArrayList<InvoiceLineActivity> invoiceLineActivitiesPerProcBU, InvoiceLineActivityProcess ila, InvoiceLine invLine){
     
        // Each list is processed with the line price and the currency's invoice amount decimals
        // plus two, e.g. 4 for a currency with 2 decimals.
        ccil.processCostCenterInvoice(costCenterInvoiceLines, price, 0, 
                                            invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2,
                                            1, 1);
        ccrp.processCostCenterReport(costCenterReportLines,price,0,invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2,true, 1,1);
        
        ila.processInvoiceLineActivitiesPerProc(invoiceLineActivitiesPerProcBU,price, 0,invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2,1,1);
    
        // The lists are processed before setAllRelatedInfo attaches them to invLine.
        setAllRelatedInfo(costCenterReportLines, costCenterInvoiceLines, invoiceLineActivitiesPerProcBU, invLine);		
    
    }
    
}
