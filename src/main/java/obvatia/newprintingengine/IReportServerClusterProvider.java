package obvatia.newprintingengine;

import obvatia.bl.applicationaccess.ReportServerCluster;
import obvatia.exceptions.ServerArchipelException;

import java.util.Map;

/**
 * Gives the printing engine the clusters of report servers that print the reports.
 */
public interface IReportServerClusterProvider {

	/**
	 * The active clusters of report servers, each with its active report servers, by the ID of
	 * the cluster.
	 */
	Map<Long, ReportServerCluster> buildListOfReportServers() throws ServerArchipelException;
}
