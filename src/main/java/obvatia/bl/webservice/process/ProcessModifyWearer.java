/*
 * Turns a modify-wearer web service call into one back-end call. doExecute unmarshals the request
 * body and ABS service header. convertXMLToPersistentObject then builds a Wearer keyed by customer
 * and wearer number, fills in personal data from the optional ModifyWearer section, and adds one
 * WearerEmployment for each of the optional add, modify and delete sections, flagged 'I', 'U' and
 * 'D'. modifyWearer passes that wearer, the header fields and the two instance flags to the wearer
 * bean, whose string result is the response body, and the bean's ABS server response becomes the
 * response header. The static convertWearerToXML builds response body XML listing employment IDs.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.InterfaceBOSWebSrvWearer;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.modifywearerrequest.AddWearerEmployment;
import obvatia.webservice.generated.xmlbindings.modifywearerrequest.DeleteWearerEmployment;
import obvatia.webservice.generated.xmlbindings.modifywearerrequest.ModifyWearer;
import obvatia.webservice.generated.xmlbindings.modifywearerrequest.ModifyWearerEmployment;
import obvatia.webservice.generated.xmlbindings.modifywearerrequest.ModifyWearerRequest;
import obvatia.webservice.generated.xmlbindings.modifywearerresponse.ModifyWearerResponse;
import obvatia.webservice.generated.xmlbindings.modifywearerresponse.ObjectFactory;

import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessModifyWearer extends WebServiceProcess {
  /**
   * Set to true by convertXMLToPersistentObject when the request has a ModifyWearer section;
   * nothing in this class sets it back to false, so on a reused instance it keeps its earlier
   * value.
   */
  protected boolean doModifyWearer = false;
  Boolean changedDummyForPool;
	/**
	 * Set in doExecute and read by modifyWearer, so modifyWearer depends on doExecute having run
	 * first.
	 */
	InterfaceBOSWebSrvWearer interfaceBOSWearer;
	/**
	 * Execute the Business object.
	 */
	@Override
	public WebServiceResponse doExecute(Session session,	ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest)	throws Exception {
		WebServiceResponse webServiceResponse= new WebServiceResponse();
		this.interfaceBOSWearer = Main.getBean(InterfaceBOSWebSrvWearer.class);
		String jaxbContext= ModifyWearerRequest.class.getPackage().getName();
		ModifyWearerRequest modifyWearerRequest = (ModifyWearerRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest ());
		jaxbContext= ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader= (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest ());
		webServiceRequest.setFunction(msgHeader.getFunction());
		// The back-end call runs here, and the response header below is fetched from the bean only
		// after it.
		webServiceResponse.setWebServiceResponse(modifyWearer(msgHeader, modifyWearerRequest));
		jaxbContext= ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse (convertObjectToXML(jaxbContext, interfaceBOSWearer.getABSServerResponse()));
		return webServiceResponse;
	}

	/**
	 * Convert a Wearer to XML response format.
	 * 
	 * @param wearer
	 * @return String
	 * @throws JAXBException
	 * @throws IOException
	 */
	public static String convertWearerToXML(Wearer wearer) throws JAXBException, IOException {
		String jaxbContext= ModifyWearerResponse.class.getPackage().getName();
		ObjectFactory objFactory= new ObjectFactory();
		ModifyWearerResponse wearerResponse= objFactory.createModifyWearerResponse();
		// Each employment's ID goes into the response in list order, and a wearer with no
		// employment list gives a response with none; the wearer itself must not be null.
		if (wearer.getWearerEmployments() != null) {
			for (Iterator itWE= wearer.getWearerEmployments().iterator(); itWE.hasNext();) {
				WearerEmployment wEmpl= (WearerEmployment) itWE.next();
				wearerResponse.getWearerEmployment().add(Long.valueOf(wEmpl.getID()));
			}
		}
		String convertedToXML= convertObjectToXML(jaxbContext, wearerResponse);
		// Asks the inherited helper to turn the plain WearerEmployment start tag into one that
		// declares an empty default namespace.
		convertedToXML= addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<WearerEmployment>", "<WearerEmployment xmlns=\"\">");
		return convertedToXML;
	}

	/**
	 * Call the required back-end object.
	 * 
	 * @param msgHeader
	 * @param modifyWearerRequest
	 * @return String
	 * @throws ServerArchipelException
	 * @throws JAXBException
	 */
	private String modifyWearer(ABSServiceHeader msgHeader, ModifyWearerRequest modifyWearerRequest) throws ServerArchipelException, JAXBException {
		// Java evaluates arguments left to right, so the conversion runs, and may set
		// doModifyWearer, before that flag is read for the same call.
		return this.interfaceBOSWearer.modifyWearer((Wearer) convertXMLToPersistentObject(modifyWearerRequest), msgHeader.getMessageID(), msgHeader.getFunction(), msgHeader.getApplication(), msgHeader.getCustomer(), msgHeader.getWebuser(), this.doModifyWearer, this.changedDummyForPool);
	}

	/**
	 * Map JAXB object contents into a business object.
	 */
	protected PersistentObject convertXMLToPersistentObject(Object webSrvObject) {
		// The object must be a ModifyWearerRequest, and any other non-null type fails the cast.
		if (webSrvObject == null)
			return null;
		ModifyWearerRequest modifyWearerRequest= (ModifyWearerRequest) webSrvObject;
		// Wearer
		Wearer wearer= new Wearer();
		wearer.setCustomer(new Customer());
		wearer.getCustomer().setNumber(modifyWearerRequest.getCustomerNumber());
		wearer.setWearerNumber(modifyWearerRequest.getWearerNumber());
		// Modify Wearer
		ModifyWearer modifyWearer= modifyWearerRequest.getModifyWearer();
		if (modifyWearer != null) {
		  this.doModifyWearer = true;
			// These text fields go through ABSStringUtils.substr with the limits 40, 20, 40, 24,
			// 10 and 300 in turn.
			wearer.setFullName(ABSStringUtils.substr(modifyWearer.getFullName(), 40));
			wearer.setSearchName(ABSStringUtils.substr(modifyWearer.getSearchName(), 20));
			wearer.setEmblemName(ABSStringUtils.substr(modifyWearer.getEmblemName(), 40));
			wearer.setFirstName(ABSStringUtils.substr(modifyWearer.getFirstName(), 24));
			wearer.setCustomerEmployeeNumber(ABSStringUtils.substr(modifyWearer.getCustomerEmployeeNumber(), 10));
			// Dummy-for-pool falls back to false when the element is absent.
			wearer.setDummyForPool(modifyWearer.isSetDummyForPool() ? modifyWearer.isDummyForPool().booleanValue() : false);
			wearer.setRemark(ABSStringUtils.substr(modifyWearer.getRemark(), 300));
			// Sex starts as a blank and is replaced only by a one-character gender, so a longer
			// value such as "Female" keeps the blank and leaves myGender untouched.
			wearer.setSex(' ');
			if (modifyWearer.getGender() != null && modifyWearer.getGender().length() == 1) {
				char gender= modifyWearer.getGender().charAt(0);
				// The free text is cut to its first 20 characters, so a 25-character value keeps
				// 20, and an empty text clears myGender just as another code does.
				wearer.setSex(gender);
                // a free-text gender is only kept for gender code 'S'
                if (gender == 'S' && modifyWearer.getMyGender() != null && !modifyWearer.getMyGender ().isEmpty())
                    wearer.setMyGender(modifyWearer.getMyGender().substring(0, Math.min(modifyWearer.getMyGender().length(), 20)));
                else
                    wearer.setMyGender (null);
			}
			if (modifyWearer.getDateActive() != null) {
				// Missing time parts count as zero, the timestamp's milliseconds are then turned
				// into a java.sql.Date, and an absent date clears dateActive.
				Timestamp tsDA= ABSDateUtils.getTimestamp(modifyWearer.getDateActive().getYear().intValue(), modifyWearer.getDateActive().getMonth().intValue(), modifyWearer.getDateActive().getDay().intValue(),
						(modifyWearer.getDateActive().getHours() == null ? 0 : modifyWearer.getDateActive().getHours().intValue()),
						(modifyWearer.getDateActive().getMinutes() == null ? 0 : modifyWearer.getDateActive().getMinutes().intValue()),
						(modifyWearer.getDateActive().getSeconds() == null ? 0 : modifyWearer.getDateActive().getSeconds().intValue()),
						(modifyWearer.getDateActive().getMilliseconds() == null ? 0 : modifyWearer.getDateActive().getMilliseconds().intValue()));
				wearer.setDateActive(new Date(tsDA.getTime()));
			} else
				wearer.setDateActive(null);
		}
		// Add Wearer Employment
		AddWearerEmployment addWearerEmployment= modifyWearerRequest.getAddWearerEmployment();
		// Each section adds at most one employment, so a request with all three sections yields a
		// list of three in the order insert, update, delete.
		if (addWearerEmployment != null) {
			if (wearer.getWearerEmployments() == null)
				wearer.setWearerEmployments(new ArrayList<>());
			// Flagged 'I'; the distribution point and its department are always created, even when
			// their numbers are missing.
			WearerEmployment we= new WearerEmployment();
			we.setDbFlag('I');
			if (addWearerEmployment.getSequenceNumber() != null)
				we.setSequenceNumber(addWearerEmployment.getSequenceNumber().shortValue());
			we.setDistributionPoint(new DistributionPoint());
			we.getDistributionPoint().setDistributionPointNumber(addWearerEmployment.getDistributionPointNumber());
			we.getDistributionPoint().setDepartment(new Department());
			we.getDistributionPoint().getDepartment().setNumber(addWearerEmployment.getDepartmentNumber());
			// A blank or whitespace-only delivery point leaves none; in the same way a blank
			// function code leaves no wearer function, and a blank locker leaves no locker, with
			// the bank then ignored.
			if (addWearerEmployment.getDeliveryPoint() != null && ! "".equals(addWearerEmployment.getDeliveryPoint().trim())) {
				we.setDeliveryPoint(new DeliveryPoint());
				we.getDeliveryPoint().setCode(addWearerEmployment.getDeliveryPoint());
			} else
				we.setDeliveryPoint(null);
			if (addWearerEmployment.getWearerFunctionCode() != null && ! "".equals(addWearerEmployment.getWearerFunctionCode().trim())) {
				we.setWearerFunction(new WearerFunction());
				we.getWearerFunction().setCode(addWearerEmployment.getWearerFunctionCode());
			}
			if (addWearerEmployment.getLocker() != null && ! "".equals(addWearerEmployment.getLocker().trim())) {
				we.setLocker(new Locker());
				we.getLocker().setBank(addWearerEmployment.getBank());
				we.getLocker().setLocker(addWearerEmployment.getLocker());
			}
			// Unlike the other codes, the dispenser code is not trimmed, so a code made only of
			// spaces still creates a garment dispenser.
			if (addWearerEmployment.getGarmentDispenserCode() != null && ! "".equals(addWearerEmployment.getGarmentDispenserCode())) {
				we.setGarmentDispenser(new GarmentDispenser());
				we.getGarmentDispenser().setCode(addWearerEmployment.getGarmentDispenserCode());
			}
			// The card number goes through ABSStringUtils.substr with a limit of 24.
			we.setCardNumber(ABSStringUtils.substr(addWearerEmployment.getCardNumber(), 24));
			if (addWearerEmployment.getDispenseCredit() != null)
				we.setDispenseCredit(addWearerEmployment.getDispenseCredit().intValue());
			wearer.getWearerEmployments().add(we);
		}
		// Modify Wearer Employment
		ModifyWearerEmployment modifyWearerEmployment= modifyWearerRequest.getModifyWearerEmployment();
		if (modifyWearerEmployment != null) {
			if (wearer.getWearerEmployments() == null)
				wearer.setWearerEmployments(new ArrayList<>());
			WearerEmployment we= new WearerEmployment();
			// Flagged 'U'; only the parts given with usable values are filled in, and the rest
			// stay unset.
			we.setDbFlag('U');
			if (modifyWearerEmployment.getSequenceNumber() != null)
				we.setSequenceNumber(modifyWearerEmployment.getSequenceNumber().shortValue());
			// A distribution point number that is absent or 0 leaves no distribution point.
			if (modifyWearerEmployment.isSetDistributionPointNumber() && modifyWearerEmployment.getDistributionPointNumber().longValue() != 0L) {
				we.setDistributionPoint(new DistributionPoint());
				we.getDistributionPoint().setDistributionPointNumber(modifyWearerEmployment.getDistributionPointNumber());
			}
			if (modifyWearerEmployment.isSetDepartmentNumber() && modifyWearerEmployment.getDepartmentNumber().longValue() != 0L) {
				// A department number without a distribution point number creates a distribution
				// point built with -1L to hold the department.
				if (we.getDistributionPoint() == null)
					we.setDistributionPoint(new DistributionPoint(-1L));
				we.getDistributionPoint().setDepartment(new Department());
				we.getDistributionPoint().getDepartment().setNumber(modifyWearerEmployment.getDepartmentNumber());
			}
			// There are three cases: a non-blank code sets the delivery point, a blank but present
			// element sets one built with -1L, and an absent element leaves it unset.
			if (modifyWearerEmployment.getDeliveryPoint() != null && ! "".equals(modifyWearerEmployment.getDeliveryPoint().trim())) {
				we.setDeliveryPoint(new DeliveryPoint());
				we.getDeliveryPoint().setCode(modifyWearerEmployment.getDeliveryPoint());
			} else if (modifyWearerEmployment.isSetDeliveryPoint())
				we.setDeliveryPoint(new DeliveryPoint(-1L));
			if (modifyWearerEmployment.getWearerFunctionCode() != null && ! "".equals(modifyWearerEmployment.getWearerFunctionCode().trim())) {
				we.setWearerFunction(new WearerFunction());
				we.getWearerFunction().setCode(modifyWearerEmployment.getWearerFunctionCode());
			}
			// A blank locker leaves no locker on the employment and sets the request's own locker
			// field to null, which changes the JAXB input rather than the result; the dispenser
			// code below is handled the same way.
			if (modifyWearerEmployment.getLocker() != null && ! "".equals(modifyWearerEmployment.getLocker().trim())) {
				we.setLocker(new Locker());
				we.getLocker().setBank(modifyWearerEmployment.getBank());
				we.getLocker().setLocker(modifyWearerEmployment.getLocker());
			} else
				modifyWearerEmployment.setLocker(null);
			if (modifyWearerEmployment.getGarmentDispenserCode() != null && ! "".equals(modifyWearerEmployment.getGarmentDispenserCode())) {
				we.setGarmentDispenser(new GarmentDispenser());
				we.getGarmentDispenser().setCode(modifyWearerEmployment.getGarmentDispenserCode());
			} else
				modifyWearerEmployment.setGarmentDispenserCode(null);
			we.setCardNumber(ABSStringUtils.substr(modifyWearerEmployment.getCardNumber(), 24));
			if (modifyWearerEmployment.getDispenseCredit() != null)
				we.setDispenseCredit(modifyWearerEmployment.getDispenseCredit().intValue());
			wearer.getWearerEmployments().add(we);
		}
		// Delete Wearer Employment
		DeleteWearerEmployment deleteWearerEmployment= modifyWearerRequest.getDeleteWearerEmployment();
		if (deleteWearerEmployment != null) {
			if (wearer.getWearerEmployments() == null)
				wearer.setWearerEmployments(new ArrayList<>());
			WearerEmployment we= new WearerEmployment();
			// Flagged 'D' and carrying only the sequence number, when one is given.
			we.setDbFlag('D');
			if (deleteWearerEmployment.getSequenceNumber() != null)
				we.setSequenceNumber(deleteWearerEmployment.getSequenceNumber().shortValue());
			wearer.getWearerEmployments().add(we);
		}
		// The wearer always carries customer and wearer number, and its other parts depend on
		// which sections the request contained.
		return wearer;
	}
}
