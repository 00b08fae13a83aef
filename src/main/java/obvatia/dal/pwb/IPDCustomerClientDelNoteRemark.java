package obvatia.dal.pwb;

import obvatia.bl.pwb.CustomerClientDelNoteRemark;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for customer client delivery note remarks, managed as children of a parent
 * object.
 */
public interface IPDCustomerClientDelNoteRemark extends IPDPOChild<CustomerClientDelNoteRemark> {
    
    /**
     * Delete a customerClientDelNoteRemark for one customer and a date
     * @param _deleteCustomerID
     * @param startdate
     * @throws ServerArchipelException 
     */
    public void deleteCustomerClientDelNoteForOneCustomer(long _deleteCustomerID, java.sql.Date startdate)throws ServerArchipelException;
    
}
