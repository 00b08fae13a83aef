/*
 * Maps a local print server's host name and port between persistent object and resource. The
 * resource's port number corresponds to the persistent object's websrv port field. No system user
 * ID or timestamp is copied.
 */
package obvatia.rest.mappers;

import obvatia.bl.applicationaccess.LocalPrintServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.LocalPrintServerResource;

import org.springframework.stereotype.Service;

@Service
public class LocalPrintServerMapper implements GenericMapper<LocalPrintServerResource, LocalPrintServer> {

    @Override
    public void updateResourceFromPO(LocalPrintServerResource localPrintServerResource, LocalPrintServer localPrintServer) throws ServerArchipelException {

        localPrintServerResource.setHostName(localPrintServer.getHostname());
        localPrintServerResource.setPortNumber(localPrintServer.getWebsrvPort());

    }

    @Override
    public void updatePOFromResource(LocalPrintServer localPrintServer, LocalPrintServerResource localPrintServerResource) throws ServerArchipelException {

        localPrintServer.setHostname(localPrintServerResource.getHostName());
        localPrintServer.setWebsrvPort(localPrintServerResource.getPortNumber());

    }
}
