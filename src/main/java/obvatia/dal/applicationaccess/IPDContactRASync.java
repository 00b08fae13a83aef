package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactRASync;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.ContactDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * @see obvatia.bl.applicationaccess.ContactRASync
 */
public interface IPDContactRASync extends IPersistenceDelegate<ContactRASync>{

    /**
     * Add new contacts records to Contacts_RAdata table.
     *
     * @param contactDTOList the contacts to add.
     * @param routeControlID the route control ID.
     * @param mobileDeviceID the mobile device ID.
     * @throws ServerArchipelException Exception thrown on error.
     */
    public void addNewContactsRASync(List<ContactDTO> contactDTOList, Long routeControlID, Long mobileDeviceID) throws ServerArchipelException;

    /**
     * Deleted Contact record.
     */
    void deleteContactRASync(long systemUserContactIdx) throws ServerArchipelException;
}
