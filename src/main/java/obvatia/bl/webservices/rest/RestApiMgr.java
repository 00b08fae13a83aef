/*
 * Shared base for the REST managers: it reports whether the server has started, writes one
 * web-service log row per request, and gives subclasses string truncation and bean lookup.
 * logRequest fills a RestWebServiceLog from its arguments and the current session's user, then
 * stores it through pdWebServiceLog.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.IServerMgr;
import obvatia.bl.ServerMgr;
import obvatia.bl.Main;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDWebServiceLog;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@AbsTransactional
public abstract class RestApiMgr implements IRestApiMgr
{
    protected final Logger logger = LogManager.getLogger();
    
    private IPDWebServiceLog pdWebServiceLog;
    private IServerMgr serverMgr;
    
    /**
     * Returns the bean that Main.getBean yields for the instance's runtime class. The argument is
     * used only for its class, and the result is cast back unchecked.
     */
    protected <T extends RestApiMgr> T runThroughProxy(T instance) {
    	
    	return (T) Main.getBean(instance.getClass());
    }
    
    @AbsTransactional(propagation = AbsPropagation.SUPPORTS)
    public boolean isServerUpAndRunning()
    {
    	return serverMgr.getServerState() == ServerMgr.STATE_STARTED;
    }
    
    @AbsTransactional(doCommit = true)
    public void logRequest(
	    Timestamp requestTimestamp,
	    String transactionType,
	    String fullUrl,
	    String function,
	    String message,
	    RestApiStatusCode returnCode,
	    String result
	    ) throws ServerArchipelException {
    	RestWebServiceLog wsl = new RestWebServiceLog();
    	
	wsl.setRequestTimestamp(requestTimestamp);
	wsl.setTransactionType(truncate(transactionType, 15));
	wsl.setFunction(truncate(function, 40));
	// The user is read from the current server session, so this must run on a thread that has a
	// session.
	wsl.setWebUser(truncate(ServerSessionMgr.getCurrentSession().getSysUserProfile().getName(), 20));
	wsl.setData( (result != null? new StringBuilder(result) : null) );
	// Both return-code fields get the status code's numeric value as a string.
	wsl.setReturnCode(String.valueOf(returnCode.getValue()));
	wsl.setCode(String.valueOf(returnCode.getValue()));
	wsl.setMessage(truncate(fullUrl, 1000));
    	
	pdWebServiceLog.create(wsl);
    }
    
    public String truncate(String s, int maxLen) {
    	
    	// Null passes through unchanged. For example, a 20-character string with maxLen 15 keeps
    	// its first 15 characters.
    	return s != null && s.length() > maxLen? s.substring(0, maxLen) : s;
    }
}
