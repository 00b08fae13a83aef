package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.customer.WEBUser;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * <u>Business description:</u> <br>
 * the class which describes why the contact is generated(create).<br>
 * It has a list of defined categories.<br>
 * This list of causes can be predefined according to some categories.<br>
 *
 * @see ContactCause
 */
public interface IPDContactCause extends IPersistenceDelegate<ContactCause> {

    /**
     * Get contact cause Instance filtered by code or by min Code.
     * to work in RA if code is missing, language ENU is used, and short code.
     *
     * @param code Contact cause code.
     * @return ContactCause object
     * @throws ServerArchipelException
     */
    ContactCause getContactCauseByDescriptionOrMinCause(String code) throws ServerArchipelException;
    
    /**
     * If the user is of type WEB_USER returns all the contact causes defined.
     * If the user is of type CUSTOMER_USER returns only the contact causes that should be displayed on the web portal. 
     * 
     * @param user the user of the web portal, can be a web user or a customer user
     * @return {@link List <ContactCause>} - The List with all the contact causes for the respective web user or all the causes for the customer user.
     * @throws ServerArchipelException
     */
    List<ContactCause> getContactCausesForWeb(WEBUser user) throws ServerArchipelException;
    
    /**
     * Checks if there is any contact cause defined as visible on the web portal.
     * 
     * @return boolean - True if there is at least one contact cause that is visible on the web portal otherwise false.
     * @throws ServerArchipelException
     */
    boolean existsContactCauseVisibleOnWeb() throws ServerArchipelException;
}
