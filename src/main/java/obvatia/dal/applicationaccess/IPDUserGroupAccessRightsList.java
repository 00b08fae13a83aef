/*
 * Persistence delegate type for UserGroupAccessRightsList, with no methods beyond IPDPOChild.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserGroupAccessRightsList;
import obvatia.dal.IPDPOChild;

public interface IPDUserGroupAccessRightsList extends IPDPOChild<UserGroupAccessRightsList>
{
}
