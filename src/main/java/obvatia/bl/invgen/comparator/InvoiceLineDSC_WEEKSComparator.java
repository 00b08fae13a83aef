package obvatia.bl.invgen.comparator;

import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceLineProduct;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Lines without a delivery scheme code come first, then lines by scheme code, then by year and
 * week of their first cost center report line, then by cost center ID.
 */
public class InvoiceLineDSC_WEEKSComparator implements Comparator, Serializable
{

	@Override
	public int compare(Object o1, Object o2)
	{
		InvoiceLineProduct ilp1 = (InvoiceLineProduct)o1;
		InvoiceLineProduct ilp2 = (InvoiceLineProduct)o2;
		
		CostCenterReport ccr1;
		CostCenterReport ccr2;
		
		//take lines without a delivery scheme code on top
		if( ( ilp1.getDeliverySchemeCode() == null || "".equals(ilp1.getDeliverySchemeCode().trim()) )
				&& ilp2.getDeliverySchemeCode() != null && ! "".equals(ilp2.getDeliverySchemeCode().trim()) )
		{
			return -1;			
		}
		if( ( ilp2.getDeliverySchemeCode() == null || "".equals(ilp2.getDeliverySchemeCode().trim()) )
				&& (ilp1.getDeliverySchemeCode() != null && ! "".equals(ilp1.getDeliverySchemeCode().trim())) )
		{
			return 1;			
		}
		//different delivery scheme codes, compare on code of delivery scheme
		if( ilp1.getDeliverySchemeCode() != null && ilp2.getDeliverySchemeCode() != null 
				&& ! ilp1.getDeliverySchemeCode().equals(ilp2.getDeliverySchemeCode()))
		{
			// The codes are compared untrimmed, so " A" and "A" differ.
			return ilp1.getDeliverySchemeCode().compareTo(ilp2.getDeliverySchemeCode());			
		}
		
		//now sort on week and costcenter linked
		//take the first cost center report line
		ccr1 = (CostCenterReport) ilp1.getAllCostCenterReportLines().get(0);
		ccr2 =  (CostCenterReport) ilp2.getAllCostCenterReportLines().get(0);
		
		if( ccr1.getYear() == ccr2.getYear() && ccr1.getWeek() == ccr2.getWeek())
		{
			return Long.compare(ccr1.getCostCenter().getID(), ccr2.getCostCenter().getID());			
		}
		// Year and week are joined as a single number, e.g. 2023 week 5 becomes 202305; this works
		// for weeks 0 to 99.
		return Integer.compare( (100 * ccr1.getYear()) + ccr1.getWeek() , (100 * ccr2.getYear()) + ccr2.getWeek());
	}

}
