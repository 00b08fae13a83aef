/*
 * Child persistence delegate for FlexibleStorageLocation. It looks up locations by unique ID, by
 * cleanroom batch with plant department, and by distribution point. It also returns the
 * cleanroom-batch records themselves.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.FlexibleStorageCleanroomBatch;
import obvatia.bl.plant.FlexibleStorageLocation;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDFlexibleStorageLocation extends IPDPOChild<FlexibleStorageLocation> {
	public boolean existsFlexStorageLocationForPlantDep(long plantDepartmentID) throws ServerArchipelException;
	/**
	 * Keyed by a String unique ID rather than the numeric primary key.
	 */
	public FlexibleStorageLocation getFlexibleLocationForUniqueID(String uniqueID) throws ServerArchipelException;
	public List<FlexibleStorageLocation> getFlexibleStorageForCleanroomBatch(long cleanroomBatchID, long plantDepID) throws ServerArchipelException;
	/**
	 * Narrows the cleanroom-batch query below it by adding a distribution point ID.
	 */
	public List<FlexibleStorageLocation> getCollectionForCleanroomBatchAndDistribPoint(long cleanroomBatchID, long distribPointID, long plantDepID) throws ServerArchipelException;
	public List<FlexibleStorageLocation> getCollectionForDistribPoint(long distribPointID) throws ServerArchipelException;
	/**
	 * Despite the plant department in its name, the only parameter is distribPointID.
	 */
	public boolean existsFSLForDistribPointAndPlantDep(long distribPointID) throws ServerArchipelException;
	/**
	 * Same parameters as getFlexibleStorageForCleanroomBatch, but it returns
	 * FlexibleStorageCleanroomBatch objects instead of locations.
	 */
	public List<FlexibleStorageCleanroomBatch> getFlexibleStorageCleanroomBatch(long cleanroomBatchID, long plantDepID) throws ServerArchipelException;
	public List<FlexibleStorageLocation> getFSLForDistribPointAndPlantDep(long distribPointID) throws ServerArchipelException;
}
