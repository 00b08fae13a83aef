/*
 * Handles delivery-point web-service calls. doExecute fetches the distribution bean, turns its
 * reissue flag off, and parses the request body and header. It then copies the header function
 * onto the request and passes the request and header to processDeliveryPoint. Afterwards it
 * marshals the bean's server response as the response header. convertToXML builds response XML
 * from a list holding either bare IDs or full DeliveryPoint objects, selected by isRetrieve. In
 * retrieve mode each ID carries a DeliveryPointType, built from the request bindings, with the
 * point's address, business hours and break times.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DeliveryPointOpeningHour;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSDepartmentDeliveryDistribution;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.AddressType;
import obvatia.webservice.generated.xmlbindings.deliverypointrequest.BusinessHoursType;
import obvatia.webservice.generated.xmlbindings.deliverypointrequest.DeliveryPointRequest;
import obvatia.webservice.generated.xmlbindings.deliverypointrequest.DeliveryPointType;
import obvatia.webservice.generated.xmlbindings.deliverypointresponse.DeliveryPointIDType;
import obvatia.webservice.generated.xmlbindings.deliverypointresponse.DeliveryPointResponse;
import obvatia.webservice.generated.xmlbindings.deliverypointresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessDeliveryPoint extends WebServiceProcess {

	InterfaceBOSDepartmentDeliveryDistribution interfaceBOSDepartmentDeliveryDistribution;

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSDepartmentDeliveryDistribution = Main.getBean(InterfaceBOSDepartmentDeliveryDistribution.class);
		// The flag is set false on the fetched bean before the request is parsed and processed.
		interfaceBOSDepartmentDeliveryDistribution.setReissue(false);
		String jaxbContext = DeliveryPointRequest.class.getPackage().getName();
		DeliveryPointRequest deliveryPointRequest = (DeliveryPointRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		webServiceResponse.setWebServiceResponse(interfaceBOSDepartmentDeliveryDistribution.processDeliveryPoint(deliveryPointRequest, msgHeader));

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// Read after processDeliveryPoint returns, so the header carries the server response the
		// bean holds at that point.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSDepartmentDeliveryDistribution.getABSServerResponse()));
		return webServiceResponse;
	}

	/**
	 * The element type must match isRetrieve: Long IDs when false, DeliveryPoint objects when
	 * true, otherwise the cast throws ClassCastException. Three object factories are needed
	 * because the response nests types from the response, request and generic-type bindings.
	 */
	public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException {
		String jaxbContext = DeliveryPointResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		obvatia.webservice.generated.xmlbindings.deliverypointrequest.ObjectFactory objFactoryReq = new obvatia.webservice.generated.xmlbindings.deliverypointrequest.ObjectFactory();
		obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();
		DeliveryPointResponse distResponse = objFactory.createDeliveryPointResponse();
		DeliveryPointIDType delIdType;
		if (responseArray != null && !responseArray.isEmpty()) {
			Iterator itList = responseArray.iterator();

			while (itList.hasNext()) {
				delIdType = objFactory.createDeliveryPointIDType();
				// The -1 start value is overwritten in both branches below.
				long deliveryPointID = -1;
				DeliveryPoint dp = null;
				DeliveryPointType delType = null;
				// In ID-only mode delType stays null, so the entry carries just the ID.
				if (!isRetrieve) {
					deliveryPointID = (Long) itList.next();
				} else {
					dp = (DeliveryPoint) itList.next();
					deliveryPointID = dp.getID();

					delType = objFactoryReq.createDeliveryPointType();

					delType.setCustomerNumber(dp.getCustomer().getNumber());
					delType.setDeliveryPointCode(dp.getCode());
					delType.setDescription(dp.getDescription());
					delType.setActive(dp.isActive());
					delType.setSortAddress(dp.getSortAddress());
					// An address object is created for every point but attached only when the
					// point has a delivery address. A null zip code is written as an empty string,
					// while the other address fields are copied as they are.
					AddressType adrType = objFactoryTypes.createAddressType();
					if (dp.getDeliveryAddress() != null) {
						adrType.setStreet(dp.getDeliveryAddress().getStreet());
						adrType.setStreet2(dp.getDeliveryAddress().getStreet2());
						adrType.setZipcode(dp.getDeliveryAddress().getZipCode() != null ? dp.getDeliveryAddress().getZipCode() : "");
						adrType.setCity(dp.getDeliveryAddress().getCity());
						adrType.setState(dp.getDeliveryAddress().getState());
						adrType.setCounty(dp.getDeliveryAddress().getCounty());
						delType.setDeliveryAddress(adrType);
					}

					// A null opening-hours list and an empty one both leave the business hours
					// empty.
					if (dp.getOpeningHours() != null) {
						if (dp.getOpeningHours().size() > 0) {
							Iterator openingHours = dp.getOpeningHours().iterator();
							// Counts the entries written. With nine opening hours, only the first
							// seven in iteration order are added and the rest are dropped.
							int size = 0;
							// at most seven entries, one per weekday
							while (openingHours.hasNext() && size < 7) {
								DeliveryPointOpeningHour openingHour = (DeliveryPointOpeningHour) openingHours.next();
								BusinessHoursType businessHourType = objFactoryReq.createBusinessHoursType();
								// The day is written as the ID of the opening hour's day object,
								// converted to a BigInteger.
								businessHourType.setBusinessHoursDay(BigInteger.valueOf(openingHour.getDay().getID()));

								businessHourType.setStartTime(InterfaceBOSBasicWebSrv.convertTimeToTimeType(objFactoryTypes, openingHour.getStartTime()));
								businessHourType.setEndTime(InterfaceBOSBasicWebSrv.convertTimeToTimeType(objFactoryTypes, openingHour.getEndTime()));
								size++;

								delType.getBusinessHours().add(businessHourType);
							}
						}
					}
					// Break times are optional and are set only when the point has them.
					if (dp.getBreakStartTime() != null) {
						delType.setBreakStartTime(InterfaceBOSBasicWebSrv.convertTimeToTimeType(objFactoryTypes, dp.getBreakStartTime()));
					}
					if (dp.getBreakEndTime() != null) {
						delType.setBreakEndTime(InterfaceBOSBasicWebSrv.convertTimeToTimeType(objFactoryTypes, dp.getBreakEndTime()));
					}
				}

				// In retrieve mode the ID comes from the point itself, so the ID and the nested
				// point always describe the same record.
				delIdType.setDeliveryPointID(deliveryPointID);
				delIdType.setDeliveryPoint(delType);
				distResponse.getDeliveryPointID().add(delIdType);
			}
		} else {
			// A null or empty list still produces one entry, with ID -1 and no delivery point, so
			// the response always has at least one entry.
			delIdType = objFactory.createDeliveryPointIDType();
			delIdType.setDeliveryPointID(-1L);
			delIdType.setDeliveryPoint(null);
			distResponse.getDeliveryPointID().add(delIdType);
		}
		return convertObjectToXML(jaxbContext, distResponse);
	}
}
