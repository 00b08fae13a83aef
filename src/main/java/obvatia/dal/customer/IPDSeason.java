/*
 * Declares the persistence delegate for Season child records. It lists weeks per season or season
 * type, finds seasons for a product, size and finishing method, and looks up the current season or
 * the season for a week. getSeasonsForProductSizeFM has three overloads: one keyed by customer,
 * and two by customer price per season with checkJobOrders and, in the longest, currentYear.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Season;
import obvatia.bl.customer.SeasonWeek;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

public interface IPDSeason
	extends IPDPOChild<Season>
{

	public ArrayList getAvailableWeeksForSeasonType(long seasonTypeID,
                                                    long seasonID)
		throws ServerArchipelException;

	public List<Season> getSeasonsForProductSizeFM(
		long customerID,
		long productID,
		long sizeID,
		long finishingMethodID)
		throws ServerArchipelException;
		
	public List<Season> getSeasonsForProductSizeFM(
		long productID,
		long productSizesID,
		long productSizesAndFinishingID,
		long customerPricePerSeasonID,
		boolean checkJobOrders)
		throws ServerArchipelException;
		
	public List<Season> getSeasonsForProductSizeFM(
		long productID,
		long productSizesID,
		long productSizesAndFinishingID,
		long customerPricePerSeasonID,
		boolean currentYear,
		boolean checkJobOrders)
		throws ServerArchipelException;	


	public ArrayList<SeasonWeek> loadAllSeasonWeeks(long seasonID)
		throws ServerArchipelException;
		
	public boolean isWeekDefinedForSeasonType(long seasonTypeID, int week)
		throws ServerArchipelException;
		
		
	/**
	 * Takes a PreparedStatement from the caller along with the season ID and returns the weeks as
	 * a raw list.
	 */
	public ArrayList loadAllSeasonWeeksAsInts(PreparedStatement ps,
		long seasonID)
		throws ServerArchipelException;
		
	/**
	 * Returns nothing, so the loaded data goes into the PersistentObject passed in.
	 */
	public void loadSeasonMinInfo(PersistentObject season)
		throws ServerArchipelException;
		
	public long getCurrentSeasonFromSeasonType(long seasonTypeID)
		throws ServerArchipelException;
		
	public Season getSeasonForSeasonTypeAndWeek(long seasonTypeID, int week)
		throws ServerArchipelException;

	/**
	 * Same inputs as the longest getSeasonsForProductSizeFM overload, but checkJobOrders comes
	 * before currentYear. Both are boolean, so swapped arguments still compile.
	 */
	public List<Season> getSeasonsForPLPC(long productID, long productSizesID,
		long productSizesAndFinishingID, long customerPricePerSeasonID,
		boolean checkJobOrders,	boolean currentYear) throws ServerArchipelException;
}
