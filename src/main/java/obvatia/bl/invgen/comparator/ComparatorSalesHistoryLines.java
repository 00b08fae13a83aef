/*
 * Orders garment sales history lines by product ID, then size definition ID, then sales date, each
 * step deciding only when the earlier objects are equal.
 */
package obvatia.bl.invgen.comparator;

import obvatia.bl.garment.GarmentSalesHistory;
import obvatia.util.ABSDateUtils;

import java.io.Serializable;
import java.util.Comparator;

public class ComparatorSalesHistoryLines implements Comparator, Serializable
{
	/**
	 * Creates a ComparatorSalesHistoryLines
	 * 
	 */
	public ComparatorSalesHistoryLines()
	{
		super();
	} // ComparatorSalesHistoryLines

	@Override
	public int compare(Object o1, Object o2)
	{
		GarmentSalesHistory gsh1 = (GarmentSalesHistory) o1;
		GarmentSalesHistory gsh2 = (GarmentSalesHistory) o2;
		
		// Products are tested with equals but ordered by ID, so different products follow their ID
		// order.
		if( ! gsh1.getProduct().equals(gsh2.getProduct()))
		{
			return Long.compare( gsh1.getProduct().getID() , gsh2.getProduct().getID());
		}
		if( ! gsh1.getSizeDefinition().equals(gsh2.getSizeDefinition()))
		{
			return Long.compare( gsh1.getSizeDefinition().getID() , gsh2.getSizeDefinition().getID());
		}
		return ABSDateUtils.compareTimestamps(gsh1.getSalesdate(), gsh2.getSalesdate(), false);
	}
} // ComparatorSalesHistoryLines
