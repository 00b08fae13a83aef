/*
 * Processes a batch of customer-activity records from a web-service call, one at a time, according
 * to the header's transaction type. For each record it resolves the customer, activity and process
 * business unit, then loads any stored record with the same key into a copy. It then returns that
 * copy (retrieve), creates a new record (add), or copies the requested fields onto the copy and
 * stores it (update). Business-rule failures become ABSWebServiceException codes, and unexpected
 * errors are logged and wrapped as ABS999; either one ends the whole call. The list must be given
 * through setArrayObjectToProcess before processMethod runs, and isWarningMessage is read
 * afterwards.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.plant.BusinessUnitActivities;
import obvatia.bl.product.Activity;
import obvatia.bl.webservice.process.ProcessCustomerActivity;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InterfaceBOSCustomerActivity extends InterfaceBOSGenericWebSrv
{  
	/**
	 * Raw list whose elements are cast to CustomerActivities in processMethod, so an element of
	 * any other type fails there with a ClassCastException.
	 */
	private ArrayList custActivList;
	/**
	 * Set by the update branch and never reset here, so once true it stays true for this instance.
	 */
	private boolean giveWarningMessage=false;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr = null;
	
	
    /**
     * Keeps the caller's list itself, and processMethod changes its elements in place: IDs,
     * customer, activity, business units and dates.
     */
    public void setArrayObjectToProcess(final ArrayList arrayObjectToProcess)
    {
        custActivList = arrayObjectToProcess;
    }

	@Override
	public String processMethod(ABSServiceHeader header) throws Exception 
	{		
		initializeWebServiceForUsage(hasWS_CUSTOMER, ABSModules.WS_CUSTOMER);
		Customer cust=null;
		Activity activ=null;
		BusinessUnitActivities bua=null;
		CustomerActivities caUpdate= null;
		InvoiceFrequency invFreq=null;
		
		// With no input, no lookups are made and the XML is built from null.
		if(custActivList == null || custActivList.isEmpty())
			return ProcessCustomerActivity.convertCustomerActivitiesToXML(null);

		boolean hasInvoicePerActivity=false;
		
		// Read once per call and applied to every record in the batch.
		hasInvoicePerActivity = systemSettingsAndModulesMgr.hasModule(ABSModules.INVOICEPERACTIVITY);					
		
		ArrayList<CustomerActivities> custActivReturned=new ArrayList<CustomerActivities>();
		for(final Iterator caIterator = custActivList.iterator(); caIterator.hasNext();)
		{
			CustomerActivities ca = (CustomerActivities) caIterator.next();
			// Any incoming ID is dropped, so the record is found by customer, activity and process
			// business unit. ca.getID() stays -1 until create assigns one, which the mode checks
			// below rely on.
			ca.setID(-1L);
			// The customer is validated as of the current date.
			cust = validateCustomer(ca.getCustomer().getNumber(), new Date(System.currentTimeMillis()), false);
			activ = validateActivityCode(ca.getActivity().getCode());
			ca.setCustomer(cust);
			ca.setActivity(activ);
			
			// business unit process
			if(ca.getProcessBusinessUnit() == null)
				ca.setProcessBusinessUnit(cust.getDefaultBU());
			// A process business unit sent without an ID (zero or less) is resolved by its code
			// before loading. A missing unit gives BUN001, and any other failure is logged and
			// gives ABS999.
			try
			{
				if (ca.getProcessBusinessUnit().getID() <= 0)
				{
					long procBUID=HelperService.getIDByCode("BUSINESSUNIT","CODE","BUSINESSUNIT_ID",ca.getProcessBusinessUnit().getCode());
					ca.getProcessBusinessUnit().setID(procBUID);
				}	
				pdBusinessUnit.load(ca.getProcessBusinessUnit());
			}
			catch(Exception ex)
			{
				if(!((ex instanceof NoDataFoundException) || (ex instanceof ExhaustedResultSetException)))
				{
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
					throw new ABSWebServiceException("ABS999", ex);
				}
				throw new ABSWebServiceException("BUN001", null, "",ex);
			}
		
			// check if exists
			try
			{
				// Loading into a copy keeps the requested values in ca and the stored values in
				// caUpdate. The update branch later compares the two and writes caUpdate back.
				caUpdate = ca.makeCopy();
				pdCustomerActivities.load(caUpdate);

				if(header.getTransactionType().equals("New"))
				{
					throw new ABSWebServiceException("PLC005","","");
				}
			}
			catch(Exception ex)
			{
				// A missing stored record is an error only for Update and Retrieve (ABS002, with
				// an extra note for Update). For other types it falls through, and processing
				// continues toward add.
				if(ex instanceof NoDataFoundException || ex instanceof ExhaustedResultSetException)
				{
					if (header.getTransactionType().equals("Update") || header.getTransactionType().equals("Retrieve"))
					{
						String addCode="";
						if(header.getTransactionType().equals("Update"))
						{
							addCode="- Primary key fields can not be changed: Customer number, Activity, processBusinessUnit";
						}
						throw new ABSWebServiceException("ABS002","",addCode,ex);
					}
				}
				else if (!(ex instanceof ABSWebServiceException))
				{
					ExceptionHandlerServer.handleWithLogOnly(ex, "Error !error : "+ex.getMessage());
					throw new ABSWebServiceException("ABS999",ex);
				} 
					
			}

			// retrieve mode, skip rest
			if(isRetrieveMode(header, caUpdate.getID()))
			{
				// Retrieve returns the stored copy with its invoice business unit loaded, and
				// skips every check that follows.
				if (caUpdate.getInvoiceBusinessUnit() != null)
					pdBusinessUnit.load(caUpdate.getInvoiceBusinessUnit());
				
				custActivReturned.add(caUpdate);
				continue;
			}

			// check activity
			try
			{
		        // The activity must be linked to the process business unit; a null link gives
		        // PLC004, which the catch passes on unchanged.
		        bua=(BusinessUnitActivities)pdBusinessUnitActivities.loadBUA(activ.getID(), ca.getProcessBusinessUnit().getID());

		        if(bua == null)
		        {
		            throw new ABSWebServiceException("PLC004","","");
		        }
			}
			catch(Exception ex)
			{
	            if( !(ex instanceof ABSWebServiceException))
				{
					ExceptionHandlerServer.handleWithLogOnly(ex, "Error !error : "+ex.getMessage());
					throw new ABSWebServiceException("ABS999","","",ex);
				}
	            else
	            	throw ex;
			}
			
			// An add is refused with ABS001 if the customer already has this activity defined for
			// the process unit's plant.
			if(isAddMode(header, ca.getID()))
			{
				if(pdCustomerActivities.isDefinedCustomerActivityPerPlant(cust.getID(), activ.getID(), ca.getProcessBusinessUnit().getID(), ca.getProcessBusinessUnit().getPlant().getID()))
					throw new ABSWebServiceException("ABS001","","");
			}

			// invoice business unit
			if (ca.getInvoiceBusinessUnit() == null)
				ca.setInvoiceBusinessUnit(bua.getInvoicedbyBussinesUnit());
			else
				caUpdate.setInvoiceBusinessUnit(ca.getInvoiceBusinessUnit());
			// When the request names no invoice unit, the unit that invoices for the
			// business-unit/activity link is used. Either way its ID is looked up again by code.
			long invBUID=-1;
			
			try
			{
				invBUID=HelperService.getIDByCode("BUSINESSUNIT","CODE","BUSINESSUNIT_ID",ca.getInvoiceBusinessUnit().getCode());
				ca.getInvoiceBusinessUnit().setID(invBUID);
				pdBusinessUnit.load(ca.getInvoiceBusinessUnit());
				if(isAddMode(header, ca.getID()))
					if(pdCustomerActivities.isInvoicedIntoOneInvBU(cust.getID(), activ.getID(), ca.getInvoiceBusinessUnit().getID(), -1))
						throw new ABSWebServiceException("PLC006","","");

				if(isUpdateMode(header, ca.getID()))
					if(pdCustomerActivities.isInvoicedIntoOneInvBU(cust.getID(), activ.getID(), ca.getInvoiceBusinessUnit().getID(), -1))
						throw new ABSWebServiceException("PLC006","","");
					
			}
			catch(Exception ex)
			{
				// This check must come first so that PLC006 passes through as itself instead of
				// being treated as an unexpected error.
				if (ex instanceof ABSWebServiceException)
					throw ex;
				if(ex instanceof NoDataFoundException || ex instanceof ExhaustedResultSetException)
				{
					throw new ABSWebServiceException("BUN001",null,"");
				}
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
				throw new ABSWebServiceException("ABS999");
			}
		
			// In add mode the customer's invoice frequency fills in a frequency the request left
			// out.
			if(isAddMode(header, ca.getID()))
			{
				//frequency
				if(ca.getInvoiceFrequency() == null)
					ca.setInvoiceFrequency(cust.getInvoiceFrequency());

			} // end of Add mode
			
			// frequency
			if(hasInvoicePerActivity && cust.isSplitInvoicesPerActivity() || isAddMode(header, ca.getID()))
			{
				try 
				{
					// The frequency is validated by number, and a not-found result becomes PLC007
					// in the catch below. With per-activity splitting, a missing frequency or
					// number 0 or 200 gives PLC008, and the frequency is validated again against
					// the invoice unit's plant.
					invFreq=validateFrequencyNumber(ca.getInvoiceFrequency().getInvoiceFrequencyNumber());
					ca.setInvoiceFrequency(invFreq);
					if(hasInvoicePerActivity && cust.isSplitInvoicesPerActivity())
					{
						if(ca.getInvoiceFrequency() == null || ca.getInvoiceFrequency().getInvoiceFrequencyNumber() == 0 || ca.getInvoiceFrequency().getInvoiceFrequencyNumber()==200)
							throw new ABSWebServiceException("PLC008","","");
						
						invFreq = validateFrequencyNumberPerPlant(ca.getInvoiceFrequency().getInvoiceFrequencyNumber(), ca.getInvoiceBusinessUnit().getPlant().getID());
						ca.setInvoiceFrequency(invFreq);
					}
					
					// Unfinalized invoices are checked when adding, or when an update changes the
					// frequency ID (PLC010). An update that flips the separate-invoice flag is
					// checked the same way (PLC012).
					if(isAddMode(header, ca.getID()) || (isUpdateMode(header, ca.getID()) && caUpdate.getInvoiceFrequency().getID()!=invFreq.getID()))
					{
						if(!checkNotFinalizedInvoices(ca.getCustomer().getID(), ca.getInvoiceBusinessUnit().getID(), invFreq.getID()))
							throw new ABSWebServiceException("PLC010","","");	
					}
					if(isUpdateMode(header, ca.getID()))
					{
						if(caUpdate.isSeparateInvoice() != ca.isSeparateInvoice())
						{
							if(!checkNotFinalizedInvoices(ca.getCustomer().getID(), ca.getInvoiceBusinessUnit().getID(), invFreq.getID()))
								throw new ABSWebServiceException("PLC012","","");
						}
					}
				}
				catch(Exception e)
				{
					if(e instanceof NoDataFoundException || e instanceof ExhaustedResultSetException)
					{
						throw new ABSWebServiceException("PLC007",null,"",e);
					}
					else if(!(e instanceof ABSWebServiceException))
					{
						ExceptionHandlerServer.handleWithLogOnly(e, "");
						throw new ABSWebServiceException("ABS999",e);
					}
					throw e;
				}
			}
			
			// add
			if(isAddMode(header, ca.getID()))
			{
				try
				{
					// Overwrites the frequency number with its ID before it is passed to
					// getCutOffDate and stored on the record.
					invFreq.setInvoiceFrequencyNumber((int)invFreq.getID());
					// The service returns the cut-off as a long, which is then turned into a Date
					// that is used below.
					long lDateActivitiesCombined = customerService.getCutOffDate(ca.getCustomer().getID(), ca.getInvoiceBusinessUnit().getID(), false, invFreq, hasInvoicePerActivity, false);
					Date dateActivitiesCombined = ABSDateUtils.fromLongToDate(lDateActivitiesCombined);
					
					
					
					if(ca.getInvoiceBusinessUnit() !=null && invFreq != null)
					{
						if (hasInvoicePerActivity){
							// With the invoice-per-activity module, an activity that cannot be
							// combined into this invoice unit and frequency is refused with
							// PLC011.
							if(!pdCustomerActivities.isActivitiyPerCustomerCombinable(ca.getCustomer().getID(), ca.getProcessBusinessUnit().getID(), ca.getActivity().getID(), ca.getInvoiceBusinessUnit().getID(), invFreq.getID(), dateActivitiesCombined ))
								throw new ABSWebServiceException("PLC011","","");
						}
					}
					
					// A cut-off date sent in the request always wins. Otherwise, with the module
					// and a computed date, that date is used; otherwise fillCutOffDateDefault
					// supplies one.
					if(hasInvoicePerActivity && dateActivitiesCombined!=null)
						ca.setCutOffDate(ca.getCutOffDate() == null ? dateActivitiesCombined : ca.getCutOffDate());
					else
						 ca.setCutOffDate(ca.getCutOffDate() == null ? fillCutOffDateDefault(invFreq, ca.getInvoiceBusinessUnit().getID(), ca.getCustomer().getID(), ca.getCustomer().getDateActive(), hasInvoicePerActivity) : ca.getCutOffDate());
					
					
					
					ca.setFinalInvoiceCreated(false);
					ca.setInvoiceFrequency(invFreq);
					
					// When the request did not define the include flag, it defaults to true.
					if(!ca.isDefIncludeNotActiv()) // default incl not activ rel charge is true
					{
						ca.setIncludeNotActivityRelCharges(true);
					}
										
					if(ca.getCutOffDate() == null)
					{
						ca.setCutOffDate(fillCutOffDateDefault(invFreq, ca.getInvoiceBusinessUnit().getID(), ca.getCustomer().getID(), ca.getCustomer().getDateActive(), hasInvoicePerActivity));
					}

					// The new ID is set on ca, which is added to the results, and the loop moves
					// to the next record.
					ca.setID(pdCustomerActivities.create(ca));
				}
				catch(UniqueConstrainedException ex)
				{
					// A duplicate-key failure on insert is reported as PLC005.
					throw new ABSWebServiceException("PLC005","","",ex);
				}
				catch(Exception e)
				{
					// Business errors are logged here too before being rethrown unchanged.
					ExceptionHandlerServer.handleWithLogOnly(e, "");
					if(!(e instanceof ABSWebServiceException))
						 throw new ABSWebServiceException("ABS999",e);
					else
						throw e;
				}
				custActivReturned.add(ca);
				continue;
			}

			// update
			try
			{
				// Only fields the request marks as defined (the isDef flags) are copied onto the
				// stored copy. Frequency, include-charges and separate-invoice are copied only
				// when the customer splits invoices per activity.
				if(ca.getInvoiceBusinessUnit() != null)	
					caUpdate.setInvoiceBusinessUnit(ca.getInvoiceBusinessUnit());
				if(ca.isDefFinalInvCreate())
					caUpdate.setFinalInvoiceCreated(ca.isFinalInvoiceCreated());		
				if(hasInvoicePerActivity && cust.isSplitInvoicesPerActivity())
				{
					if (ca.getInvoiceFrequency() != null)
						caUpdate.setInvoiceFrequency(ca.getInvoiceFrequency());
					if (ca.isDefIncludeNotActiv())
						caUpdate.setIncludeNotActivityRelCharges(ca.isIncludeNotActivityRelCharges());		
					if (ca.isDefSeparateInv())
						caUpdate.setSeparateInvoice(ca.isSeparateInvoice());
				}
				pdCustomerActivities.store(caUpdate);
				// Reloads the frequency so the returned record carries its full data and not just
				// an ID.
				if(caUpdate.getInvoiceFrequency() != null && caUpdate.getInvoiceFrequency().getID()>0)
					pdInvoiceFrequency.load(caUpdate.getInvoiceFrequency());

				custActivReturned.add(caUpdate);

				if(hasInvoicePerActivity && cust.isSplitInvoicesPerActivity())
				{

				}
				else
				{
					// Without per-activity splitting, these invoicing fields are never stored. A
					// request that differs from the stored values in them only sets the warning
					// flag.
					if(
							((ca.isDefIncludeNotActiv() && (caUpdate.isIncludeNotActivityRelCharges() != ca.isIncludeNotActivityRelCharges()))
									|| (ca.isDefSeparateInv() && (caUpdate.isDefSeparateInv() != ca.isDefSeparateInv()))
									|| (ca.getInvoiceFrequency() != null && caUpdate.getInvoiceFrequency() != null && !ca.getInvoiceFrequency().equals(caUpdate.getInvoiceFrequency())))
							)
						giveWarningMessage=true;
				}
			}
			catch(Exception ex)
			{
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
				throw new ABSWebServiceException("ABS999",ex);
			}
		}
		return ProcessCustomerActivity.convertCustomerActivitiesToXML(custActivReturned);
	}
	/**
	 * Meaningful only after processMethod has run, and reports any update in any call on this
	 * instance.
	 */
	public boolean isWarningMessage()
	{
		return this.giveWarningMessage;
	}
	
	/**
	 * Starts from yesterday as the fallback. With per-activity invoicing and a frequency whose ID
	 * is not -1, the date comes from the cluster's financial-year start. Otherwise the service's
	 * combined date is used, or failing that the day before the customer's active date.
	 */
	public Date fillCutOffDateDefault(InvoiceFrequency frequency, long buID, long customerID, Date customerDateActive, boolean hasInvoicePerActivity)
	{
		Date defaultCutOffDate=ABSDateUtils.getDatePlusDays(new Date(System.currentTimeMillis()), -1);
		
		try{
			
			// The last argument is the inverse of hasInvoicePerActivity, so the service is asked
			// for a combined date only when the module is off.
			Date dateActivitiesCombined = ABSDateUtils.fromLongToDate(customerService.getCutOffDate(customerID, buID, false, frequency, hasInvoicePerActivity, !hasInvoicePerActivity));
			
			if(hasInvoicePerActivity && frequency!=null && frequency.getID() != -1)
			{
		
				int clusterFinacialYearStart = pdCluster.getClusterFinancialYearStart(customerID, frequency.getID());
				// A start value of 1 means not financial. Any other value, for example 4, passes
				// true together with 4.
				boolean clusterFinancial = (clusterFinacialYearStart == 1 ) ? false : true ;
				Date defaultCutOffDateForInvoicePerActivity = InvoiceFrequency.getDefaultCutOffDateForInvoicePerActivity(dateActivitiesCombined, frequency.getInvoiceFrequencyNumber(), clusterFinancial,clusterFinacialYearStart);
				// One day is subtracted from the computed date; if the result is null, yesterday
				// is kept.
				defaultCutOffDateForInvoicePerActivity = ABSDateUtils.getDatePlusDays(defaultCutOffDateForInvoicePerActivity, -1);
				defaultCutOffDate = defaultCutOffDateForInvoicePerActivity!=null ? defaultCutOffDateForInvoicePerActivity : defaultCutOffDate; 			 		
				
				
			}else if(dateActivitiesCombined != null){
				defaultCutOffDate = dateActivitiesCombined;
			}else{
				defaultCutOffDate= ABSDateUtils.getDatePlusDays(customerDateActive, -1);
			}
			
		}
		catch(Exception e)
		{
			// Failures are only logged, and the caller gets yesterday or whatever date was
			// assigned before the error.
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
		}

		return defaultCutOffDate;
	}
	
}
