/*
 * Declares persistence for SystemUserAppDefaults objects. It adds an existence check by
 * system-user ID and two lookups keyed by a String that return DTOs from two different packages.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SystemUserAppDefaults;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.bpa.response.BPASystemUserResponseDTO;
import obvatia.dto.pa.PASystemUserDTO;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSystemUserAppDefaults extends IPersistenceDelegate<SystemUserAppDefaults> {
    
    public boolean existsRecordForCurrentSystemUser(long pSystemUserId) throws ServerArchipelException;
    
    /**
     * Both app lookups take the user name of the system user.
     */
    public PASystemUserDTO getSystemUserPackingAssistantInfo(String mobileUser) throws ServerArchipelException;
    
    public BPASystemUserResponseDTO getBPASystemUserInfo(String systemUser) throws ServerArchipelException;
    
}
