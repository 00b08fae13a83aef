package obvatia.bl.invgen.comparator;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.invgen.InvoiceEntities;

import java.util.Comparator;

/**
 * Orders invoice lines by type sequence, wearer, product group, special code, comment line number,
 * code and finally parent presence.
 */
public class ComparatorInvoiceLine implements Comparator<InvoiceLine>
{
	InvoiceEntities invoiceEntities;
	/**
	 * Nothing in this class assigns spCode, so it stays null unless set from within the package
	 * and the special code step is skipped.
	 */
	String spCode;
	
	public ComparatorInvoiceLine(InvoiceEntities ie)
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

	private int compareNumbers(long n1, long n2)
	{
		if( n1 == n2)
		{
			return 0;			
		}
		return  n1 < n2? -1: 1;
	}

	/*
	 * Compare two Invoiceline's.
	 * Note: when present, the parent invoiceline type replaces the invoiceline type
	 * Compare logic: first invoiceLineType, then wearer number, then productgroup, then code 
	 */
	@Override
	public int compare(InvoiceLine invoiceLine1, InvoiceLine invoiceLine2)
	{
		//exchange the invoicelineTypes for compare purposes when a parent type is present
		InvoiceLineType invoiceLineType1 = invoiceLine1.getParentInvoiceLineType() == null ? 
				invoiceLine1.getInvoiceLineType() :
				invoiceLine1.getParentInvoiceLineType();
		// A child line sorts with its parent's type, so it stays in the parent's block instead of
		// its own type's block.
		InvoiceLineType invoiceLineType2 = invoiceLine2.getParentInvoiceLineType() == null ? 
				invoiceLine2.getInvoiceLineType() :
				invoiceLine2.getParentInvoiceLineType();
		
		int compValue;
		//compare invoicelinetypes using their sequence number in the InvoiceEntities.
		compValue = compareNumbers(invoiceEntities.getInvoiceLineSequence(invoiceLineType1.getType()), invoiceEntities.getInvoiceLineSequence(invoiceLineType2.getType()));
		if( compValue != 0)
		{
			return compValue;	
		}

		// Only two product lines are split by wearer; a missing employment or wearer counts as
		// wearer 0 and sorts first.
		if( invoiceLine1 instanceof InvoiceLineProduct && invoiceLine2 instanceof InvoiceLineProduct)
		{
			InvoiceLineProduct Ipl1 = (InvoiceLineProduct)invoiceLine1;
			InvoiceLineProduct Ipl2 = (InvoiceLineProduct)invoiceLine2;

			long wnr1 = Ipl1.getWearerEmployment() != null && Ipl1.getWearerEmployment().getWearer() != null ? 
					Ipl1.getWearerEmployment().getWearer().getWearerNumber() : 0;
					
			long wnr2  = Ipl2.getWearerEmployment() != null && Ipl2.getWearerEmployment().getWearer() != null ? 
						Ipl2.getWearerEmployment().getWearer().getWearerNumber() : 0;
			compValue = compareNumbers(wnr1, wnr2);
			if( compValue != 0)
			{
				return compValue;
			}
		}
		
		//compare lines using a wearer_employment object 
		if( invoiceLine1 instanceof InvoiceLineProduct && invoiceLine2 instanceof InvoiceLineProduct)
		{
			// This runs only after the wearer numbers matched, so the lines already belong to the
			// same wearer.
			InvoiceLineProduct Ipl1 = (InvoiceLineProduct)invoiceLine1;
			InvoiceLineProduct Ipl2 = (InvoiceLineProduct)invoiceLine2;

			//same wearer_employment, both type 1 with subtype 2 and the same line number: equal
			if(
					Ipl1.getInvoiceLineType().getType() == 1 &&
					Ipl2.getInvoiceLineType().getType() == 1 &&
					Ipl1.getWearerEmployment() != null &&
					Ipl2.getWearerEmployment() != null &&
					Ipl1.getWearerEmployment().equals(Ipl2.getWearerEmployment()) &&
					Ipl1.getInvoiceLineSubType() == 2 &&
					Ipl2.getInvoiceLineSubType() == 2 &&
					Ipl1.getLineNumber() == Ipl2.getLineNumber())
			{
				return 0;
			}
			else
			{
				// same wearer_employment: a type 1 line with subtype 2 goes before a line of another type
				if(
						Ipl1.getWearerEmployment() != null &&
						Ipl2.getWearerEmployment() != null &&
						Ipl1.getWearerEmployment().equals(Ipl2.getWearerEmployment()))
					{
					// Both lines need a non-null code here, otherwise equals throws a
					// NullPointerException.
					if( Ipl1.getInvoiceLineType().getType() == 1 && Ipl1.getInvoiceLineSubType() == 2 && Ipl2.getInvoiceLineType().getType() != 1)
					{
						return -1;
					}
					if( Ipl2.getInvoiceLineType().getType() == 1 && Ipl2.getInvoiceLineSubType() == 2 && Ipl1.getInvoiceLineType().getType() != 1)
					{
						return 1;
					}
				}  	
			}
		}		
		
		//when invoiceLine product then catch productgroup and compare
		if( invoiceLine1 instanceof InvoiceLineProduct && invoiceLine2 instanceof InvoiceLineProduct)
		{
			InvoiceLineProduct Ipl1 = (InvoiceLineProduct)invoiceLine1;
			InvoiceLineProduct Ipl2 = (InvoiceLineProduct)invoiceLine2;
	 
			compValue = compareStrings(
					Ipl1.getProductGroup() != null ? Ipl1.getProductGroup().getCode() : null, 
					Ipl2.getProductGroup() != null ? Ipl2.getProductGroup().getCode() : null);
			if( compValue != 0)
			{
				return compValue;
			}
		}
		//if special code is available place that code at the end of type 16 lines
		if( spCode != null)
		{
			if( invoiceLine1.getInvoiceLineType().getType() == 16 && invoiceLine2.getInvoiceLineType().getType() == 16)
			{
				// Example: with spCode "X", the type 16 codes "A", "X", "B" sort as "A", "B", "X".
				if( !invoiceLine1.getCode().equals(spCode) && invoiceLine2.getCode().equals(spCode))
				{
					 return -1;
				}
				else if( invoiceLine1.getCode().equals(spCode) && !invoiceLine2.getCode().equals(spCode))
				{
					 return 1;
				}
			}
		}	
		//invoice comments sorted on lineNumber
		if( invoiceLine1.getInvoiceLineType().getType() == 18 && invoiceLine2.getInvoiceLineType().getType() == 18)
		{
			// Comment lines of type 18 keep their entry order instead of being sorted by their
			// text.
			compValue = compareNumbers(invoiceLine1.getLineNumber(), invoiceLine2.getLineNumber());
			if( compValue != 0)
			{
				return compValue;
			}
		}
		//compare code, unless a comment of type 12 or 18 is involved (two type 12 lines are still compared)
		if( 
				(invoiceLine1.getInvoiceLineType().getType() != 12
				&& invoiceLine2.getInvoiceLineType().getType() != 12
				&& invoiceLine1.getInvoiceLineType().getType() != 18
				&& invoiceLine2.getInvoiceLineType().getType() != 18)
				|| (invoiceLine1.getInvoiceLineType().getType() == 12 && invoiceLine2.getInvoiceLineType().getType() == 12))
		{
			// Mixed pairs with a type 12 or 18 line skip the code comparison and fall through to
			// the parent check.
			compValue = compareStrings(invoiceLine1.getCode(), invoiceLine2.getCode());
			if( compValue != 0)
			{
				return compValue;
			}		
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
} // ComparatorInvoiceLine
