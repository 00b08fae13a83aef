/*
 * Declares price lookups keyed by wearer employment ID, extending IPDPOChild<WearerEmpPrice>.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.WearerEmpPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDWearerEmpPrice extends IPDPOChild<WearerEmpPrice>
{

	/**
	 * This overload takes no date, so the date it prices for is left to the implementation.
	 */
	public IPOPrice getActualPrice(long id_wearer_employment) throws ServerArchipelException;

	public IPOPrice getActualPrice(long id_wearer_employment, Date date) throws ServerArchipelException;

	public WearerEmpPrice getWearerEmpPrice(long id_wearer_employment, Date date) throws ServerArchipelException;

}
