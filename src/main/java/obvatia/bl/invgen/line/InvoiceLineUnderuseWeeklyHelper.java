/*
 * Spreads a weekly underuse quantity over the weeks of a period and writes each week to both the
 * cost-center report lines and the cost-center invoice lines of the first cost center. The public
 * entry fetches the two process beans into fields, then picks one of two private paths by underuse
 * method. The private methods use those fields, so they only work after the entry has set them.
 * Method 5 writes each week's own quantity; any other method shares a given total across weeks in
 * proportion to their positive quantities and gives the last week the remainder.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.Main;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.invgen.costcenter.CostCenterInvoiceLineProcess;
import obvatia.bl.invgen.costcenter.CostCenterReportProcess;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class InvoiceLineUnderuseWeeklyHelper {
	/**
	 * Both fields are replaced on every call to calculateUnderuseWeekly before either private
	 * method runs.
	 */
	CostCenterReportProcess ccrp;
	CostCenterInvoiceLineProcess ccil;
	
	
	public void calculateUnderuseWeekly(
			double price, double discount,
			Map<Long, Long> rentQtyPerYearWeek,
			Map<Long, Long> minQtysPerYearWeek,
			Map<Long, Long> delQtysPerYearWeek,
			long underuseTotalAmt, 
			long lastYearWeek,
			CostCenter firstCostCenter,
			List<CostCenterReport> costCenterReportLines,
			List<CostCenterInvoiceLine> costCenterInvoiceLines,
			int underuseMethod) {
		
		ccrp = Main.getBean(CostCenterReportProcess.class);
		ccil = Main.getBean(CostCenterInvoiceLineProcess.class);

		//underuse method 5 is billed per week without accumulation
		if( underuseMethod ==  5 ){
			calculateUnderuseWeeklyNotAccumulated( rentQtyPerYearWeek, minQtysPerYearWeek, delQtysPerYearWeek, 
					firstCostCenter, costCenterReportLines, costCenterInvoiceLines);
		}else
			calculateUnderuseWeeklyAcumulated(
					price, discount, rentQtyPerYearWeek, minQtysPerYearWeek, delQtysPerYearWeek, underuseTotalAmt, lastYearWeek,
					firstCostCenter, costCenterReportLines, costCenterInvoiceLines);
	}
	
	
	
	private void calculateUnderuseWeeklyNotAccumulated(
			Map<Long, Long> rentQtyPerYearWeek,
			Map<Long, Long> minQtysPerYearWeek, 
			Map<Long, Long> delQtysPerYearWeek,
			CostCenter firstCostCenter,
			List<CostCenterReport> costCenterReportLines,
			List<CostCenterInvoiceLine> costCenterInvoiceLines) {
				
		
		// Only weeks that are keys of rentQtyPerYearWeek are written. Missing minimum or delivered
		// quantities count as 0, and negative quantities are written as 0. Each key is split into
		// yearWeek / 100 and yearWeek % 100, e.g. 202415 gives 2024 and 15.
		for( Iterator<Long> itCC = rentQtyPerYearWeek.keySet().iterator(); itCC.hasNext() ; ){
			
			Long yearWeek = itCC.next();
			//in here calculates the underuse of week
			long underuseQtyPerWeek = rentQtyPerYearWeek.get(yearWeek).longValue();
			if( underuseQtyPerWeek <= 0)
				underuseQtyPerWeek = 0;
			
			long minQtyPerWeek = 0;
			if(minQtysPerYearWeek.get( yearWeek ) != null)
				minQtyPerWeek	= minQtysPerYearWeek.get( yearWeek ).longValue();
			
			
			long delQtyPerWeek = 0;
			if(delQtysPerYearWeek.get( yearWeek ) != null)
				delQtyPerWeek	= delQtysPerYearWeek.get( yearWeek ).longValue();
			
			//to the report
			ccrp.insertOrUpdateCostCenterReport_UnderuseWeekly( costCenterReportLines, firstCostCenter ,  (int)(yearWeek / 100) ,  (int)(yearWeek % 100) 
					, underuseQtyPerWeek, minQtyPerWeek, delQtyPerWeek);
			//to the invoice
			ccil.insertOrUpdateCostCenterInvoice( costCenterInvoiceLines, firstCostCenter, underuseQtyPerWeek);
			
		}
	}

	
	private void calculateUnderuseWeeklyAcumulated(
			double price,
			double discount,
			Map<Long, Long> rentQtyPerYearWeek,
			Map<Long, Long> minQtysPerYearWeek, 
			Map<Long, Long> delQtysPerYearWeek,
			long underuseTotalAmt, //total underuse amount
			long lastYearWeek,
			CostCenter firstCostCenter,
			List<CostCenterReport> costCenterReportLines,
			List<CostCenterInvoiceLine> costCenterInvoiceLines) {
		
		//get the total value of positive underuse
		long underusePositiveAmt = 0;

		// First pass sums only the positive weekly quantities, the last week included, so each
		// share below is taken against the whole period's positive underuse.
		for( Iterator<Long> itR = rentQtyPerYearWeek.keySet().iterator(); itR.hasNext(); ){
			Long yearWeek = itR.next();
			long underuseQtyPerWeek = rentQtyPerYearWeek.get(yearWeek).longValue();
			
			
			if( underuseQtyPerWeek > 0)
				underusePositiveAmt += underuseQtyPerWeek;
		}
		//in here should discover the total amount of underuse per week (accumulated)
		long qtyAlreadyBilled = 0;
		// Every week except lastYearWeek gets a proportional share, truncated by integer division.
		// For example, with weeks 3 and 4, a last week of 3 (positive sum 10) and a total of 7,
		// the shares are 3*7/10=2 and 4*7/10=2, so 4 is billed here. Negative shares are clamped
		// to 0 before being added to qtyAlreadyBilled.
		for( Iterator<Long> itCC = rentQtyPerYearWeek.keySet().iterator(); itCC.hasNext(); ){
			Long yearWeek = itCC.next();
			
			if( yearWeek.longValue() != lastYearWeek){	
				//in here calculates the underuse of week
				long underuseQtyPerWeek = rentQtyPerYearWeek.get(yearWeek).longValue();
				
				//share of the total underuse in proportion to the positive underuse of the week
				underuseQtyPerWeek = underusePositiveAmt == 0 ? 0 : (underuseQtyPerWeek * underuseTotalAmt) / underusePositiveAmt; 
				
				
				if( underuseQtyPerWeek <= 0)
					underuseQtyPerWeek = 0;
				
				//Accumulate the values already billed
				qtyAlreadyBilled += underuseQtyPerWeek;
				
				long minQtyPerWeek = 0;
				if(minQtysPerYearWeek.get( yearWeek ) != null)
					minQtyPerWeek	= minQtysPerYearWeek.get( yearWeek ).longValue();
				
				
				long delQtyPerWeek = 0;
				if(delQtysPerYearWeek.get( yearWeek ) != null)
					delQtyPerWeek	= delQtysPerYearWeek.get( yearWeek ).longValue();
				
				//to the report
				ccrp.insertOrUpdateCostCenterReport_UnderuseWeekly( costCenterReportLines, firstCostCenter ,  (int)(yearWeek / 100) ,  (int)(yearWeek % 100) , underuseQtyPerWeek, minQtyPerWeek, delQtyPerWeek);
				
				//to the invoice
				ccil.insertOrUpdateCostCenterInvoice( costCenterInvoiceLines, firstCostCenter, underuseQtyPerWeek);
				
			}
			
		}
		//value to refine the last week
		long underuseQtyPerLastWeek = underuseTotalAmt - qtyAlreadyBilled;
		
		// The last week gets the total minus what the other weeks got (7-4=3 in the example), so
		// the weekly figures add up to underuseTotalAmt. This remainder is not clamped to 0, and
		// it is written even when lastYearWeek is not a key of rentQtyPerYearWeek.
		long minQtyPerLastWeek = 0;
		if(minQtysPerYearWeek.get( lastYearWeek ) != null)
			minQtyPerLastWeek	= minQtysPerYearWeek.get( lastYearWeek ).longValue();
		
		long delQtyPerYearWeek = 0;
		if(delQtysPerYearWeek.get( lastYearWeek ) != null)
			delQtyPerYearWeek	= delQtysPerYearWeek.get( lastYearWeek ).longValue();
		
		//to the report (update the last week of calculation)
		ccrp.insertOrUpdateCostCenterReport_UnderuseWeekly( costCenterReportLines , firstCostCenter ,  (int)(lastYearWeek / 100) ,  (int)(lastYearWeek % 100) , underuseQtyPerLastWeek, minQtyPerLastWeek, delQtyPerYearWeek);
		//to the invoice
		//the last week carries the amount of the whole underuse, unless the price is unset (-999)
		double notRoundAmount = 0d;
		// Discount is applied as a percentage of the total, e.g. 7 * 2.0 * (100-10) / 100 = 12.6.
		// The other weeks' invoice calls pass only a quantity.
		if( price != -999d )
			notRoundAmount = (underuseTotalAmt * price * (100-discount))/100d;  
		ccil.insertOrUpdateCostCenterInvoice( costCenterInvoiceLines, firstCostCenter, underuseQtyPerLastWeek, notRoundAmount, false);
	}

		
}
