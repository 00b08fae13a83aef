package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.customer.WEBUser;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * @see ContactCategory
 * <p/>
 * This interface is used as base interface for ContactCategory
 * persistence delegate
 * <p/>
 * <u>Business description:</u>
 * This class contains al category that are defines the origins of contacts
 */
public interface IPDContactCategory extends IPersistenceDelegate<ContactCategory> {

    /**
     * Returns all categories for given language code, from table CONTACT_CATEGORIES
     *
     * @param languageCode Language code.
     * @return Contact categories for given language code.
     * @throws ServerArchipelException Exception thrown on error.
     */
    ArrayList<ContactCategory> getAllContactCategoriesForLanguageCode(String languageCode) throws ServerArchipelException;

    /**
     * Get contact category Instance filtered by code or by min Code.
     * to work in RA if code is missing, language ENU is used, and short code.
     *
     * @param code Contact category code.
     * @return ContactCategory object.
     * @throws ServerArchipelException exception
     */
    ContactCategory getContactCategoryByDescriptionOrMinCategory(String code) throws ServerArchipelException;
    
    /** 
     * Returns all the contact categories for the web portal.
     * 
     * @param user WebUser information
     * @return {@link List<ContactCategory>} - The list of the contact categories that will be used on the web portal.
     * @throws ServerArchipelException
     */
    List<ContactCategory> getContactCategoriesForWeb(WEBUser user) throws ServerArchipelException;
}
