/*
 * Declares data-access operations for SizeBillingGroup: lists per product group or product, in-use
 * checks, and a standard group lookup. Every method declares ServerArchipelException.
 */
package obvatia.dal.product;

import obvatia.bl.product.SizeBillingGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSizeBillingGroup extends IPersistenceDelegate<SizeBillingGroup> {
	public List<SizeBillingGroup> getAllSizeBillingGroupAvailable(long productGroupID) throws ServerArchipelException;
	
	public List<SizeBillingGroup> getSizeBillingGroupForProductGroup(long productGroupId) throws ServerArchipelException;
	
	public List<SizeBillingGroup> getSpecialSizeBillingGroupsForProduct(long productId) throws ServerArchipelException;

	/**
	 * This check takes only the group id. The next method also takes a product group id, so a
	 * caller that needs the narrower check must choose that one.
	 */
	public boolean isSizeBillingGroupAlreadyInUse(long sizeBillingGroupId) throws ServerArchipelException;
	
	public boolean isSizeBillingGroupAlreadyInUseWithinProductGroup(long sizeBillingGroupId, long productGroupId) throws ServerArchipelException ;

	/**
	 * Unlike the other lookups here, the size is identified by a String code rather than a long
	 * id.
	 */
	public List<SizeBillingGroup> getSizeBillingGroupForProductSize(long productGroupID, String sizeCode) throws ServerArchipelException ;

        public SizeBillingGroup getStandardSizeBillingGroup() throws ServerArchipelException;
}
