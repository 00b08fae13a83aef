/*
 * Handles an add-packing-note web service call and builds its XML replies. doExecute parses the
 * request and header, records the header's function on the request, and passes the parsed request
 * and header straight to the InterfaceBOSWebSrv bean. It takes the bean's returned string as the
 * response body and the bean's server response as the response header. The static convertPNToXML
 * turns an added PackingNote into response XML with its number, ID, route, stop, status, creation
 * timestamp and line IDs. convertNULLToXML builds a reply for a note that could not be added,
 * marked by an error row number and one placeholder line, and both converters post-process the
 * Packingnote element tag after serialization.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.delivery.InterfaceBOSWebSrv;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.addpackingnoterequest.AddPackingNoteRequest;
import obvatia.webservice.generated.xmlbindings.addpackingnoterequest.Packingnote;
import obvatia.webservice.generated.xmlbindings.addpackingnoteresponse.AddPackingnoteResponse;
import obvatia.webservice.generated.xmlbindings.addpackingnoteresponse.ArrayOfPackingnoteLine;
import obvatia.webservice.generated.xmlbindings.addpackingnoteresponse.DateTimeStamp;
import obvatia.webservice.generated.xmlbindings.addpackingnoteresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.addpackingnoteresponse.PackingnoteLine;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessAddPackingNote extends WebServiceProcess {
	
	/**
	 * Set on every doExecute call before use; only doExecute reads it.
	 */
	InterfaceBOSWebSrv interfaceBOS;
	
	/**
	 * Converts a web service Object into a persistent object.
	 * 
	 * @param webSrvObject the webservice Object
	 * @return the newly created persistent object. null when no valid web
	 *         service object can be found.
	 */
	protected PersistentObject mapWebSrvObjectToPersistentObject(Object webSrvObject) {
		// Only a request Packingnote maps to a PackingNote; null and any other type give null.
		if (webSrvObject == null)
			return null;
		else if (webSrvObject instanceof Packingnote) {
			Packingnote pnWebSrv = (Packingnote)webSrvObject;
		
			PackingNote pn = new PackingNote();
			
			// Only the delivery point code and remark are copied onto the new PackingNote; a null,
			// empty or whitespace-only code leaves the delivery point unset.
			if (pnWebSrv.getDeliveryPointCode() != null && !"".equals(pnWebSrv.getDeliveryPointCode().trim())) {
				pn.setDeliveryPoint(new DeliveryPoint());
				pn.getDeliveryPoint().setCode(pnWebSrv.getDeliveryPointCode());
			}
			
			if (pnWebSrv.getRemark() != null && !"".equals(pnWebSrv.getRemark().trim())) {
				// A non-blank remark goes through ABSStringUtils.substr with a limit of 1000; a
				// blank remark leaves the remark unset.
				pn.setRemark(ABSStringUtils.substr(pnWebSrv.getRemark(), 1000));
			}
			
			return pn;
		}
		else return null;
	}

	@Override
	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		// Looked up before parsing so that the add call and the response header below have a bean
		// to use.
		interfaceBOS = Main.getBean(InterfaceBOSWebSrv.class);
		
		String jaxbContext = AddPackingNoteRequest.class.getPackage().getName();
		
		AddPackingNoteRequest addPNRequest = (AddPackingNoteRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		
		// The header is parsed with its own JAXB context, taken from the header class's package,
		// so the request and header are unmarshalled separately.
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());
		
		// The whole parsed request and header are handed to the bean as they are;
		// mapWebSrvObjectToPersistentObject is not called on this path.
		webServiceResponse.setWebServiceResponse(interfaceBOS.addPackingNote(addPNRequest, msgHeader));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// Read only after addPackingNote has returned, so the header is built from the bean's
		// server response at that point.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
		
		return webServiceResponse;
	}
	
	/** 
	 * Converts PackingNote to XML that can be sent back to the webservice client
	 * @param packingNote
	 * @return xml representing the added PackingNote
	 * @throws JAXBException 
	 * @throws IOException 
	 */
	@SuppressWarnings("deprecation")
	public static String convertPNToXML(PackingNote packingNote) throws JAXBException, IOException {
		String jaxbContext = AddPackingnoteResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		AddPackingnoteResponse addPNResponse = objFactory.createAddPackingnoteResponse();
		
		// Transform the PackingNote to xml
		
		
		obvatia.webservice.generated.xmlbindings.addpackingnoteresponse.Packingnote pn = objFactory.createPackingnote();
		// Note number and ID are always copied; route, stop and status are optional and set only
		// when present, with route and stop numbers widened to long.
		pn.setNoteNumber(packingNote.getNoteNumber());
		pn.setPackingnoteID(packingNote.getID());
		if (packingNote.getRoute() != null)	pn.setRouteNumber((long) packingNote.getRoute().getRouteNumber());
		if (packingNote.getStop() != null) pn.setStopNumber((long) packingNote.getStop().getStopNumber());
		if (packingNote.getStatus() != null) pn.setStatusCode(packingNote.getStatus().getCode());
		
		DateTimeStamp dateTimeStamp = objFactory.createDateTimeStamp();
		
		// Without a creation timestamp the DateTimeStamp built above is never attached, so the
		// note carries no timestamp.
		if (packingNote.getCreationTimestamp() != null) {
			// Day, month and year come from ABSDateUtils, while the time fields come from a
			// Calendar set to the same instant; a timestamp at 14:05:09.250 gives hours 14
			// (HOUR_OF_DAY, 24-hour), minutes 5, seconds 9 and milliseconds 250.
			int day = ABSDateUtils.getDayOfMonth(packingNote.getCreationTimestamp());
			Calendar cal = ABSCalendar.getInstance();
			cal.setTimeInMillis(packingNote.getCreationTimestamp().getTime());
			// Each field becomes a BigInteger by way of its decimal string, because the binding's
			// setters take BigInteger.
			dateTimeStamp.setMilliseconds(new BigInteger(String.valueOf(cal.get(Calendar.MILLISECOND))));
			dateTimeStamp.setMinutes(new BigInteger(String.valueOf(cal.get(Calendar.MINUTE))));
			dateTimeStamp.setSeconds(new BigInteger(String.valueOf(cal.get(Calendar.SECOND))));
			dateTimeStamp.setHours(new BigInteger(String.valueOf(cal.get(Calendar.HOUR_OF_DAY))));
			dateTimeStamp.setDay(new BigInteger(String.valueOf(day)));
			dateTimeStamp.setMonth(new BigInteger(String.valueOf(ABSDateUtils.getMonthNumber(packingNote.getCreationTimestamp()))));
			dateTimeStamp.setYear(new BigInteger(String.valueOf(ABSDateUtils.getYearNumber(packingNote.getCreationTimestamp()))));
	
			pn.setCreationTimestamp(dateTimeStamp);
		}
		
		// A null line collection leaves the line array off entirely, while an empty one yields an
		// empty array.
		if (packingNote.getAllPackingNoteLines() != null) {
			ArrayOfPackingnoteLine xmlArrayofPackingnoteLine = objFactory.createArrayOfPackingnoteLine();
			
			// Lines are emitted in the collection's iteration order, each with just its ID and
			// packing sequence.
			for (Iterator it = packingNote.getAllPackingNoteLines().iterator(); it.hasNext();) {
				PackingNoteLine pnl = (PackingNoteLine)it.next();
				
				PackingnoteLine xmlpnl = objFactory.createPackingnoteLine();
				xmlpnl.setPackingnoteLineID(pnl.getID());
				xmlpnl.setPackingsequence(new BigInteger(String.valueOf(pnl.getPackingSequence())));
				
				xmlArrayofPackingnoteLine.getPackingnoteLine().add(xmlpnl);
			}
			
			pn.setPackingnoteLine(xmlArrayofPackingnoteLine);
		}
		
		
		
		
		addPNResponse.setPackingnote(pn);

		// Important: output has to be postprocessed (cfr. addEmptyXmlnsToABSServiceResponseXmlElements())
		String convertedToXML = convertObjectToXML(jaxbContext, addPNResponse);
		// The element name comes from the binding class's simple name:
		// ...addpackingnoteresponse.Packingnote gives Packingnote, so the tags passed on are
		// <Packingnote> and <Packingnote xmlns="">.
		String fullyQualifiedName = pn.getClass().getName();
		int lastDot = fullyQualifiedName.lastIndexOf('.');
		// lastDot is -1 only for a class with no package, and in that case the XML is returned
		// without post-processing.
		if (lastDot != -1) {
			String className = fullyQualifiedName.substring(lastDot + 1);

			convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<" + className + ">", "<" + className + " xmlns=\"\">");
		}

		return convertedToXML;
	}

	/**
	 * Converts a packing note that could not be added to an error response xml
	 * @param packnote
	 * @return xml holding the error row number
	 * @throws JAXBException
	 * @throws IOException
	 */
	public static String convertNULLToXML(PackingNote packnote) throws JAXBException, IOException {
		// Follows the same build, serialize and post-process path as convertPNToXML, but fills in
		// only error data.
		String jaxbContext = AddPackingnoteResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		AddPackingnoteResponse addPNResponse = objFactory.createAddPackingnoteResponse();
		
		// The error row number set next is 0 when the note's ID is -1; otherwise it is the count
		// of its lines plus one (three lines give 4), or 1 when there is no line collection.
		// packnote must not be null, because its ID is read unguarded.
		obvatia.webservice.generated.xmlbindings.addpackingnoteresponse.Packingnote pn = objFactory.createPackingnote();
		
		//get the errorrownumber
		if (packnote.getID() == -1L) pn.setErrorRownumber(new BigInteger("0"));
		else if (packnote.getAllPackingNoteLines() != null)
			pn.setErrorRownumber(new BigInteger(String.valueOf(packnote.getAllPackingNoteLines().size() + 1)));
		else pn.setErrorRownumber(new BigInteger("1"));
		
		pn.setNoteNumber(packnote.getNoteNumber());
		pn.setPackingnoteID(packnote.getID());
		
		//set the packinglines
		ArrayOfPackingnoteLine xmlArrayofPackingnoteLine = objFactory.createArrayOfPackingnoteLine();
		
		// One placeholder line with ID -1 and sequence 0 is always added, whatever lines the note
		// holds.
		PackingnoteLine xmlpnl = objFactory.createPackingnoteLine();
		xmlpnl.setPackingnoteLineID(-1L);
		xmlpnl.setPackingsequence(new BigInteger("0"));
		
		xmlArrayofPackingnoteLine.getPackingnoteLine().add(xmlpnl);
		
		pn.setPackingnoteLine(xmlArrayofPackingnoteLine);
		
		addPNResponse.setPackingnote(pn);

		// Important: output has to be postprocessed (cfr. addEmptyXmlnsToABSServiceResponseXmlElements())
		String convertedToXML = convertObjectToXML(jaxbContext, addPNResponse);
		// Same tag post-processing as in convertPNToXML, applied to the Packingnote element.
		String fullyQualifiedName = pn.getClass().getName();
		int lastDot = fullyQualifiedName.lastIndexOf('.');
		if (lastDot != -1) {
			String className = fullyQualifiedName.substring(lastDot + 1);

			convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<" + className + ">", "<" + className + " xmlns=\"\">");
		}

		return convertedToXML;
	}
}
