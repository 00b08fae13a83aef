package obvatia.bl.invgen.comparator;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.invgen.InvoiceEntities;

import java.util.Comparator;

/**
 * Unlike ComparatorInvoiceLine, product lines are grouped by wearer, product and size before the
 * line type sequence applies.
 */
public class ComparatorInvoiceLineHUE implements Comparator<InvoiceLine>
{
	InvoiceEntities invoiceEntities;
	
	public ComparatorInvoiceLineHUE(InvoiceEntities ie)
	{
		invoiceEntities = ie;
	}
	
	/*
	 * Compare two strings
	 */
	private int compareStrings(String s1, String s2)
	{
		//handle nulls
		if( s1 == null && s2 == null)
		{
			return 0;
		}
		else if( s1 == null)
		{
			return -1;		
		}
		else if( s2 == null)
		{
			return 1;		
		}
		return s1.compareTo(s2);
	}

	private int compareNumbers(int n1, int n2)
	{
		if( n1 == n2)
		{
			return 0;			
		}
		return  n1 < n2? -1: 1;
	}

	/*
	 * Compare two Invoiceline's.
	 * First: Invoice lines of products are sorted on Wearer number, product code and size code
	 * Second: invoicelines are compared using the order of linetypes
	 */
	@Override
	public int compare(InvoiceLine invoiceLine1, InvoiceLine invoiceLine2)
	{
		int compValue;

		// Product lines are kept together ahead of the other lines, so the ordering stays consistent.
		boolean isProduct1 = invoiceLine1 instanceof InvoiceLineProduct;
		boolean isProduct2 = invoiceLine2 instanceof InvoiceLineProduct;
		if( isProduct1 != isProduct2)
		{
			return isProduct1 ? -1 : 1;
		}

		if( invoiceLine1 instanceof InvoiceLineProduct && invoiceLine2 instanceof InvoiceLineProduct)
		{
			InvoiceLineProduct Ipl1 = (InvoiceLineProduct)invoiceLine1;
			InvoiceLineProduct Ipl2 = (InvoiceLineProduct)invoiceLine2;

			// A non-null employment must have a wearer, or this throws. Wearer numbers above the
			// int range are truncated by the cast, which can change their order.
			int wnr1 = (int)(Ipl1.getWearerEmployment() == null ? 0 : Ipl1.getWearerEmployment().getWearer().getWearerNumber());
			int wnr2 = (int)(Ipl2.getWearerEmployment() == null ? 0 : Ipl2.getWearerEmployment().getWearer().getWearerNumber());

			compValue = compareNumbers(wnr1, wnr2);
			if( compValue != 0)
			{
				return compValue;
			}
		}
		
		// Product codes are compared only after the wearer numbers are equal; a null product or
		// code sorts first.
		if( invoiceLine1 instanceof InvoiceLineProduct && invoiceLine2 instanceof InvoiceLineProduct)
		{
			InvoiceLineProduct Ipl1 = (InvoiceLineProduct)invoiceLine1;
			InvoiceLineProduct Ipl2 = (InvoiceLineProduct)invoiceLine2;
	 
			 compValue = compareStrings(
					Ipl1.getProduct() != null ? Ipl1.getProduct().getCode() : null, 
					Ipl2.getProduct() != null ? Ipl2.getProduct().getCode() : null);
			if( compValue != 0)
			{
				return compValue;
			}
		}
		
		if( invoiceLine1 instanceof InvoiceLineProduct && invoiceLine2 instanceof InvoiceLineProduct)
		{
			InvoiceLineProduct Ipl1 = (InvoiceLineProduct)invoiceLine1;
			InvoiceLineProduct Ipl2 = (InvoiceLineProduct)invoiceLine2;
	 
			 compValue = compareStrings(
					Ipl1.getSizeDefinition() != null ? Ipl1.getSizeDefinition().getCode() : null, 
					Ipl2.getSizeDefinition() != null ? Ipl2.getSizeDefinition().getCode() : null);
			if( compValue != 0)
			{
				return compValue;
			}
		}
		
		//exchange the invoicelineTypes for compare purposes when a parent type is present
		int invoiceLineType1 = invoiceLine1.getParentInvoiceLineType() == null ? 
				invoiceLine1.getInvoiceLineType().getType() :
				invoiceLine1.getParentInvoiceLineType().getType();
		// A child line takes its parent's type here too, so it sorts with the parent's block.
		int invoiceLineType2 = invoiceLine2.getParentInvoiceLineType() == null ? 
				invoiceLine2.getInvoiceLineType().getType() :
				invoiceLine2.getParentInvoiceLineType().getType();
		
		//compare invoicelinetypes using their sequence number in the InvoiceEntities.
		compValue = compareNumbers(invoiceEntities.getInvoiceLineSequence(invoiceLineType1), invoiceEntities.getInvoiceLineSequence(invoiceLineType2));
		if( compValue != 0)
		{
			return compValue;	
		}

		//lines without a parent invoiceline type go first
		if( invoiceLine1.getParentInvoiceLineType() == null && invoiceLine2.getParentInvoiceLineType() != null)
		{
			return -1;
		}
		else if( invoiceLine1.getParentInvoiceLineType() != null && invoiceLine2.getParentInvoiceLineType() == null)
		{
			return 1;
		}
	
		return 0;
	} // compare

} // ComparatorInvoiceLineHUE
