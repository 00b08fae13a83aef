/*
 * Handles a product group web service call. doExecute unmarshals the request XML into generated
 * JAXB objects and turns each product group element into a ProductGroup whose activity, tax and
 * turnover groups are stubs holding only a code. It then unmarshals the service header and passes
 * the list and header to the InterfaceBOSWebSrv bean, which returns the response body. The
 * response header is read from that same bean afterwards, so it must follow processProductGroup.
 * Optional request fields are detected through the generated isSet methods, which lets an absent
 * flag be told apart from false. Static helpers marshal ProductGroup lists, or an empty result,
 * into response XML.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.DescriptionObject;
import obvatia.bl.Main;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.delivery.InterfaceBOSWebSrv;
import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.productgrouprequest.ProductGroupType;
import obvatia.webservice.generated.xmlbindings.productgroupresponse.ObjectFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

public class ProcessProductGroup extends WebServiceProcess {

    /**
     * Assigned from the bean lookup at the start of each doExecute and used twice there: first to
     * process the groups, then to fetch the response header.
     */
    InterfaceBOSWebSrv interfaceBOS;
    
    /**
     * Only null and the empty string count as missing; a value of a single space counts as present
     * and would become a code.
     */
    protected boolean isNotNull(String obj) {
        if( ((obj != null) && !("".equals(obj))) ) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns null for a null payload and an empty list for a payload of any other type; otherwise
     * yields one ProductGroup per request element, in request order.
     */
    protected ArrayList mapWebSrvObjectToPersistentObject(Session session, Object webSrvObject) {
        if(webSrvObject == null) {
            return null;
        }
        ArrayList pgList = new ArrayList();
        if(webSrvObject instanceof obvatia.webservice.generated.xmlbindings.productgrouprequest.ProductGroupRequest) {
            obvatia.webservice.generated.xmlbindings.productgrouprequest.ProductGroupRequest pgWebSrv = (obvatia.webservice.generated.xmlbindings.productgrouprequest.ProductGroupRequest)webSrvObject;
            List pgTypeListWS = pgWebSrv.getProductGroup();
            for(Iterator iterator = pgTypeListWS.iterator(); iterator.hasNext();) {
                obvatia.webservice.generated.xmlbindings.productgrouprequest.ProductGroupType pgTypeWS = (obvatia.webservice.generated.xmlbindings.productgrouprequest.ProductGroupType)iterator.next();
                ProductGroup pg = new ProductGroup();
                pg.setCode(pgTypeWS.getCode());
                // Active is copied only when the element sets it, and the def flag records this so
                // later processing can tell "not sent" from "sent as false".
                pg.setDefActive(isDefField(pgTypeWS, "Active"));
                if(pg.isDefActive()) {
                    pg.setActive(pgTypeWS.isActive());
                }
                // Each reference object is a new instance carrying only the code from the request;
                // an empty or absent code leaves the reference null on the group.
                if(isNotNull(pgTypeWS.getActivityCode())) {
                    Activity activity = new Activity();
                    activity.setCode(pgTypeWS.getActivityCode());
                    pg.setActivity(activity);
                }
                if(isNotNull(pgTypeWS.getTaxGroupCode())) {
                    TaxGroup taxGroup = new TaxGroup();
                    taxGroup.setCode(pgTypeWS.getTaxGroupCode());
                    pg.setTaxGroup(taxGroup);
                }
                if(isNotNull(pgTypeWS.getRentTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getRentTurnoverGroupCode());
                    pg.setRentTurnoverGroup(turnGroup);
                }
                if(isNotNull(pgTypeWS.getWashTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getWashTurnoverGroupCode());
                    pg.setWashTurnoverGroup(turnGroup);
                }
                if(isNotNull(pgTypeWS.getReplacementTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getReplacementTurnoverGroupCode());
                    pg.setReplacementTurnoverGroup(turnGroup);
                }
                if(isNotNull(pgTypeWS.getSalesTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getSalesTurnoverGroupCode());
                    pg.setSalesTurnoverGroup(turnGroup);
                }
                if(isNotNull(pgTypeWS.getLossTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getLossTurnoverGroupCode());
                    pg.setLossTurnoverGroup(turnGroup);
                }
                // Advance falls back to the rent code when its own code is missing. Example:
                // advance "" and rent "R1" gives an advance group with code "R1"; if both are
                // empty, the advance group stays null.
                if(isNotNull(pgTypeWS.getAdvanceTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getAdvanceTurnoverGroupCode());
                    pg.setAdvanceTurnoverGroup(turnGroup);
                } else if(isNotNull(pgTypeWS.getRentTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getRentTurnoverGroupCode());
                    pg.setAdvanceTurnoverGroup(turnGroup);
                }
                // Corrections uses the same fallback to the rent code as advance.
                if(isNotNull(pgTypeWS.getCorrectionsTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getCorrectionsTurnoverGroupCode());
                    pg.setCorrectionsTurnoverGroup(turnGroup);
                } else if(isNotNull(pgTypeWS.getRentTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getRentTurnoverGroupCode());
                    pg.setCorrectionsTurnoverGroup(turnGroup);
                }
                // Wash COG falls back to the wash turnover code rather than the rent code.
                if(isNotNull(pgTypeWS.getWashCOGTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getWashCOGTurnoverGroupCode());
                    pg.setWashCOGTurnoverGroup(turnGroup);
                } else if(isNotNull(pgTypeWS.getWashTurnoverGroupCode())) {
                    TurnoverGroup turnGroup = new TurnoverGroup();
                    turnGroup.setCode(pgTypeWS.getWashTurnoverGroupCode());
                    pg.setWashCOGTurnoverGroup(turnGroup);
                }
                // The field name strings must match the generated isSet method names character for
                // character, so the lower-case "d" in "ExcludeCorrOverdeliveries" is required even
                // though the ProductGroup setters spell it differently.
                pg.setDefExcludeCorrShortages(isDefField(pgTypeWS, "ExcludeCorrShortages"));
                pg.setDefExcludeCorrOverDeliveries(isDefField(pgTypeWS, "ExcludeCorrOverdeliveries"));
                pg.setDefLegacyCode(isDefField(pgTypeWS, "LegacyCode"));
                
                // An unset exclusion flag becomes false here, while the def flags set above still
                // mark it as not sent.
                pg.setCorrectionOverDeliveries(isDefField(pgTypeWS, "ExcludeCorrOverdeliveries") ? pgTypeWS.isExcludeCorrOverdeliveries() : false);
                pg.setCorrectionShortages(isDefField(pgTypeWS, "ExcludeCorrShortages") ? pgTypeWS.isExcludeCorrShortages() : false);
                
                // Copied without a presence check, so a missing legacy code is passed through as
                // whatever the binding returns.
                pg.setLegacyProductGroupCode(pgTypeWS.getLegacyCode());
                // A sent description becomes the group's only description, in the session's
                // current language. When no description is sent, setAllDescriptions is not called
                // at all.
                if(pgTypeWS.getDescription() != null) {
                    DescriptionObject dob = new DescriptionObject('I', session.getCurrentLanguage(), pgTypeWS.getDescription());
                    ArrayList descr = new ArrayList();
                    descr.add(dob);
                    pg.setAllDescriptions(descr);
                }
                pgList.add(pg);
            }
        }
        return pgList;

    }
    
    /**
     * Answers the payload's own isSet method of the field, so whether this element of the request
     * holds the field. Reflection errors are only logged and count as "not defined".
     */
    private boolean isDefField(ProductGroupType pgTypeWS, String fieldName) {
        try {
            // getDeclaredMethods lists only methods declared on the runtime class itself, and the
            // Java reflection API returns them in no fixed order. A field name that is a prefix of
            // another field's name could therefore match either isSet method, so callers should
            // pass names that make the match unambiguous.
            Method method[] = pgTypeWS.getClass().getDeclaredMethods();
            for(Method m : method) {
                String name = m.getName();
                // A match needs "isSet" plus the field name to appear in a method name. The match is
                // case-sensitive, so the spelling passed by callers must follow the generated method
                // names exactly.
                if(name.indexOf("isSet" + fieldName) >= 0 ) {
                    // The isSet method is invoked with no arguments, and its result is cast to
                    // Boolean.
                    return ((Boolean) m.invoke(pgTypeWS)).booleanValue();
                }
            }
            return false;
        } catch(Exception ex) {
            // After logging, control falls through to the final return, so any reflection failure
            // reads as "field not defined".
            ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
        }
        return false;
    }
    
    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
        
        WebServiceResponse webServiceResponse = new WebServiceResponse();
        // The bean is fetched on every call rather than once, so the field always holds the
        // current instance when the rest of this method runs.
        interfaceBOS = Main.getBean(InterfaceBOSWebSrv.class);

        //Product Group Request
        String jaxbContext = obvatia.webservice.generated.xmlbindings.productgrouprequest.ProductGroupRequest.class.getPackage().getName();
        // The JAXB context path is the generated package name; the raw request body is expected to
        // be a String of XML.
        obvatia.webservice.generated.xmlbindings.productgrouprequest.ProductGroupRequest pgRequest = (obvatia.webservice.generated.xmlbindings.productgrouprequest.ProductGroupRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
        // Mapping runs before the header is parsed, so a malformed header only fails after the
        // product groups have been converted.
        ArrayList pgList = mapWebSrvObjectToPersistentObject(session, pgRequest);
        
        //Header Request
        jaxbContext = obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader.class.getPackage().getName();
        obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader msgHeader = (obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
        // The header's function is copied onto the request object, so code holding the request can
        // see which function was asked for.
        webServiceRequest.setFunction(msgHeader.getFunction());

        // processProductGroup receives both the mapped groups and the whole header; its return
        // value becomes the response body as is.
        webServiceResponse.setWebServiceResponse(interfaceBOS.processProductGroup(session, pgList, msgHeader));
        
        //Header Response
        jaxbContext = obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse.class.getPackage().getName();
        // getABSServerResponse is read after processProductGroup, so the marshalled header
        // reflects the outcome of that call.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
        
        return webServiceResponse;
    }

    
    /**
     * Every group's ID goes into the ID list, but only groups whose code is not the empty string
     * also get a full element. Example: three groups with codes "A", "" and "C" give three IDs and
     * two elements. A null code is not equal to "", so such a group is still included.
     */
    public static String convertProductGroupToXML(Session session, ArrayList productGroupList) throws JAXBException, IOException {
        String jaxbContext = obvatia.webservice.generated.xmlbindings.productgroupresponse.ProductGroupResponse.class.getPackage().getName();
        ObjectFactory objFactory = new ObjectFactory();
        obvatia.webservice.generated.xmlbindings.productgroupresponse.ProductGroupResponse pgResponse =  objFactory.createProductGroupResponse();
        
        //List of ProductGroupResponseType
        for(Iterator itList = productGroupList.iterator(); itList.hasNext(); ) {
            obvatia.bl.product.ProductGroup productGroup = (obvatia.bl.product.ProductGroup)itList.next();

            pgResponse.getProductGroupID().add(Long.valueOf(productGroup.getID()));
            if(!("".equals(productGroup.getCode()))) {
                obvatia.webservice.generated.xmlbindings.productgroupresponse.ProductGroupType pgType = objFactory.createProductGroupType();
                // Active is written for every included group, with no counterpart to the request's
                // def flag.
                pgType.setActive(productGroup.isActive());
                pgType.setCode(productGroup.getCode());
                // The description is looked up in the session's current language; when the group
                // has none in that language, the element's description is left unset.
                if(null != productGroup.getDescription(session.getCurrentLanguage())) {
                    pgType.setDescription(productGroup.getDescription(session.getCurrentLanguage()).getDescription());
                }
                // Missing references are written as empty strings, never as absent elements, so a
                // reader cannot tell "no group" from "group with empty code".
                pgType.setTaxGroupCode(productGroup.getTaxGroup() == null?"": productGroup.getTaxGroup().getCode());
                pgType.setActivityCode(productGroup.getActivity() == null?"":productGroup.getActivity().getCode());
                pgType.setTaxGroupCode( productGroup.getTaxGroup() == null?"":productGroup.getTaxGroup().getCode());
                pgType.setRentTurnoverGroupCode(productGroup.getRentTurnoverGroup() == null?"":productGroup.getRentTurnoverGroup().getCode());
                pgType.setWashTurnoverGroupCode(productGroup.getWashTurnoverGroup() == null?"":productGroup.getWashTurnoverGroup().getCode());
                pgType.setReplacementTurnoverGroupCode(productGroup.getReplacementTurnoverGroup() == null?"":productGroup.getReplacementTurnoverGroup().getCode());
                pgType.setSalesTurnoverGroupCode(productGroup.getSalesTurnoverGroup() == null?"":productGroup.getSalesTurnoverGroup().getCode());
                pgType.setLossTurnoverGroupCode(productGroup.getLossTurnoverGroup() == null?"":productGroup.getLossTurnoverGroup().getCode());
                pgType.setAdvanceTurnoverGroupCode(productGroup.getAdvanceTurnoverGroup() == null?"":productGroup.getAdvanceTurnoverGroup().getCode());
                pgType.setCorrectionsTurnoverGroupCode(productGroup.getCorrectionsTurnoverGroup() == null?"":productGroup.getCorrectionsTurnoverGroup().getCode());
                pgType.setWashCOGTurnoverGroupCode(productGroup.getWashCOGTurnoverGroup() == null?"":productGroup.getWashCOGTurnoverGroup().getCode());
                // The group's correction flags are written back under the "Exclude" element names,
                // mirroring the mapping on the request side.
                pgType.setExcludeCorrShortages(productGroup.isCorrectionShortages());
                pgType.setExcludeCorrOverdeliveries(productGroup.isCorrectionOverDeliveries());
                // The legacy code is written as stored, including when it is null.
                pgType.setLegacyCode(productGroup.getLegacyProductGroupCode());
                //Response List to return in Messages
                pgResponse.getProductGroup().add(pgType);
            }
        }
        return convertObjectToXML(jaxbContext, pgResponse);
    }
    
    /**
     * Marshals a response with no IDs and no product groups, for callers that have no result list
     * to report.
     */
    public static String convertNULLToXML() throws JAXBException, IOException {
        String jaxbContext = obvatia.webservice.generated.xmlbindings.productgroupresponse.ProductGroupResponse.class.getPackage().getName();
        ObjectFactory objFactory = new ObjectFactory();
        obvatia.webservice.generated.xmlbindings.productgroupresponse.ProductGroupResponse pgResponse =  objFactory.createProductGroupResponse();
        return convertObjectToXML(jaxbContext, pgResponse);
    }
}
