/*
 * Declares persistence for StatusQuoHeader via IPersistenceDelegate. It has four
 * existsStatusQuoForDate overloads returning a long, a header-line duplication between two status
 * quo ids, a listing of years and weeks per SQ type, a last-header lookup and fillSQARAging.
 * fillSQARAging declares SQLException and the other methods declare ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IPDStatusQuoHeader extends IPersistenceDelegate<StatusQuoHeader> {

	/**
	 * The overloads grow by appending parameters: first customerId, then customerBUId, productId
	 * and sizeId, then an exactDate flag; the added ids are all long, so their positions must
	 * match exactly.
	 */
	public long existsStatusQuoForDate(Plant plant, Date planningForDate, int year, int week, long sQTypeId) throws ServerArchipelException;

	public long existsStatusQuoForDate(Plant plant, Date deliveryDate, int year, int week, long sQTypeId, long customerId) throws ServerArchipelException;

	public void duplicateStatusQuoHeaderLines(long StatusQuoId, long newStatusQuoId, int iSQType) throws ServerArchipelException;

	/**
	 * Takes the SQ type id as an int, while existsStatusQuoForDate takes it as a long.
	 */
	public ArrayList getAllYearsWeeksForSQType(int iSQTypeId) throws ServerArchipelException;

	public StatusQuoHeader getLastSQForSQType(int iSQTypeId, long plantId, Date tillDate, Date customerFollowedSince, ArrayList exclusions) throws ServerArchipelException;

	public long existsStatusQuoForDate(Plant plant, Date planningForDate, int year, int week, long sQTypeId, long customerBUId, long productId, long sizeId) throws ServerArchipelException;

	public long existsStatusQuoForDate(Plant plant, Date planningForDate, int year, int week, long sQTypeId, long customerBUId, long productId, long sizeId, boolean exactDate) throws ServerArchipelException;
	
	/**
	 * Declares java.sql.SQLException rather than ServerArchipelException, so callers must handle a
	 * different checked exception.
	 */
	public void fillSQARAging(long plantId, long participatingPlantId) throws SQLException;
	
}
