/*
 * Adds to the IPDPOChild contract for emblem names a single bulk method that takes a list of
 * emblems and may throw SQLException as well as ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderLineEmblem;
import obvatia.bl.garment.WorkOrderLineEmblemName;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.util.List;

public interface IPDWorkOrderLineEmblemName extends IPDPOChild<WorkOrderLineEmblemName> {

	void createAllWorkOrderLineEmblemNames(List<WorkOrderLineEmblem> workOrderLineEmblemList) throws SQLException,ServerArchipelException;

}
