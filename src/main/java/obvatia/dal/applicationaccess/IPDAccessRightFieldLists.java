/*
 * Child-level persistence for AccessRightFieldLists, adding nothing to IPDPOChild.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AccessRightFieldLists;
import obvatia.dal.IPDPOChild;

public interface IPDAccessRightFieldLists extends IPDPOChild<AccessRightFieldLists> {

}
