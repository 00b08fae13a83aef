package obvatia.dal.customer;

import obvatia.bl.customer.ContactPersonFunction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for ContactPersonFunction business objects, whose function names are
 * translated per language.
 */
public interface IPDContactPersonFunction extends IPersistenceDelegate<ContactPersonFunction> {
    /**
     * Loads all Contact Person Functions for a given language code.
     *
     * @param languageCode LanguageCode of the language to use for the Function-Translations.
     * @return The list of ContactPersonFunction-objects.
     * @throws ServerArchipelException
     */
    public ArrayList<ContactPersonFunction> getAllContactPersonFunctionsForLanguageCode(String languageCode) throws ServerArchipelException;
}
