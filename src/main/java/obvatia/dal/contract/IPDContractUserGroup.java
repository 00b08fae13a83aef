package obvatia.dal.contract;

import obvatia.bl.contract.ContractUserGroup;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * The Interface IPDContractUserGroup.
 * 
 * {@link UserGroup} as qualified user for {@link Contract}
 */
public interface IPDContractUserGroup extends IPDPOChild<ContractUserGroup> {

	/**
	 * Checks if is qualified user.
	 * 
	 * @param contractProductID
	 *            the contractProductID
	 * @return true, if is qualified user
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public boolean isQualifiedUser(long contractProductID)
			throws ServerArchipelException;

}
