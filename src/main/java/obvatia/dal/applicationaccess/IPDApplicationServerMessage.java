package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ApplicationServerMessage;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Perspective view.
 *
 * @see obvatia.bl.applicationaccess.ApplicationServerMessage
 */
public interface IPDApplicationServerMessage extends IPersistenceDelegate<ApplicationServerMessage>{

    /**
     * Loads the ApplicationServerMessage text for the given type and language.
     */
    String getApplicationServerMessageByTypeAndLanguage(ApplicationServerMessage.Type serverMessageType, long languageIdx) throws ServerArchipelException;
}
