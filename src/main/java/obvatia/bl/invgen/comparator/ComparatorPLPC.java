/*
 * Orders per-customer product list entries so that entries with a specific size code come before
 * those with the "*" size, then by ascending charge excess.
 */
package obvatia.bl.invgen.comparator;

import obvatia.bl.customer.ProductListPerCustomer;

import java.io.Serializable;
import java.util.Comparator;

public class ComparatorPLPC implements Comparator, Serializable
{

	@Override
	public int compare(Object o1, Object o2)
	{
		ProductListPerCustomer plpc1 = (ProductListPerCustomer)o1;
		ProductListPerCustomer plpc2 = (ProductListPerCustomer)o2;
		
		//Products with a specific size come before products with the "*" size
		if( ! "*".equals(plpc1.getSizeDefinition().getCode()) && "*".equals(plpc2.getSizeDefinition().getCode()))
		{
			return -1;			
		}
		if( "*".equals(plpc1.getSizeDefinition().getCode()) &&  ! "*".equals(plpc2.getSizeDefinition().getCode()) )
		{
			return 1;			
		}
		//finally...compare based on the chargeExcess
		return compare( plpc1.getChargeExcess() , plpc2.getChargeExcess());
	}

	
	   /**
	    * Three-way int comparison returning -1, 0 or 1; entries that are both "*" or both specific
	    * fall through to it.
	    */
	   public int compare(final int x, final int y) 
	   {
	        if( x == y) {return 0;}
	        if( x < y) {return -1;}
	        if( x > y) {return 1;}
	        return 0;
	   }

}
