/*
 * Handles an external service days web service call. doExecute unmarshals the request body and the
 * service header from XML strings, records the header's function on the incoming request, hands
 * both objects to the business object bean, and returns the bean's XML result together with the
 * bean's server response marshalled as the response header. convertResponseToXML builds the
 * response XML for one delivery point and its product groups. DTODate holds a date split into
 * numeric parts plus a visit status.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSExtServiceDays;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.extservicedaysrequest.ExtServiceDaysRequest;
import obvatia.webservice.generated.xmlbindings.extservicedaysresponse.ExtServiceDateType;
import obvatia.webservice.generated.xmlbindings.extservicedaysresponse.ExtServiceDaysResponse;
import obvatia.webservice.generated.xmlbindings.extservicedaysresponse.ObjectFactory;

import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

public class ProcessExtServiceDays extends WebServiceProcess{

	/**
	 * Looked up again on each doExecute call; the header response is read from this same bean, so
	 * it is fetched only after processExtServiceDays has run.
	 */
	private InterfaceBOSExtServiceDays interfaceBOS;	
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		
		this.interfaceBOS = Main.getBean(InterfaceBOSExtServiceDays.class);
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		// Create JAXBContext
        String jaxbContext = ExtServiceDaysRequest.class.getPackage().getName();
        ExtServiceDaysRequest extServiceDaysRequest = (ExtServiceDaysRequest) convertXMLToObject(jaxbContext,
                (String) webServiceRequest.getWebServiceRequest());

        // Create JAXBContext
        jaxbContext = ABSServiceHeader.class.getPackage().getName();

        // Convert Web Service Header to Object
        ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
                (String) webServiceRequest.getWebServiceHeaderRequest());
        // Stores the header's function on webServiceRequest before processing, so the request
        // object carries it whatever the processing outcome.
        webServiceRequest.setFunction(msgHeader.getFunction());

        // Process Ext Service Days request and return response as an XML string
        webServiceResponse.setWebServiceResponse(this.interfaceBOS.processExtServiceDays(extServiceDaysRequest, msgHeader));

        // Create JAXBContext
        jaxbContext = ABSServiceResponse.class.getPackage().getName();

        // Retrieve header response and convert to XML
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext,
            this.interfaceBOS.getABSServerResponse()));
		
		return webServiceResponse;
	}
	
	/**
	 * Builds one ExtServiceDateType holding every product group in pgList plus the delivery
	 * point's code and description, then marshals it with the response package's JAXB context. An
	 * empty pgList gives an entry with no product groups; a null pgList or devp throws
	 * NullPointerException.
	 */
	public static String convertResponseToXML(List<ProductGroup> pgList, DeliveryPoint devp, long languageID)
            throws JAXBException, IOException {
		
		
		String jaxbContext = ExtServiceDaysResponse.class.getPackage().getName();
        ObjectFactory objFactory = new ObjectFactory();
        ExtServiceDaysResponse esdResponse = objFactory.createExtServiceDaysResponse();
        ExtServiceDateType esdType = objFactory.createExtServiceDateType();
        ExtServiceDateType.ProductGroups pgs = objFactory.createExtServiceDateTypeProductGroups();
        
        for(ProductGroup pg: pgList){
        	// A fresh ProductGroups object is made per group, so each added list entry is
        	// distinct.
        	pgs = objFactory.createExtServiceDateTypeProductGroups();
        	pgs.setCode(pg.getCode());
        	// The description is looked up for the language given by languageID; if the group has
        	// none in that language, an empty string is written, so a group with only a
        	// description in language 1 and languageID 2 gets "".
        	pgs.setDescription(pg.getDescription(new Language(languageID)) != null ? pg.getDescription(new Language(languageID)).getDescription() :"");
        	esdType.getProductGroups().add(pgs);
        }
        
        // The factory wraps code and description in JAXBElement values, which is the form these
        // generated setters take.
        esdType.setDeliveryPointCode(objFactory.createExtServiceDateTypeDeliveryPointCode(devp.getCode()));
        esdType.setDeliveryPointDescription(objFactory.createExtServiceDateTypeDeliveryPointDescription(devp.getDescription()));
        // The response always carries exactly one ExtServiceDays entry, for the given delivery
        // point.
        esdResponse.getExtServiceDays().add(esdType);
		
		return convertObjectToXML(jaxbContext, esdResponse);
	}
	
	/**
	 * A non-static inner class, so each instance needs an enclosing ProcessExtServiceDays; all
	 * fields are plain mutable longs with getters and setters.
	 */
	public class DTODate {

		private long year;
		private long month;
		private long dayMonth;
		private long dayWeek;
		private long week;
		private long visitStatus;

		/**
		 * The parameter order has week before dayWeek, unlike the field order above, so callers
		 * pass week fourth and dayWeek fifth.
		 */
		public DTODate(long year, long month, long dayMonth, long week, long dayWeek, long visitStatus) {
			this.year = year;
			this.month = month;
			this.dayMonth = dayMonth;
			this.dayWeek = dayWeek;
			this.week = week;
			this.visitStatus = visitStatus;
		}

		public void setYear(long year) {
			this.year = year;
		}

		public long getYear() {
			return year;
		}

		public void setMonth(long month) {
			this.month = month;
		}

		public long getMonth() {
			return month;
		}

		public void setDayMonth(long dayMonth) {
			this.dayMonth = dayMonth;
		}

		public long getDayMonth() {
			return dayMonth;
		}
		
		public void setWeek(long week) {
			this.week = week;
		}

		public long getWeek() {
			return week;
		}
		
		public void setVisitStatus(long visitStatus) {
			this.visitStatus = visitStatus;
		}

		public long getVisitStatus() {
			return visitStatus;
		}
		
		public void setDayWeek(long dayWeek) {
			this.dayWeek = dayWeek;
		}

		public long getDayWeek() {
			return dayWeek;
		}	
		
	}
	
}
