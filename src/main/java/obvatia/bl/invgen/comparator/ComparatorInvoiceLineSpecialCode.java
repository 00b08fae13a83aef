/*
 * Orders invoice lines by the sequence number of their line type, then product group, the special
 * code last among type 16 lines, code, size, finishing method, subtype, line number and amount,
 * with each step deciding only when every earlier one ties. The sequence map is copied into this
 * object's own map at construction, so later changes to the caller's map do not change the
 * ordering.
 */
package obvatia.bl.invgen.comparator;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ComparatorInvoiceLineSpecialCode implements Comparator<InvoiceLine>,Serializable
{
	/**
	 * Maps an invoice line type to its sort position; every type that compare reaches must have an
	 * entry, since a missing key gives null and unboxing it for compareNumbers throws.
	 */
	Map<Integer,Integer> invoiceLineSequences = new HashMap<Integer, Integer>();
	/**
	 * Code of the line that sorts last among type 16 lines; null switches that rule off.
	 */
	String spCode;
	
	/**
	 * Package-private shortcut that builds the comparator without a special code.
	 */
	ComparatorInvoiceLineSpecialCode(Map<Integer,Integer> ils)
	{
		this(ils, null);
	}

	public ComparatorInvoiceLineSpecialCode(Map<Integer,Integer> ils, String sc)
	{
		invoiceLineSequences.putAll(ils);
		spCode = sc;
	}
	
	@Override
	public int compare(InvoiceLine o1, InvoiceLine o2)
	{
		InvoiceLine invoiceLine1 = o1;
		InvoiceLine invoiceLine2 = o2;
		
		//exchange the invoicelineTypes for compare purposes when a parent type is present
		int invoiceLineType1 = invoiceLine1.getParentInvoiceLineType() == null ? 
				invoiceLine1.getInvoiceLineType().getType() :
				invoiceLine1.getParentInvoiceLineType().getType();
		int invoiceLineType2 = invoiceLine2.getParentInvoiceLineType() == null ? 
				invoiceLine2.getInvoiceLineType().getType() :
				invoiceLine2.getParentInvoiceLineType().getType();
		
		//compare invoicelinetypes using their sequence numbers
		int compValue = compareNumbers(invoiceLineSequences.get(invoiceLineType1), invoiceLineSequences.get(invoiceLineType2));
		// A parent type, when present, stands in for the line's own type, so child lines sort with
		// the group of their parent type.
		if( compValue != 0)
		{
			return compValue;	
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
			// Only the lines' own types are checked here, not the parent type used above; with
			// spCode "X", lines coded "A" and "X" give -1, so "X" sorts after "A" whatever the
			// string order.
			if( invoiceLine1.getInvoiceLineType().getType() == 16 && invoiceLine2.getInvoiceLineType().getType() == 16)
			{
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
		//compare code
		compValue = compareStrings(invoiceLine1.getCode(), invoiceLine2.getCode());
		if( compValue != 0)
		{
			return compValue;
		}
		//when invoiceLine product then compare size and finishing method
		if( invoiceLine1 instanceof InvoiceLineProduct && invoiceLine2 instanceof InvoiceLineProduct)
		{
			InvoiceLineProduct il1 = (InvoiceLineProduct)invoiceLine1;
			InvoiceLineProduct il2 = (InvoiceLineProduct)invoiceLine2;
			// Size and finishing method decide only when both lines have one; if either is null
			// the step is skipped rather than treating null as smaller.
			if( il1.getSizeDefinition() != null && il2.getSizeDefinition() != null)
			{
				//code is the same, compare size
				compValue = compareStrings(il1.getSizeDefinition().getCode(), il2.getSizeDefinition().getCode());
				if( compValue != 0)
				{
					 return compValue;
				}
			}
			if( il1.getFinishingMethod() != null && il2.getFinishingMethod() != null)
			{
				//compare finishing method
				compValue = compareStrings(il1.getFinishingMethod().getCode(), il2.getFinishingMethod().getCode());
				if( compValue != 0)
				{
					 return compValue;
				}
			}
		}
		//order on  InvoiceLineSubType
		compValue = invoiceLine1.getInvoiceLineSubType() > invoiceLine2.getInvoiceLineSubType() ? 1 : invoiceLine1.getInvoiceLineSubType() < invoiceLine2.getInvoiceLineSubType() ? -1 : 0;
		// Subtypes sort ascending, e.g. subtype 2 before subtype 54.
		if( compValue != 0)
		{
			return compValue;
		}
		//order on  LineNumber in case of subtype 54
		if( invoiceLine1.getInvoiceLineSubType() == 54L && invoiceLine2.getInvoiceLineSubType() == 54L)
		{
			// Subtypes are equal here, so two subtype 54 lines are ordered by line number alone
			// and never reach the amount comparison.
			return compareNumbers( invoiceLine1.getLineNumber(), invoiceLine2.getLineNumber());
		}
		//order on  Amounts
		compValue = invoiceLine1.getAmount() > invoiceLine2.getAmount() ? 1 : invoiceLine1.getAmount() < invoiceLine2.getAmount() ? -1 : 0;
		if( compValue != 0)
		{
			return compValue;
		}
		
		// A 0 here means the lines tie on every key above.
		return 0;
	}
	
	/*
	 * Compare two strings
	 */
	protected int compareStrings(String s1, String s2)
	{
		//handle nulls
		if( s1 == null && s2 == null)
		{
			return 0;
		}
		else if( s1 == null)
		{
			// A null string sorts before any non-null one, e.g. a product line without a product
			// group precedes one with group code "A".
			return -1;		
		}
		else if( s2 == null)
		{
			return 1;		
		}
		return s1.compareTo(s2);
	}

	/**
	 * Returns only -1, 0 or 1 from direct comparisons, so far-apart long values cannot overflow as
	 * a subtraction could.
	 */
	protected int compareNumbers(long n1, long n2)
	{
		if( n1 == n2)
		{
			return 0;			
		}
		return  n1 < n2? -1: 1;
	}


}
