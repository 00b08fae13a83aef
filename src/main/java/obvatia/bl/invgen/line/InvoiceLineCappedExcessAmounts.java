/*
 * Builds capped excess amount invoice lines in two ways. doGenerateDirectLines walks the client
 * invoices returned for excess amounts and merges runs of consecutive invoices that share client
 * number, EDI method and accounting string into one negative various line each. It then replaces
 * the target header's lines with these lines and widens the header's date range. createCreditLine
 * instead sums a resident client's invoice lines per inventory category and tax group, and for
 * categories with invoice-to 2 creates an excess amount line for the part above the category's
 * capped amount. Both require invoice line type 29 to be defined.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineExcessAmount;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.invgen.costcenter.CostCenterReportProcess;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientBillingInfo;
import obvatia.bl.pwb.ClientCategoryInventory;
import obvatia.bl.pwb.ClientResident;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSServerUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Invoice lines for capped client invoices:
 * the excess amounts of the client invoices are gathered into credit lines,
 * one per client, EDI method and tax group code.
 */
@Service
@Scope("prototype")
public class InvoiceLineCappedExcessAmounts extends AbstractInvoiceLineGenerator {

	/**
	 * Passes 29 and 0 to the base generator; 29 is the line type whose definition both generators
	 * check before doing anything.
	 */
	InvoiceLineCappedExcessAmounts() {
		super(29,0);
	}
	
	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader)
			throws ServerArchipelException {
		if (!isInvoiceLineTypeDefined(29)) {
			return;
		}
    	// Headers are grouped only while equal keys follow each other, so the order of this list
    	// decides how many credit lines result; two runs of one client separated by another client
    	// give two lines.
    	ArrayList<InvoiceHeader> invoiceHeaderList = invoiceEntities.getInvoicesForClientExcessAmounts();
    	Iterator it = invoiceHeaderList.iterator();
    	long clientNumber = -1, prevClientNumber = -1;
    	boolean clientNumberChanged = false;
    	int invoiceLineSubType = -1, prevInvoiceLineSubType = -1;
    	ArrayList<InvoiceLine> invoiceLines = new ArrayList<InvoiceLine>();
    	ArrayList<Long> invoiceLinesExcessAmountToBeUpdated = new ArrayList<Long>();
    	String taxGroupCode = "", prevTaxGroupCode = "";
    	boolean taxGroupCodeChanged = false;
    	double amount = 0.0;
    	boolean firstTime = true;
    	InvoiceHeader prevIh = null;
    	Date startDate = null,  endDate = null;
    	
    	while (it.hasNext()) {
    		InvoiceHeader ih = (InvoiceHeader)it.next();
    		try {
    			// Keeps a running minimum start date and maximum end date over all headers; if a
    			// date helper throws, the stack trace is printed and the dates keep their previous
    			// values.
    			startDate = (startDate == null) ? ih.getStartDate() : ABSServerUtils.getMinDate(startDate, ih.getStartDate());
    			endDate = (endDate == null) ? ih.getEndDate() : ABSDateUtils.getMaxDate(endDate, ih.getEndDate());
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		clientNumber = ih.getInvoiceHeaderClient().getClient().getClientNumber();
    		invoiceLineSubType = ih.getEDIMethod();
    		taxGroupCode = ih.getAccountingString();
    		clientNumberChanged = clientNumber != prevClientNumber;
    		boolean invoiceLineSubTypeChanged = invoiceLineSubType != prevInvoiceLineSubType;
        	if (taxGroupCode != null) {
        		taxGroupCodeChanged =  !(taxGroupCode.equals(prevTaxGroupCode));
        	}
    		// A group closes when the client, EDI method or tax group code differs from the
    		// previous header; firstTime stops the first header from closing an empty group.
    		// Example: sums of 100 and 50 for client 5, then 30 for client 7, give a line of -150
    		// for client 5 here when client 7 arrives, and a line of -30 after the loop.
    		if (!firstTime && (clientNumberChanged || invoiceLineSubTypeChanged || taxGroupCodeChanged)) {
    			// The line is written for the previous header's client because the current header
    			// already belongs to the next group; the accumulated sum is negated so that the
    			// line credits it.
    			InvoiceLineVarious invoiceLine = createVariousInvoiceLine(invoiceHeader, String.valueOf(prevIh.getInvoiceHeaderClient().getClient().getClientNumber()), prevIh.getInvoiceHeaderClient().getClient().getName(), -1.0 * amount, 0.0, true, null, null, null, 0.0, null, null, session.getCurrentBusinessUnit().getID(), 0.0, 0.0);
    			// EDI method 0 gives subtype 2; any other method gives subtype 3.
    			if (prevIh.getEDIMethod() == 0) {
					invoiceLine.setInvoiceLineSubType(2);
    			} else {
					invoiceLine.setInvoiceLineSubType(3);
    			}
				// The tax group is resolved from the group's code and the previous header's debtor
				// country; when none is found, the line keeps no tax group.
				TaxGroup taxGroup = pdTaxGroup.getTaxGroupForCode(prevTaxGroupCode, prevIh.getDebtor().getCountry().getID());
				if(taxGroup!=null){
					taxGroup.setCode(prevTaxGroupCode);
					invoiceLine.setTaxGroup(taxGroup);
				}
    			// Attaches the system user IDs collected for this group; a fresh list and a zero
    			// amount then start the next group.
    			invoiceLine.setAllAdjustments(invoiceLinesExcessAmountToBeUpdated);	
    			invoiceLines.add(invoiceLine);
    			amount = 0;
    			invoiceLinesExcessAmountToBeUpdated = new ArrayList<Long>();
    		}
    		// The previous-key values are updated after the break check, so the comparison above
    		// always sees the last header of the running group.
    		prevClientNumber = ih.getInvoiceHeaderClient().getClient().getClientNumber();
    		prevInvoiceLineSubType = ih.getEDIMethod();
    		prevTaxGroupCode = taxGroupCode;
    		prevIh = ih;
    		// Each header contributes its ID and its line sum to the running group.
    		invoiceLinesExcessAmountToBeUpdated.add(Long.valueOf(ih.getSystemUserID()));
    		amount += ih.getSumInvoiceLineAmounts(); 	
    		custInvGen.incrementProgressBar();
    		firstTime = false;
    	}
    	// An empty list produces no line and leaves the header's lines and dates unchanged.
    	if (prevIh == null) {
    		return;
    	}
    	//make the last credit line
		InvoiceLineVarious invoiceLine = createVariousInvoiceLine(invoiceHeader, String.valueOf(prevIh.getInvoiceHeaderClient().getClient().getClientNumber()), prevIh.getInvoiceHeaderClient().getClient().getName(), -1.0 * amount, 0.0, true, null, null, null, 0.0, null, null, session.getCurrentBusinessUnit().getID(), 0.0, 0.0);
		if (prevIh.getEDIMethod() == 0) {
			invoiceLine.setInvoiceLineSubType(2);
		} else {
			invoiceLine.setInvoiceLineSubType(3);
		}
		//get the tax group and set it on the credit invoice line
		TaxGroup taxGroup = pdTaxGroup.getTaxGroupForCode(prevTaxGroupCode, invoiceHeader.getCustomer().getCountry().getID());
		// For the last group, the country comes from the target header's customer, and the tax
		// group is set on the line even when the lookup returns null.
		if(taxGroup !=null){
			taxGroup.setCode(prevTaxGroupCode);
		}
		invoiceLine.setTaxGroup(taxGroup);
		invoiceLine.setAllAdjustments(invoiceLinesExcessAmountToBeUpdated);	
		invoiceLines.add(invoiceLine);
    	// Replaces the header's lines with the credit lines built above.
    	invoiceHeader.setInvoiceLines(invoiceLines);
    	//update the date fields of the invoice header
    	invoiceHeader.setStartDate(startDate);
    	invoiceHeader.setEndDate(endDate);
    	// Week, month and year follow from the widened dates; the year is the year of the week, so
    	// it matches the week number.
    	invoiceHeader.setStartWeek(ABSDateUtils.getWeekNumber(startDate));
    	invoiceHeader.setEndWeek(ABSDateUtils.getWeekNumber(endDate));
    	invoiceHeader.setStartMonth(ABSDateUtils.getMonthNumber(startDate));
    	invoiceHeader.setEndMonth(ABSDateUtils.getMonthNumber(endDate));
    	invoiceHeader.setStartYear(ABSDateUtils.getYearNumberOfWeek(startDate));
    	invoiceHeader.setEndYear(ABSDateUtils.getYearNumberOfWeek(endDate));
	}
	
	
	/**
	 * Creates a credit line per customer for each Inventory Category.<br><br>
	 * The credit amount for an Inventory Category is determined 
	 * by subtracting the 'Capped Amount' from the Invoice Line amount for an order with 
	 * Inventory Category = this Inventory Category.<br>
	 * The credit amount is always negative (except when the credit amount is zero)
	 * Example : <br>
	 * The same Inventory Category is defined for two different Articles related to the same Purchase Order.<br>
	 * The Capped Amount = $200 and the total Invoice Line Amount for this customer is $1000. <br>
	 * A credit of -800 is given on this Purchase Order for this Inventory Category.
	 * 
	 * If the invoice header has no invoice lines, then no 
	 * excess amount line is created. 
	 */
	public void createCreditLine(AbstractCustomerInvoiceGenerator custInvGen,
            InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// Stores the generator so that later helper calls use it; this happens before any early
		// return.
		this.custInvGen = custInvGen;
		// Either the capped client invoices module or the client ceiling amount module enables the
		// credit; every check below must pass, or the method returns without creating a line.
		boolean customerIsCappedClientInvoice = custInvGen.hasModule(ABSModules.CAPPEDCLIENTINVOICES) || custInvGen.hasModule(ABSModules.CLIENTCEILINGAMOUNT);
        if (isInvoiceLineTypeDefined(29)
                && customerIsCappedClientInvoice) {
        	if (invoiceHeader.getInvoiceLines() == null || invoiceHeader.getInvoiceLines().isEmpty()) return;
        	if (!(invoiceHeader.getInvoiceHeaderClient().getClient() instanceof ClientResident)) return;
            // Requires the customer's capped client invoice setting to be 1 and the client's
            // invoice category invoice-to to be 2.
            if (invoiceHeader.getCustomer().getCustomerResidentialSettings() != null
                    && invoiceHeader.getCustomer().getCustomerResidentialSettings().getCappedClientInvoice() == 1
                    && invoiceHeader.getInvoiceHeaderClient().getClient().getBillingInfo().getInvoiceCategory().getInvoiceTo() == 2) {
                custInvGen
                        .writeDebugMessage(1,
                                "Create CAPPED EXCESS AMOUNTS Invoice Lines based on Inventory Category");
                double cappedAmount;
                int invoiceTo;
                double invLineAmount;
				Client client = invoiceEntities.getClient();
				long customerID = invoiceHeader.getCustomer().getID();
				Iterator itLines = invoiceHeader.getInvoiceLines().iterator();
				Hashtable invLinesPerICAndTGCode = new Hashtable();
				String key = "";
				boolean hasWeekStatistics = super.hasModule(ABSModules.WEEKSTATISTICS);
				InvoiceLineExcessAmount invLine;
				long inventoryCategoryID;
				String inventoryCategoryCode;
				CostCenterReportProcess ccrp = Main.getBean(CostCenterReportProcess.class);
				// The cost center comes from the client's distribution point and is used only for
				// week statistics; year and week come from the header end date.
				DistributionPoint dp = pdClient.getDipAndCC(client.getID());
				CostCenter cc = dp.getCostCenter();
				int year = ABSDateUtils.getYearNumberOfWeek(invoiceHeader.getEndDate()); 
				int week = ABSDateUtils.getWeekNumber(invoiceHeader.getEndDate());				
				while (itLines.hasNext()){
					InvoiceLine invoiceLine = (InvoiceLine)itLines.next();
					// Only extended lines with an inventory category are summed, per key of
					// category ID, category code, tax group ID and tax group code joined by '*'; a
					// missing tax group is keyed as -1 with an empty code. Example: lines of 600
					// and 400 for category 5 code A in tax group 3 code H add up to 1000 under
					// 5*A*3*H.
					if (invoiceLine.isExtend() && invoiceLine.getInventoryCategoryID() > 0) {
						key = (invoiceLine.getInventoryCategoryID() + "*" + invoiceLine.getInventoryCategoryCode() 
								+ "*" + ((invoiceLine.getTaxGroup() == null) ? -1 : invoiceLine.getTaxGroup().getID()) +
								"*" + ((invoiceLine.getTaxGroup() == null) ? "" : invoiceLine.getTaxGroup().getCode()));
						if (invLinesPerICAndTGCode.get(key) != null) {
							invLinesPerICAndTGCode.put(key, (Double)invLinesPerICAndTGCode.get(key) + invoiceLine.getAmount());
						} else {
							invLinesPerICAndTGCode.put(key, invoiceLine.getAmount());
						}
					}
				}
				// Each summed key is split back into its four fields; the variables live outside
				// the loop, and StringTokenizer skips empty tokens, so a field without a token
				// keeps the value from the previous key.
				Iterator it = invLinesPerICAndTGCode.keySet().iterator();
				inventoryCategoryID = -1;
				inventoryCategoryCode = "";
				long taxGroupID = -1;
				String taxGroupCode = "";
				while (it.hasNext()) {
					key = (String)it.next();
					StringTokenizer st = new StringTokenizer(key, "*");
					if (st.hasMoreTokens()) inventoryCategoryID = Long.parseLong(st.nextToken());
					if (st.hasMoreTokens()) inventoryCategoryCode = st.nextToken();
					if (st.hasMoreTokens()) taxGroupID = Long.parseLong(st.nextToken());
					if (st.hasMoreTokens()) taxGroupCode = st.nextToken();
					invoiceTo = 0;
					cappedAmount = 0;
					// Takes the invoice-to and capped amount from the first client category
					// inventory for this category; with no match both stay 0, so the whole sum
					// counts as excess.
					if (((ClientResident)client).getClientCategory() != null && ((ClientResident)client).getClientCategory().getAllInventories()!= null) {
						Iterator itCCI = ((ClientResident)client).getClientCategory().getAllInventories().iterator() ;
						while (itCCI.hasNext()) {
							ClientCategoryInventory cci = (ClientCategoryInventory)itCCI.next();
							if (cci.getInventoryCategory().getID() == inventoryCategoryID) {
								invoiceTo = cci.getInvoiceTo();
								cappedAmount = cci.getCappedAmount();
								break;
							}
						}
					} 
					double amount = (Double)invLinesPerICAndTGCode.get(key);
					// Only the part above the cap is credited, rounded to the currency's invoice
					// decimals and negated. Example: a sum of 1000 with a cap of 200 gives -800; a
					// sum of 150 with a cap of 200 gives 0.
					invLineAmount = (amount > cappedAmount) 
						? (ABSNumberUtils.round(amount - cappedAmount, invoiceHeader.getCurrency().getInvoiceAmountDecimals())) * -1 : 0;
					// A line is created only for categories with invoice-to 2 and a positive sum;
					// a sum at or below the cap still gets a zero line, which is marked as
					// invoiced to the customer.
					if (invoiceTo == 2 && amount > 0) {
						invLine = createExcessAmountInvoiceLine(invoiceEntities.getInvoiceLineTypes().get(29), 
								invoiceHeader, inventoryCategoryCode, getInvLineDescription(invoiceHeader.getCustomer().getLanguage(), custInvGen.getInvoiceEntities().getPlantLanguage()), 
								session.getCurrentBusinessUnit().getID(), client.getBillingInfo(), cappedAmount, customerID, invLineAmount);
						invLine.setInvoiceLineSubType(1);
						//the amount does not exceed the capped amount: mark the line as invoiced to the customer
						if (amount <= cappedAmount) invLine.setInvoicedToCustomer(true);
						// The tax group is rebuilt from the ID and code parsed out of the key.
						invLine.setTaxGroup(new TaxGroup(taxGroupID));
						invLine.getTaxGroup().setCode(taxGroupCode);
						invLine.setInventoryCategoryID(inventoryCategoryID);
						invLine.setInventoryCategoryCode(inventoryCategoryCode);
						// With week statistics, the credit amount is booked to the cost center for
						// the end-date week, on a new report list attached to the line.
						if (hasWeekStatistics) {
							ArrayList<CostCenterReport> costCenterReportLines = new ArrayList<CostCenterReport>();
							ccrp.insertOrUpdateCostCenterReport(costCenterReportLines, cc, year, week, 0, invLineAmount);
							invLine.setAllCostCenterReportLines(costCenterReportLines);
						}
					}
				}
                
                
			} else return;
        } else return;
   }
	/**
	 * Builds the excess amount line with the given amount. Invoice-to and the invoiced customer
	 * come from the client billing info: append setting 0 bills the customer given by ID, and any
	 * other value bills the client's insurance company. The customer invoice line ID is set to
	 * -999 and the line starts as not invoiced to the customer; callers set the tax group.
	 */
	protected InvoiceLineExcessAmount createExcessAmountInvoiceLine(InvoiceLineType invoiceLineType, InvoiceHeader invoiceHeader, String code, String description, long processBUid, ClientBillingInfo cbi, double cappedAmount, long customerID, double invLineAmount) {
		InvoiceLineExcessAmount invoiceLine = new InvoiceLineExcessAmount();
		invoiceLine.setInvoiceLineType(invoiceLineType);
        fillInvoiceLine(invoiceLine, invoiceLineType, invoiceHeader, code, description, 0.0, 0.0, 0.0, invLineAmount, 1, "");
        invoiceLine.setInvoiceTo(cbi.getInvoiceAppendExcessAmounts());
        invoiceLine.setInvoiceCustomer(new Customer((cbi.getInvoiceAppendExcessAmounts() == 0) ? customerID : cbi.getInsuranceCompany().getID()));
        invoiceLine.setInsurancePolicyNumber(cbi.getInsurancePolicyNumber());
        invoiceLine.setCustomerInvoiceLineID(-999);
        invoiceLine.setInvoicedToCustomer(false);
        invoiceLine.setCappedAmount(cappedAmount);
        invoiceLine.setProcessingBusinessUnit(new BusinessUnit(processBUid));
        // tax group is set after this method is called.
        return invoiceLine;
	}
}
