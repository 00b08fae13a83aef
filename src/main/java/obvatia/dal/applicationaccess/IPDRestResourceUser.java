package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.RestResourceUser;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.GatewaySessionWorkstationDTO;

import java.util.List;

/**
 * Delegate for RestResourceUser, covering per-user resources and the gateway session lookup.
 */
public interface IPDRestResourceUser extends IPersistenceDelegate<RestResourceUser> {

    public List<RestResourceUser> getRestResourcesPerSystemUser(long pSystemUserID) throws ServerArchipelException;

    /**
     * The session workstation is resolved from its workstation code, not from an ID.
     */
    public GatewaySessionWorkstationDTO getSessionWorkstation(String workstationCode) throws ServerArchipelException;
    
}
