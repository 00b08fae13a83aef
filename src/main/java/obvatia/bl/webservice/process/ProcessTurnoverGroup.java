/*
 * Handles a turnover-group web-service call. The request body is unmarshalled and each group is
 * mapped into a TurnoverGroup domain object. The header is unmarshalled and its function recorded
 * on the request. The mapped list, the session and the header go to the web-service business bean,
 * whose result becomes the response body and whose server response becomes the XML header. Static
 * helpers turn processed groups back into TurnoverGroupResponse XML, and build a reply holding
 * only the ID -1.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.DescriptionObject;
import obvatia.bl.Main;
import obvatia.bl.billing.SalesJournalGroup;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.delivery.InterfaceBOSWebSrv;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.turnovergrouprequest.TurnoverGroupRequest;
import obvatia.webservice.generated.xmlbindings.turnovergrouprequest.TurnoverGroupType;
import obvatia.webservice.generated.xmlbindings.turnovergroupresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.turnovergroupresponse.TurnoverGroupResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

public class ProcessTurnoverGroup extends WebServiceProcess {
	InterfaceBOSWebSrv interfaceBOS;

	/**
	 * Returns null for null input and an empty list for any object that is not a
	 * TurnoverGroupRequest. Otherwise it returns one TurnoverGroup per requested group, in request
	 * order.
	 */
	protected ArrayList mapWebSrvObjectToPersistentObject(Session session, Object webSrvObject) {
		if (webSrvObject == null) {
			return null;
		}
		
		ArrayList tgList = new ArrayList();
		
		if(webSrvObject instanceof TurnoverGroupRequest){
			TurnoverGroupRequest tgWebSrv = (TurnoverGroupRequest)webSrvObject;
			List tgListWS = tgWebSrv.getTurnoverGroup();
			Iterator iterator = tgListWS.iterator();
			while (iterator.hasNext()) {
				TurnoverGroupType tgTypeWS = (TurnoverGroupType)iterator.next();
				TurnoverGroup tg = new TurnoverGroup();
				
				tg.setCode(tgTypeWS.getCode());
				// defActive records whether the request carried an active element. Active is
				// copied only in that case, so an absent element leaves the domain object's active
				// value untouched.
				tg.setDefActive(isDefActive(tgTypeWS));
				if(tg.isDefActive())
					tg.setActive(tgTypeWS.isActive());
				
				tg.setLegacyCode(tgTypeWS.getLegacyCode());
				
				// Null or empty tax-group and sales-journal-group codes leave those links unset.
				// Otherwise a stub object carrying only the code is attached.
				if(tgTypeWS.getTaxGroupCode() != null 
						&& !"".equals(tgTypeWS.getTaxGroupCode())){
					TaxGroup taxGroup = new TaxGroup();
					taxGroup.setCode(tgTypeWS.getTaxGroupCode());
					tg.setTaxGroup(taxGroup);
				}
				if(tgTypeWS.getSalesJournalGroupCode() != null 
						&& !"".equals(tgTypeWS.getSalesJournalGroupCode())){
					SalesJournalGroup sjg = new SalesJournalGroup();
					sjg.setCode(tgTypeWS.getSalesJournalGroupCode());
					tg.setSalesJournalGroup(sjg);
				}
				if(tgTypeWS.getDescription() != null && !"".equals(tgTypeWS.getDescription())){
					// A non-empty description becomes the group's only description, tagged with
					// the session's current language.
					DescriptionObject dob = new DescriptionObject('I', session.getCurrentLanguage(), tgTypeWS.getDescription());
					ArrayList descr = new ArrayList();
					descr.add(dob);
					tg.setAllDescriptions(descr);
				}
				
				tgList.add(tg);
			}
		}
		
		return tgList;
	}
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse=new WebServiceResponse();
        
		interfaceBOS = Main.getBean(InterfaceBOSWebSrv.class);
        
        //Body
        String jaxbContext=TurnoverGroupRequest.class.getPackage().getName();
        TurnoverGroupRequest tgRequest=(TurnoverGroupRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());
        // Mapping happens before the header is parsed, so a body that is not a
        // TurnoverGroupRequest would reach the bean as an empty list.
        ArrayList tgList = mapWebSrvObjectToPersistentObject(session, tgRequest);
        
        //Header
        jaxbContext=ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader=(ABSServiceHeader)convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
        webServiceRequest.setFunction(msgHeader.getFunction());
        
        // The header's function is passed along with the mapped list, and the bean's server
        // response is read afterwards for the header XML.
        webServiceResponse.setWebServiceResponse(interfaceBOS.processTurnoverGroup(session, tgList, msgHeader));
        
        //Convert to XML
        jaxbContext=ABSServiceResponse.class.getPackage().getName();
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext,
        		interfaceBOS.getABSServerResponse()));
		
		return webServiceResponse;
	}
	
	public static String convertTurnOverGroupToXML(Session session, ArrayList turnoverGroupList) throws JAXBException, IOException {
		String jaxbContext=TurnoverGroupResponse.class.getPackage().getName();
		ObjectFactory objFactory=new ObjectFactory();
		TurnoverGroupResponse tgResponse = objFactory.createTurnoverGroupResponse();
		
		for(Iterator itList = turnoverGroupList.iterator(); itList.hasNext();){
			TurnoverGroup turnoverGroup = (TurnoverGroup)itList.next();
			
			// Every group contributes its ID, but only groups whose code is not the empty string
			// also get a full type entry. A null code still passes this test.
			tgResponse.getTurnoverGroupID().add(turnoverGroup.getID());
			
			if(!"".equals(turnoverGroup.getCode())){
				obvatia.webservice.generated.xmlbindings.turnovergroupresponse.TurnoverGroupType tgType = 
						objFactory.createTurnoverGroupType();
				
				tgType.setActive(turnoverGroup.isActive());
				tgType.setCode(turnoverGroup.getCode());
				if(turnoverGroup.getDescription(session.getCurrentLanguage()) != null)
					tgType.setDescription(
							turnoverGroup.getDescription(session.getCurrentLanguage()).getDescription());
				tgType.setLegacyCode(turnoverGroup.getLegacyCode());
				// Missing sales-journal or tax groups are written as empty codes.
				tgType.setSalesJournalGroupCode((turnoverGroup.getSalesJournalGroup() == null)? "": 
					turnoverGroup.getSalesJournalGroup().getCode());
				tgType.setTaxGroupCode((turnoverGroup.getTaxGroup() == null)? "": turnoverGroup.getTaxGroup().getCode());
				
				tgResponse.getTurnoverGroupType().add(tgType);
			}
		}
		
		return convertObjectToXML(jaxbContext, tgResponse);
	}
	
	/**
	 * Produces a response containing a single turnover group ID of -1 and no group types.
	 */
	public static String convertNULLToXML() throws JAXBException, IOException {
		String jaxbContext=TurnoverGroupResponse.class.getPackage().getName();
		ObjectFactory objFactory=new ObjectFactory();
		TurnoverGroupResponse tgResponse = objFactory.createTurnoverGroupResponse();
		tgResponse.getTurnoverGroupID().add(Long.valueOf(-1L));
		
		return convertObjectToXML(jaxbContext, tgResponse);
	}
	
	/**
	 * True exactly when the request element explicitly carried an active value.
	 */
	private boolean isDefActive(TurnoverGroupType tgType){
		if(tgType.isSetActive())
			return true;
		else
			return false;
	}
}
