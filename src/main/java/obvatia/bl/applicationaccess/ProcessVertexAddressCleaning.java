/*
 * Runs a scheduled check of each selected customer's invoice-address tax area against the Vertex
 * tax area lookup, then logs the outcome and corrects the stored value where allowed. execute
 * stores the log and calls doProcess once per customer through runThroughProxy. The REQUIRES_NEW,
 * committing annotation on doProcess gives each customer its own transaction. doProcess fetches
 * candidates through getTaxAreaResult and acts only when exactly one comes back. A differing ID is
 * either just logged, if the current tax area is manually set, or written to the TAXAREAID column.
 * getTaxAreaResult turns a "fault code=" error into an empty list, which doProcess logs as a
 * failure.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.AddressTaxArea;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.VertexService;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dto.customer.DTOTaxAreaResult;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WebAccessibilityException;
import obvatia.util.ABSResourceBundle;

import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class ProcessVertexAddressCleaning implements MethodObject, IScheduledProcessProcessor
{
    /**
     * Two spaces, placed between the parts of the manual and update log lines.
     */
    private static final String SPACE = "  ";
    private IPDCustomer pdCustomer;
    private HelperService helperService;
    
    /**
     * Set by execute for the run; doProcess writes to its own processingLog parameter instead.
     */
    private ScheduledProcessLogFile processingLog;
    
    /**
     * Supplies every message text used in the log, including the address-type labels.
     */
    private ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessVertexAddressCleaning_Res");
    
    @Override
    public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException
    {
        // No settings to validate
        return true;
    }
    
    @Override
    public void execute(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException
    {
        this.processingLog = processingLog;
        // The data layer selects which customers are checked; an empty list makes the run do
        // nothing.
        List<Customer> customers = pdCustomer.getCollectionForProcessVertexAddressCleaning();
        for (Customer customer : customers)
        {
        	// Each customer runs separately, so one customer's failed lookup or update only
        	// affects that customer's transaction.
        	runThroughProxy(this).doProcess(customer, processingLog);
        }
    }
    
    @AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
    public void doProcess(Customer customer, ScheduledProcessLogFile processingLog) throws ServerArchipelException 
    {
    	//Call WebService of the Vertex service provider, in order to get relevant
    	//taxarea list of a given invoice address.
    	List<DTOTaxAreaResult> taxAreaResultList = runThroughProxy(this).getTaxAreaResult(customer.getID(), customer.getInvoiceAddress(), customer.getCountry());
    	// Read before the lookup result is examined, because its ID is part of the message prefix
    	// used for every outcome below.
    	AddressTaxArea curentTaxArea = customer.getInvoiceAddress().getTaxArea();
    	
    	//beginning of messages
    	String msgBeginOfMessage = MessageFormat.format(res.getString("msgBeginOfMessage"), customer.getNumber()+"",  customer.getName(), getAdressType(customer), curentTaxArea.getTaxAreaID());
    	
    	//Web service call fails or more taxarea ids found.
        if(taxAreaResultList.isEmpty() || taxAreaResultList.size() > 1)
        {
        	// Covers both the fault-code case, which arrives here as an empty list, and an
        	// ambiguous answer, e.g. two candidate IDs. Nothing is changed for either.
        	processingLog.addMessageLinePlusNewLine(msgBeginOfMessage + res.getString("msgFailed"), 2);
        	return;
        }
        
        // Exactly one candidate remains at this point.
        DTOTaxAreaResult result = taxAreaResultList.get(0);
        // tax area unchanged, no action needed
        if(curentTaxArea.getTaxAreaID().equals(result.getTaxAreaID()))
        	return;
        
        // Manually set tax areas are never overwritten; the differing ID is only reported next to
        // the manual message.
        if(curentTaxArea.isManuallySet())
    	{
        	//Tax area is in a manually set status. So it is not changed and only logged.
        	processingLog.addMessageLinePlusNewLine(msgBeginOfMessage +  SPACE + res.getString("msgManual") + SPACE + result.getTaxAreaID());
    	}
        else
        {
        	//Changed tax area id is updated.
        	HashMap<String, Object> updateColumns = new HashMap<String, Object>();
        	updateColumns.put("TAXAREAID", result.getTaxAreaID());
        	// Updates the TAXAREAID column through the helper, keyed by the current tax area's own
        	// ID, and logs the new value.
        	helperService.updateColumns("ADDRESSTAXAREAID", "ADDRESS_ID", curentTaxArea.getID(), updateColumns);
        	processingLog.addMessageLinePlusNewLine(msgBeginOfMessage + res.getString("msgUpdate") + SPACE + result.getTaxAreaID());
        }
	}

	/**
	 * Maps the customer's address code to a localized label: VISIT gives msgDeliver, MAIL gives
	 * msgContact and INVOICE gives msgBill. Any other value, null included, is returned unchanged.
	 */
	private String getAdressType(Customer customer) 
	{
		String result = customer.getDummyString();
		if("VISIT".equals(result))
			result = res.getString("msgDeliver");
		else if("MAIL".equals(result))
			result = res.getString("msgContact");
		else if("INVOICE".equals(result))
			result = res.getString("msgBill");
		return result;
	}

	/**
	 * Commits with the default propagation. doProcess calls it through the proxy, so the
	 * annotation can take effect.
	 */
	@AbsTransactional(doCommit = true)
    public List<DTOTaxAreaResult> getTaxAreaResult(long customerId, Address address, Country country) throws ServerArchipelException 
    {
    	try
		{
    		// The VertexService bean is fetched anew on each call rather than kept in a field.
    		VertexService vertexService = getBean(VertexService.class);
			return vertexService.getTaxAreaResult(customerId, address, country);
		}
		catch (MalformedURLException e)
		{
			// A malformed service URL becomes a ServerArchipelException that carries the original
			// message and cause.
			throw new ServerArchipelException("", e.getMessage(), e);
		} 
    	catch (WebAccessibilityException e) 
	    {
	    	// A service fault is reported as "no result", so the caller logs a failure and
	    	// continues. Any other WebAccessibilityException is rethrown unchanged.
	    	if(e.getOriginalMessage().contains("fault code="))
        		return new ArrayList<DTOTaxAreaResult>();
	    	throw e;
	    }
	}
}
