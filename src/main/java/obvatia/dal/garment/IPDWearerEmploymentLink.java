/*
 * Declares two related-info loaders for employment links on top of
 * IPersistenceDelegate<WearerEmploymentLink>.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;

public interface IPDWearerEmploymentLink extends IPersistenceDelegate<WearerEmploymentLink>
{
	/**
	 * Takes a java.sql.Connection from the caller, unlike loadRelatedInfoForInvoice. This load can
	 * therefore run on a connection the caller already holds.
	 */
	public void loadRelatedInfo(Connection conn, WearerEmploymentLink wempLink) throws ServerArchipelException;

	public void loadRelatedInfoForInvoice(WearerEmployment wemp) throws ServerArchipelException;
}
