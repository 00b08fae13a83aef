/*
 * Declares persistence for ReportParam objects. It adds two cleanUpReportParam overloads, one with
 * no arguments and one for a single ID, a typed lookup by report run ID, next-ID retrieval and
 * creation.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.util.List;

public interface IPDReportParam extends IPersistenceDelegate<ReportParam> {
    
    public void cleanUpReportParam() throws ServerArchipelException;
    
    public void cleanUpReportParam(long reportParamId) throws ServerArchipelException;
    
    public List<ReportParam> loadReportParamsForPrintReportWebService(long reportRunId) throws ServerArchipelException;
    
    /**
     * Unlike the other methods here, this one throws java.sql.SQLException instead of
     * ServerArchipelException, so callers must handle the JDBC exception themselves.
     */
    public long getReportParamNextID() throws SQLException;
    
    public void createReportParam(ReportParam pReportParam) throws ServerArchipelException;
    
}
