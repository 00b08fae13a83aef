/*
 * Generates the periodic emblem rent invoice lines: one line per rent emblem template, priced from
 * that template's quantities. Status-quo items in circulation are matched against the customer's
 * product-list entries by product, size and finishing method. For the matches, quantities are
 * summed per emblem template into three parallel maps: cost center reports, cost center invoice
 * lines and activities per process business unit. A second pass prices each template, turns its
 * three lists into quantity and amount, and creates one invoice line linked to those lists. A
 * fresh rent-entities bean is attached to the customer parameters at the start and cleared at the
 * end.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.DTOSQItemsInCirculation;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.invgen.line.rent.InvoiceLineRentInvoiceEntities;
import obvatia.bl.plant.BusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineEmblemRent extends AbstractInvoiceLineRentGenerator {

    InvoiceLineEmblemRent()
    {
        // Line type 19 given here is the same type checked at the start of
        // doGeneratePeriodicalLines.
        super(19, 0);
    }	

    @Override
    public void doGeneratePeriodicalLines(InvoiceHeader invoiceHeader)  throws ServerArchipelException
    {
    	// Returns before any bean is fetched or attached, so no later cleanup is needed on this
    	// path.
    	if(!custInvGen.isInvoiceLineTypeDefined(19))
    	{
    		return;
    	}
    	
    	// Only shown in the debug message below; it does not change which items are matched.
    	boolean useSQItemFromPreviousWeek = invoiceEntities.isUseSQItemFromPreviousWeek();
        // Passed to transformInMonthlyPrice for the monthly price conversion.
        boolean hasBM2Excess = custInvGen.getSettingOrModule().hasModule(ABSModules.BM2EXCESS);
    	
    	// A new bean per run, shared through the customer parameters until it is set back to null
    	// at the end of the method.
    	iLR_InvoiceEntities = Main.getBean(InvoiceLineRentInvoiceEntities.class); 
        
        InvoiceParametersForCustomerDTO param = custInvGen.getParam();
        param.setInvoiceLineRentInvoiceEntities(iLR_InvoiceEntities);


        @SuppressWarnings("unchecked")
		ArrayList<DTOSQItemsInCirculation> sqItemLines = (ArrayList<DTOSQItemsInCirculation>) 
		    custInvGen.getInitialCollection(CustomerCollection.SQITEMSFOREMBLEM);

        
    	custInvGen.writeDebugMessage(1, "Create EMBLEMRENT Invoice Lines");
    	custInvGen.writeDebugMessage(3,
        		"SQItemInCirculation: " + sqItemLines.size() + " lines found, start date: " +
				invoiceHeader.getStartDate() + " to date " + invoiceHeader.getEndDate() +
				(useSQItemFromPreviousWeek? " useSQItemFromPreviousWeek": ""));
    	
        // Lines are produced only when at least one of these five line types is defined for the
        // customer.
        if(isInvoiceLineTypeDefined(1) || isInvoiceLineTypeDefined(2) || isInvoiceLineTypeDefined(5) || 
           isInvoiceLineTypeDefined(26) || isInvoiceLineTypeDefined(28))
        {
            ArrayList plpcLines = custInvGen.getInitialCollection(CustomerCollection.PLPC);
            
            custInvGen.writeDebugMessage(1, "Number of PLPC lines="+plpcLines.size());

            // With no product-list entries or no SQ items there is nothing to match.
            if(plpcLines.isEmpty() || sqItemLines.isEmpty()){return;}
            
            // The three maps are filled in the same branch with the same EmblemTemplate key, so
            // every key in ccrQuantities also exists in the other two maps. Keys rely on
            // EmblemTemplate's equals and hashCode.
            Hashtable<EmblemTemplate, ArrayList<CostCenterReport>> ccrQuantities = new Hashtable<EmblemTemplate, ArrayList<CostCenterReport>>();
            Hashtable<EmblemTemplate, ArrayList<CostCenterInvoiceLine>> cciQuantities = new Hashtable<EmblemTemplate, ArrayList<CostCenterInvoiceLine>>();
            Hashtable<EmblemTemplate, ArrayList<InvoiceLineActivity>> ilaPerProcessBU = new Hashtable<EmblemTemplate, ArrayList<InvoiceLineActivity>>();
            
            Iterator it = plpcLines.iterator();
            // Takes the process BU of the first considered SQ item; a value of 0 is overwritten by
            // later items, and -1 remains if none is considered. All template lines share this one
            // value.
            long processBU_ID = -1;
            while (it.hasNext())
            {
                ProductListPerCustomer plpc = (ProductListPerCustomer)it.next();

                Iterator itLines = sqItemLines.iterator();
                while (itLines.hasNext())
                {
                	DTOSQItemsInCirculation sqItemInCirculation = (DTOSQItemsInCirculation)itLines.next();
                    
                	// The item must carry a rent emblem template and match on product and
                	// finishing method. Size matches on ID, or any size when the entry's size code
                	// is "*"; for example, size code "*" with SQ size ID 42 still matches.
                	if(sqItemInCirculation.getEmblemTemplate() != null && sqItemInCirculation.getEmblemTemplate().isRentEmblem() && plpc.getProduct().getID() == sqItemInCirculation.getProductID()
                            && (plpc.getSizeDefinition().getID() == sqItemInCirculation.getSizeDefID() || "*".equals(plpc.getSizeDefinition().getCode()))
                            && plpc.getFinishingMethod().getID() == sqItemInCirculation.getFinishingMethodID())
                    {
                        boolean considerThisRecord = true;
                        //for these invoice frequencies only the SQ of the week before the end date is used
                        if (invoiceHeader.getInvoiceFrequency().getID() == 115L ||
                            isMonthlyPrice1(invoiceHeader.getInvoiceFrequency().getID()))
                        {
                            //get last SQ header defined, just before end-date invoice header
                            Date lastDateFromWeekBeforeEndDate = ABSDateUtils.getPrevEndOfWeekBeforeDate(invoiceHeader.getEndDate());
                            int maxYear = ABSDateUtils.getYearNumberOfWeek(lastDateFromWeekBeforeEndDate); 
                            int maxWeek = ABSDateUtils.getWeekNumber(lastDateFromWeekBeforeEndDate);
                            // Other matching items are not counted, but they still reach the
                            // removal step below.
                            considerThisRecord = (maxYear == sqItemInCirculation.getStatusQuoHeader().getYear()
                                    && maxWeek == sqItemInCirculation.getStatusQuoHeader().getWeek());
                            if (considerThisRecord)
                            {
                                custInvGen.writeDebugMessage(3, "Product="+plpc.getProduct().getCode()
                                    +", SizeDef="+plpc.getSizeDefinition().getCode()+", FinMeth="+plpc.getFinishingMethod().getCode()
                                    +", EmblemTemplate="+sqItemInCirculation.getEmblemTemplate().getCode()+", MaxSQYear="+maxYear+", MaxSQWeek="+maxWeek);
                            }
                        }                        
                        if (considerThisRecord)
                        {
                            //set process business unit
                            if (processBU_ID == -1 || processBU_ID == 0)
                            {
                                processBU_ID = sqItemInCirculation.getStatusQuoHeader().getProcessBusinessUnitID();
                            }                        
                            //update cost center reports for cust
                            long qtyToAdd = sqItemInCirculation.getQtyRentEmblem();
                            if (plpc.getPercentageAfterDepreciation() > 0){
                            	qtyToAdd += sqItemInCirculation.getBeyondLifeTimeCirc();
                            }
    						// Each per-template list is created on first use and stored, so later
    						// items for the same template add to the same list.
    						ArrayList costCenterReportLines = (ArrayList) ccrQuantities.get(sqItemInCirculation.getEmblemTemplate());
    						if(costCenterReportLines == null)
    						{
    							costCenterReportLines = new ArrayList();
    							ccrQuantities.put(sqItemInCirculation.getEmblemTemplate(), costCenterReportLines);
    						}
                            // Adds the quantity to the report entry for this cost center and SQ
                            // week.
                            ccrp.insertOrUpdateCostCenterReport(costCenterReportLines, new CostCenter(sqItemInCirculation.getCostCenterID()), 
        		        		sqItemInCirculation.getStatusQuoHeader().getYear(), sqItemInCirculation.getStatusQuoHeader().getWeek(), qtyToAdd);
        		        		
                            //update cost center invoice lines for cust
    						ArrayList costCenterInvoiceLines = (ArrayList) cciQuantities.get(sqItemInCirculation.getEmblemTemplate());
    						if(costCenterInvoiceLines == null)
    						{
    							costCenterInvoiceLines = new ArrayList();
    							cciQuantities.put(sqItemInCirculation.getEmblemTemplate(), costCenterInvoiceLines);
    						}    							
                            ccil.insertOrUpdateCostCenterInvoice(costCenterInvoiceLines, new CostCenter(sqItemInCirculation.getCostCenterID()), qtyToAdd);

                            //update activity invoicelines which are invoiced by BU
    						ArrayList invoicelineActivitiesPerProcBU = (ArrayList) ilaPerProcessBU.get(sqItemInCirculation.getEmblemTemplate());
    						if(invoicelineActivitiesPerProcBU == null)
    						{
    							invoicelineActivitiesPerProcBU = new ArrayList();
    							ilaPerProcessBU.put(sqItemInCirculation.getEmblemTemplate(), invoicelineActivitiesPerProcBU);
    						}    							
    	                    // Activities are keyed by the SQ header's process business unit and
    	                    // week, with no cost center.
    	                    ilap.insertOrUpdateInvoiceLineActivitiesPerProcBU(invoicelineActivitiesPerProcBU, new BusinessUnit(sqItemInCirculation.getStatusQuoHeader().getProcessBusinessUnitID()), 
    	                            null, sqItemInCirculation.getStatusQuoHeader().getYear(), sqItemInCirculation.getStatusQuoHeader().getWeek(), qtyToAdd, 0);
                        }
                        
                        // Matched items are removed whether or not they were counted, so a later
                        // product-list entry cannot count them again. Removal is skipped only when
                        // the frequency is 115 and isMonthlyPrice1 also holds.
                        if (!(invoiceHeader.getInvoiceFrequency().getID() == 115L &&
                        		isMonthlyPrice1(invoiceHeader.getInvoiceFrequency().getID())))
                        {
                        	//remove used/selected bl item from the list, speeds up
                        	itLines.remove();
                        }
                    }
                }
           		// Runs once per product-list entry, after its pass, with the SQ list already
           		// reduced by that pass.
           		custInvGen.reduceDataToProcess(CustomerCollection.SQITEMSFOREMBLEM, sqItemLines);
            }

            //tarieven+bedragen toekennen
            for (Enumeration enumIter  = ccrQuantities.keys() ; enumIter.hasMoreElements() ;) {
				// Keys come from ccrQuantities; the other two lists for the same key are never
				// null, because all three maps are filled together.
				EmblemTemplate et = (EmblemTemplate)enumIter.nextElement();
				ArrayList costCenterReportLines = (ArrayList)ccrQuantities.get(et);
				ArrayList costCenterInvoiceLines = (ArrayList)cciQuantities.get(et);
				ArrayList invoicelineActivitiesPerProcBU = (ArrayList) ilaPerProcessBU.get(et);
				
				// Price type 8 is looked up for the template at the invoice end date; -999 marks
				// that no price was found.
				GenericPrice currentPrice = pdPrices.findPrice(8, et, invoiceHeader.getEndDate(), false);
                double price = currentPrice == null ? -999 : currentPrice.getPrice();
                double coeff = 1.0;
				// For frequency 115 the price goes through transformInMonthlyPrice with factor
				// 4.33. coeff becomes 4.33 only when getCoefficientCalculationSS is 1, otherwise
				// it stays 1.0, and it is passed to all three processing calls.
				if(invoiceHeader.getInvoiceFrequency().getID() == 115L){
                	price = transformInMonthlyPrice(price, invoiceHeader, 4.33, hasBM2Excess, settingsAndModules.getCoefficientCalculationSS());
                	coeff = settingsAndModules.getCoefficientCalculationSS() == 1? 4.33 : 1.0;
                }				
                // Intermediate precision is the currency's invoice decimals plus 2; for example, 2
                // decimals give 4.
                double quantity = ccrp.processCostCenterReport(costCenterReportLines, price, 0, invoiceHeader.getCurrency().getInvoiceAmountDecimals()+2, true, 1, coeff);
                custInvGen.writeDebugMessage(4, "Emblem Template="+et.getCode()+", Qty="+quantity+ ", Price" + (invoiceHeader.getInvoiceFrequency().getID() == 115L? "/month=" : "=")+price);
                double notRoundedAmount = 0.0;
                // With the -999 sentinel the invoice amount is not computed and stays 0.0, while
                // the quantity above is still computed.
                if (price != -999){
                	notRoundedAmount = ccil.processCostCenterInvoice(costCenterInvoiceLines, price, 0, invoiceHeader.getCurrency().getInvoiceAmountDecimals()+2, 1, coeff);
                }

                // Activities are processed only when the list holds more than one entry.
                if (invoicelineActivitiesPerProcBU.size() > 1){
                	ilap.processInvoiceLineActivitiesPerProc(invoicelineActivitiesPerProcBU, price, 0, invoiceHeader.getCurrency().getInvoiceAmountDecimals()+2, 1, coeff);
                }
                
			    // The line has no product, size or finishing method; its code and description come
			    // from the template, and it carries the unrounded amount and the shared process
			    // BU.
			    InvoiceLine invLine = createProductInvoiceLine(invoiceHeader, null, null, null, et.getCode(), et.getDescription(), 0,
					    					0, price, 0, quantity,
					    					0, 0, notRoundedAmount, processBU_ID, 0, "", null, 0, 0);
			    // Links the three per-template lists to the new line.
			    setAllRelatedInfo(costCenterReportLines, costCenterInvoiceLines, invoicelineActivitiesPerProcBU, invLine);
            }
        }
        
        // Done only on paths that reach this point; the early return when there are no
        // product-list entries or no SQ items leaves the bean attached.
        param.setInvoiceLineRentInvoiceEntities(null);
    }

    @Override
    protected String getInvoiceLineGeneratorName() {
    	return InvoiceLineGenerator.RENT_EMBLEM.getName();
    }    
}
