/*
 * Handles a customer activity web service call by turning request entries into CustomerActivities
 * objects for the business layer. doExecute unmarshals the request and maps each entry to a
 * CustomerActivities holding key-only Customer, Activity and BusinessUnit objects. It hands the
 * resulting list to the bean and asks the bean for the response string, passing the XML of an
 * empty activity response. If the bean reports a warning, it sets the warning code before wrapping
 * the result. convertCustomerActivitiesToXML performs the reverse mapping, from CustomerActivities
 * back to request-type elements inside a response document.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Activity;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSCustomerActivity;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.customeractivityrequest.CustomerActivityRequest;
import obvatia.webservice.generated.xmlbindings.customeractivityrequest.CustomerActivityType;
import obvatia.webservice.generated.xmlbindings.customeractivityresponse.CustomerActivityTypeResponse;
import obvatia.webservice.generated.xmlbindings.customeractivityresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * This class invokes logic from Customer.class and maps objects
 * to persistent objects.
 *
 *
 */
public class ProcessCustomerActivity extends WebServiceProcess {

  /**
   * Fetched from Main on each doExecute. The same bean receives the mapped list, builds the
   * response string and supplies the server response.
   */
  InterfaceBOSCustomerActivity interfaceBOSCA;

/**
 * A null input returns null, and an object that is not a CustomerActivityRequest returns an empty
 * list. Otherwise the list holds one CustomerActivities per request entry, in request order.
 */
protected ArrayList mapWebSrvObjectToPersistentObject(Object obj) throws ABSWebServiceException {
	/**
	 * ArrayList needed to process the CustomerActivity-Requests
	 */
	if (obj == null) {
      return null;
    }
	ArrayList caList = new ArrayList();
    if (obj instanceof CustomerActivityRequest) {
    	CustomerActivityRequest caWebSrv = (CustomerActivityRequest) obj;
    	List caListWS = caWebSrv.getCustomerActivity();
    	Iterator iterator_caListWS = caListWS.iterator();

		while (iterator_caListWS.hasNext() ) {
			CustomerActivityType caTypeWS = (CustomerActivityType) iterator_caListWS.next();
			// The constructor receives the isSet flags, which tell whether each boolean element
			// was present in the request, and not the boolean values themselves.
			CustomerActivities ca = new CustomerActivities(caTypeWS.isSetFinalInvoiceCreated(),caTypeWS.isSetSeparateInvoice(),caTypeWS.isSetIncludeNotActivityRelCharges());
			// Customer and Activity are new objects carrying only their number or code, so they
			// identify records by key and are not loaded.
			Customer c = new Customer();
			c.setNumber(caTypeWS.getCustomerNumber());
			ca.setCustomer(c);
			Activity activ = new Activity();
			activ.setCode(caTypeWS.getActivityCode());
			ca.setActivity(activ);

			// getBU turns a missing or empty code into null, so an absent business unit stays null
			// instead of becoming an empty one.
			ca.setProcessBusinessUnit(this.getBU(caTypeWS.getProcessBusinessUnitCode()));

			ca.setInvoiceBusinessUnit(this.getBU(caTypeWS.getInvoiceBusinessUnitCode()));

			// Each unset boolean falls back to false; for example, a request without
			// FinalInvoiceCreated stores false.
			ca.setFinalInvoiceCreated(caTypeWS.isSetFinalInvoiceCreated() ? caTypeWS.isFinalInvoiceCreated() : false);
			// An InvoiceFrequency object is always attached, and the request's number is copied
			// into it only when it is present.
			InvoiceFrequency invFreq = new InvoiceFrequency() ;
			if(caTypeWS.getInvoiceFrequencyNumber()!= null){
				invFreq.setInvoiceFrequencyNumber(caTypeWS.getInvoiceFrequencyNumber().intValue());
			}
			ca.setInvoiceFrequency(invFreq);
			ca.setSeparateInvoice(caTypeWS.isSetSeparateInvoice() ? caTypeWS.isSeparateInvoice() : false);
			ca.setIncludeNotActivityRelCharges(caTypeWS.isSetIncludeNotActivityRelCharges() ? caTypeWS.isIncludeNotActivityRelCharges() : false);

			// A cut-off date is converted only when present, so an absent date is not set here.
			if (caTypeWS.isSetCutOffDate()){
				ca.setCutOffDate(InterfaceBOSBasicWebSrv.getDateFromDateTimeStamp(caTypeWS.getCutOffDate()));
			}

			caList.add(ca);
		}
    }
    return caList;
  }

  /**
   * Returns null for null or "" and otherwise a new BusinessUnit carrying only the given code.
   */
  private BusinessUnit getBU(String code){
	if(code == null || "".equals(code)){
		return null;
	}
	BusinessUnit bu = new BusinessUnit();
	bu.setCode(code);
	return bu;
  }

  // OUTPUT Strings
  protected static String FINALINVOICECREATE = "<FinalInvoiceCreated";
  protected static String SEPARATEINVOICE ="<SeparateInvoice" ;
  protected static String INCLUDENOTACTIVITFINALINVOICECREATEYRELCHARGES ="<IncludeNotActivityRelCharges";

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL,
            WebServiceRequest webServiceRequest) throws Exception {

      // The bean is looked up per call, before the mapped list is handed to it.
      interfaceBOSCA = Main.getBean(InterfaceBOSCustomerActivity.class);

      // get the Web request object
      CustomerActivityRequest caRequest = (CustomerActivityRequest) getObjectBodyRequest(
    		    CustomerActivityRequest.class.getPackage().getName(), webServiceRequest);

      //Map the WS to an array List
      interfaceBOSCA.setArrayObjectToProcess(this.mapWebSrvObjectToPersistentObject(caRequest));

      //Map always null to XML, no CA-Object is returned in this call
      String nullObjToXml = convertCustomerActivitiesToXML(null);

      //XML as String back
      String stringResponse = interfaceBOSCA.getResponse(
				getHeader(webServiceRequest), true, nullObjToXml);

      // The warning flag is checked after getResponse has run, so WAR001 is set on the same bean
      // whose server response is wrapped next.
      if (interfaceBOSCA.isWarningMessage()) {
        interfaceBOSCA.setWarningMessageResponse("WAR001");
      }

      // get the WebServiceResponse object
      return getWebServResponse(stringResponse, interfaceBOSCA.getABSServerResponse());
    }

    /**
     * Convert the list of customer activities to XML and return it
     *
     *
     * @param caList
     *            Array list of customerActivities
     * @return string containing the XML structure with data of customer
     *         activities
     * @throws JAXBException
     * @throws IOException
     */
    public static String convertCustomerActivitiesToXML(ArrayList caList) throws JAXBException, IOException {
      // A null or empty list yields a CustomerActivityTypeResponse with no entries, which is what
      // doExecute sends by passing null.
      String jaxbContext = CustomerActivityTypeResponse.class.getPackage().getName();

      ObjectFactory objFactory = new ObjectFactory();
      obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();
      obvatia.webservice.generated.xmlbindings.customeractivityrequest.ObjectFactory objReqFactory = new obvatia.webservice.generated.xmlbindings.customeractivityrequest.ObjectFactory();

      CustomerActivityTypeResponse caTypeResponse = objFactory
      .createCustomerActivityTypeResponse();

      // Elements must be CustomerActivities, or the cast throws ClassCastException.
      if ((caList != null) && (!caList.isEmpty())) {
        Iterator itList = caList.iterator();

        while (itList.hasNext()) {
        	CustomerActivities ca= (CustomerActivities) itList.next();
            // a fresh element per activity, so entries do not share state
            CustomerActivityType catReq = objReqFactory.createCustomerActivityType();

            // Activity, customer and process business unit are read without null checks, so each
            // entry needs them; invoice frequency and invoice business unit are optional.
            catReq.setActivityCode(ca.getActivity().getCode());
            catReq.setCustomerNumber(ca.getCustomer().getNumber());
            catReq.setProcessBusinessUnitCode(ca.getProcessBusinessUnit().getCode());
            if (ca.getInvoiceFrequency() != null) {
				// The int frequency number becomes a BigInteger through its decimal text; for
				// example, 3 becomes "3" and then 3.
				catReq.setInvoiceFrequencyNumber(new BigInteger(String.valueOf(ca.getInvoiceFrequency().getInvoiceFrequencyNumber())));
            }
            catReq.setFinalInvoiceCreated(ca.isFinalInvoiceCreated());
            catReq.setIncludeNotActivityRelCharges(ca.isIncludeNotActivityRelCharges());
            catReq.setSeparateInvoice(ca.isSeparateInvoice());
            if (ca.getInvoiceBusinessUnit() != null) {
            	catReq.setInvoiceBusinessUnitCode(ca.getInvoiceBusinessUnit().getCode());
            }
            catReq.setCutOffDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, ca.getCutOffDate()));

            // Entries are added in list order, so the XML follows the order of caList.
            caTypeResponse.getCustomerActivity().add(catReq);
        }
      }

      return convertObjectToXML(jaxbContext, caTypeResponse);
    }

}
