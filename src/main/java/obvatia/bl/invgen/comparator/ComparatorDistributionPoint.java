package obvatia.bl.invgen.comparator;

import obvatia.bl.customer.DistributionPoint;
import obvatia.util.ABSNumberUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders distribution points by department number, then by distribution point number; a null point
 * sorts before any non-null one.
 */
public class ComparatorDistributionPoint implements Comparator<DistributionPoint>, Serializable
{
	/**
	 * Creates a ComparatorDistributionPoint
	 * 
	 */
	public ComparatorDistributionPoint()
	{
		super();
	} // ComparatorDistributionPoint

	@Override
	public int compare(DistributionPoint o1, DistributionPoint o2)
	{
		if( o1 == null && o2 != null)
		{
			return -1;
		}
		else if( o1 != null && o2 == null)
		{
			return 1;
		}
		else if( o1 == null && o2 == null)
		{
			return 0;
		}

		// Both points are non-null here, but a null department would still throw.
		long l1 = o1.getDepartment().getNumber();
		long l2 = o2.getDepartment().getNumber();
				
		if( l1 == l2)
		{
			l1 = o1.getDistributionPointNumber();
			l2 = o2.getDistributionPointNumber();
			return ABSNumberUtils.compareLongs(l1, l2);
		}
		else
		{
			return ABSNumberUtils.compareLongs(l1, l2);
		}
	}
	
	//override the existing equals method
	@Override
	public boolean equals(Object obj)
	{
		// All instances are equal because the comparator has no state, so any two give the same
		// ordering.
		if( obj != null && obj instanceof ComparatorDistributionPoint)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	//it is necessary to override hash code here because we override equals
	@Override
	public int hashCode()
	{
		// With assertions enabled, any hash-based use of this comparator fails here.
		assert (false) : "hashCode not designed";
		return 42; // any arbitrary constant will do 
	} 
	
} // ComparatorDistributionPoint
