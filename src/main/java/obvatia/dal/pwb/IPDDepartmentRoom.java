/*
 * Declares read operations for department rooms on the child-object delegate contract, addressed
 * by department, room number or room ID, plus a web listing and a resident check.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.DepartmentRoom;
import obvatia.bl.pwb.DepartmentRoomWeb;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDDepartmentRoom extends IPDPOChild<DepartmentRoom> {
    
    public DepartmentRoom getDepartmentByNumber(long _departmentID, String _departmentRoomNumber) throws ServerArchipelException;
    
    /**
     * _orderBy selects ordering as an int code and _onlyResidentUnits narrows the rows; results
     * come back as DepartmentRoomWeb rather than DepartmentRoom.
     */
    public ArrayList<DepartmentRoomWeb> getDepartmentRoomsForWeb(long _departmentID, long _customerID, int _orderBy, boolean _onlyResidentUnits) throws ServerArchipelException;
    
    public boolean existsClientResident(long _primaryID) throws ServerArchipelException;
    
    public ArrayList<DepartmentRoom> getDepartmentRoomsByDepartment(long _departmentID) throws ServerArchipelException;
    
    public DepartmentRoom getDepartmentRoomDetails(long _roomID) throws ServerArchipelException;
}
