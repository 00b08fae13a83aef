/*
 * Stores a list of report parameters under one shared new ID in a new, committing transaction and
 * returns that ID. A null or empty list returns -1 without touching the database, as does any
 * exception passed to the handler, if the handler returns.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDReportParam;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ReportParamCreator implements MethodObject
{
	private IPDReportParam pdReportParam;
	
	@AbsTransactional(doCommit=true, propagation=AbsPropagation.REQUIRES_NEW)
	public long createReportParams(List<ReportParam> reportParams) throws ServerArchipelException
	{
		if(reportParams != null && !reportParams.isEmpty())
		{
			try
			{
				// One ID is drawn for the whole list and set on every parameter, so the ID names
				// the set rather than each row.
				long id = pdReportParam.getReportParamNextID();
				for(ReportParam reportParam : reportParams)
				{
					reportParam.setID(id);
					this.pdReportParam.createReportParam(reportParam);
				}
				return id;
			}
			catch (Exception e)
			{
				// If the handler returns, execution falls through to return -1.
				ExceptionHandlerServer.handle(e);
			}
		}
		return -1;
	}
}
