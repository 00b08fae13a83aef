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
	 * @param sys_user_id
	 *            the sys_user_id
	 * @return true, if is qualified user
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public boolean isQualifiedUser(long sys_user_id)
			throws ServerArchipelException;

}
