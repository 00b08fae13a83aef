/*
 * Declares the WebUserResetPassword persistence delegate with one added removal, keyed by web user
 * ID, that returns nothing.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.WebUserResetPassword;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDWebUserResetPassword extends IPersistenceDelegate<WebUserResetPassword> {
    void removeSilently(long webUserID) throws ServerArchipelException;
}
