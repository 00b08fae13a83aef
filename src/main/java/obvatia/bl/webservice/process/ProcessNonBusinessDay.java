/*
 * Serves the non-business-day web service call and converts non-business-day data to and from its
 * XML form. doExecute unmarshals the XML body and the ABSServiceHeader, copies the header's
 * function onto the incoming request, and passes both with the session to the
 * InterfaceBOSNonBusinessDay bean. The bean's result becomes the response body, and its
 * ABSServiceResponse, marshalled to XML, becomes the response header. The static helpers turn
 * NonBusinessDay entities into a marshalled NonBusinessDayResponse and map the integer close
 * status to and from the four text labels. The two mappings are inverses for codes 1 to 4; any
 * other value collapses to 1 or "Closed".
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.NonBusinessDay;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSNonBusinessDay;
import obvatia.util.ABSServerUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.nonbusinessdayrequest.NonBusinessDayRequest;
import obvatia.webservice.generated.xmlbindings.nonbusinessdayresponse.NonBusinessDayResponse;
import obvatia.webservice.generated.xmlbindings.nonbusinessdayresponse.NonBusinessDayType;
import obvatia.webservice.generated.xmlbindings.nonbusinessdayresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

public class ProcessNonBusinessDay extends WebServiceProcess {
    
    /**
     * These labels are the XML text for close codes 1 to 4. transformFromCloseStatus matches
     * incoming strings against them exactly, so changing a label changes which strings it accepts.
     */
    public static final String STATUS_CLOSED = "Closed";
    public static final String STATUS_CLOSED_FOR_DELIVERY = "Closed for Delivery";
    public static final String STATUS_OPEN = "Open";
    public static final String STATUS_CLOSED_INCLUDING_RENT_STOP = "Closed with Rent Stop";

    /**
     * Re-fetched on every doExecute. The same instance must serve doProcess and the later
     * getABSServerResponse call, because the header response is read from it.
     */
    private InterfaceBOSNonBusinessDay interfaceBOSNonBusinessDay;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception
    {
        WebServiceResponse webServiceResponse = new WebServiceResponse();
        interfaceBOSNonBusinessDay = Main.getBean(InterfaceBOSNonBusinessDay.class);

        // Receive request from web page
        String jaxbContext = NonBusinessDayRequest.class.getPackage().getName();
        // The request body must be an XML String; any other type fails this cast with
        // ClassCastException.
        NonBusinessDayRequest request = (NonBusinessDayRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());

        // Receive ABSServiceHeader request from web page
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
                (String) webServiceRequest.getWebServiceHeaderRequest());
        // The function from the parsed header is recorded on the request before processing, so it
        // is set even if doProcess throws.
        webServiceRequest.setFunction(msgHeader.getFunction());
        // This must run before the header response is built below, because getABSServerResponse
        // returns the status left by this call.
        webServiceResponse.setWebServiceResponse(interfaceBOSNonBusinessDay.doProcess(session, request, msgHeader));

        // Receive ABSServiceResponse response from interface
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSNonBusinessDay.getABSServerResponse()));

        return webServiceResponse;
    }

    /**
     * A fresh ObjectFactory builds the response tree, which is then marshalled with the response
     * package's JAXB context. A null or empty list yields XML with an empty non-business-day list.
     */
    public static String convertToXML(ArrayList<NonBusinessDay> nonBusinessDays) throws JAXBException, IOException {

        String jaxbContext = NonBusinessDayResponse.class.getPackage().getName();
        ObjectFactory objFactory = new ObjectFactory();

        NonBusinessDayResponse nonBusinessDaysResponse = convertPersistenObjectToXML(objFactory, nonBusinessDays);
        return convertObjectToXML(jaxbContext, nonBusinessDaysResponse);
    }

    /**
     * A department takes precedence: when one is set, both department and customer numbers come
     * from it, otherwise only the entity's own customer number is set and the department number is
     * left unset. Both branches return the same object, so null or empty input gives an empty
     * list.
     */
    public static NonBusinessDayResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp, ArrayList<NonBusinessDay> nonBusinessDays) {
        NonBusinessDayResponse surveyScoreResponse = objFactoryResp.createNonBusinessDayResponse();

        if (nonBusinessDays != null && !nonBusinessDays.isEmpty()) {
            for (NonBusinessDay nbd : nonBusinessDays) {
                NonBusinessDayType nonBusinessDay = objFactoryResp.createNonBusinessDayType();
                if (nbd.getDepartment() != null) {
                    nonBusinessDay.setDepartmentNumber(nbd.getDepartment().getNumber());
                    nonBusinessDay.setCustomerNumber(nbd.getDepartment().getCustomer().getNumber());
                } else {
                    nonBusinessDay.setCustomerNumber(nbd.getCustomer().getNumber());
                }
                nonBusinessDay.setDate(ABSServerUtils.fromDateToXMLGregorianCalendar(nbd.getNonBusinessDay()));
                // The stored integer code becomes its text label, for example 2 becomes "Closed
                // for Delivery".
                nonBusinessDay.setCloseStatus(transformToCloseStatus(nbd.getCloseStatus()));
                surveyScoreResponse.getNonBusinessDayList().add(nonBusinessDay);
            }

            return surveyScoreResponse;
        } else {
            return surveyScoreResponse;
        }
    }

    /**
     * The switch on a String throws NullPointerException for null. Matching is exact and
     * case-sensitive: "Open" gives 3, but "open" or any unknown text falls to default and gives 1.
     */
    public static int transformFromCloseStatus(String wsStatus) {
        int intStatus;
        switch (wsStatus) {
            case STATUS_CLOSED_FOR_DELIVERY:
                intStatus = 2;
                break;
            case STATUS_OPEN:
                intStatus = 3;
                break;
            case STATUS_CLOSED_INCLUDING_RENT_STOP:
                intStatus = 4;
                break;
            case STATUS_CLOSED:
            default:
                intStatus = 1;
        }
        return intStatus;
    }

    /**
     * For example, 4 gives "Closed with Rent Stop", while 0, 7 or any other value outside 1 to 4
     * gives "Closed".
     */
    public static String transformToCloseStatus(int closeStatus) {
        String strStatus;
        switch (closeStatus) {
            case 2:
                strStatus = STATUS_CLOSED_FOR_DELIVERY;
                break;
            case 3:
                strStatus = STATUS_OPEN;
                break;
            case 4:
                strStatus = STATUS_CLOSED_INCLUDING_RENT_STOP;
                break;
            case 1:
            default:
                strStatus = STATUS_CLOSED;
                break;
        }
        return strStatus;
    }
}
