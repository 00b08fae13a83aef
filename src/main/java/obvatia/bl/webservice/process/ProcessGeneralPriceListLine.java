/*
 * Handles a general price list line web service call and builds the XML bodies that answer it.
 * doExecute unmarshals the request body and header with JAXB, copies the header's function onto
 * the request, passes both to the business bean from Main.getBean, and then marshals that same
 * bean's service response as the reply header. convertToXML turns a list of either line IDs or
 * price objects into GeneralPriceListLineResponse entries, and convertNULLToXML produces a
 * response with no entries. The interfaceBOS field is assigned at the start of every doExecute and
 * read again at its end, so processing must come before the header response is fetched.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.GeneralEmblemPrice;
import obvatia.bl.customer.GeneralInsurancePrice;
import obvatia.bl.customer.GeneralRentPrice;
import obvatia.bl.customer.GeneralRepairPrice;
import obvatia.bl.customer.GeneralReplacementPrice;
import obvatia.bl.customer.GeneralSalesPrice;
import obvatia.bl.customer.GeneralWashPrice;
import obvatia.bl.customer.GeneralWeightPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.InterfaceBOSGeneralPriceListLine;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest.GeneralPriceListLineRequest;
import obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest.GeneralPriceListLineType;
import obvatia.webservice.generated.xmlbindings.generalpricelistlineresponse.GeneralPriceListLineIDType;
import obvatia.webservice.generated.xmlbindings.generalpricelistlineresponse.GeneralPriceListLineResponse;
import obvatia.webservice.generated.xmlbindings.generalpricelistlineresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessGeneralPriceListLine extends WebServiceProcess{

	/**
	 * Replaced on each doExecute call; the header response at the end of that call is read from
	 * this same instance.
	 */
	InterfaceBOSGeneralPriceListLine interfaceBOS;

	/**
	 * True only for text that is neither null nor empty; whitespace such as " " still counts as
	 * present.
	 */
	protected boolean isNotNull(String text){
		if(text!=null && !"".equals(text))
			return true;
		return false;
	}


	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {

		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOS =Main.getBean(InterfaceBOSGeneralPriceListLine.class);
		// Each JAXB context is named by the package of the generated class being read or written,
		// so the context string is switched before every conversion.
		String jaxbContext = GeneralPriceListLineRequest.class.getPackage().getName();
		GeneralPriceListLineRequest gplRequest =(GeneralPriceListLineRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader =(ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// The function is copied onto the request before processing, so it is already set even if
		// processGeneralPriceListLine throws.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOS.processGeneralPriceListLine(gplRequest, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// Fetched only after processing, from the bean that handled this request.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
		return webServiceResponse;
	}

	/**
	 * Unlike convertToXML with an empty list, which adds one placeholder entry with ID -1, this
	 * yields a response with no line entries at all.
	 */
	public static String convertNULLToXML() throws JAXBException,IOException {
		
		
		
		String jaxbContext = GeneralPriceListLineResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();

		GeneralPriceListLineResponse gplResponse =  objFactory.createGeneralPriceListLineResponse();

		return convertObjectToXML(jaxbContext, gplResponse);
	}

	/**
	 * With isRetrieve false each element must be a Long line ID; with true each must be a
	 * GenericPrice whose general price list type picks the subclass to cast to. Every element
	 * becomes one ID entry in iteration order.
	 */
	public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException,IOException {
		String jaxbContext = GeneralPriceListLineResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		// The line type is built with the request binding's factory, and the generic types factory
		// is passed along to create the start date timestamps.
		obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest.ObjectFactory objFactoryReq = new obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest.ObjectFactory();
		obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();

		GeneralPriceListLineResponse generalPriceListLineResponse = objFactory.createGeneralPriceListLineResponse();

		if(responseArray!=null && !responseArray.isEmpty()){

			Iterator itList = responseArray.iterator();
			while (itList.hasNext()) {

				GeneralPriceListLineIDType generalPriceListLineIdType = objFactory.createGeneralPriceListLineIDType();
				// Stays -1 when nothing assigns it: for example, a retrieved price with list type
				// 8 hits the default branch and yields an entry with ID -1 and an empty line type.
				long generalPriceListLineID = -1;
				GeneralPriceListLineType generalPriceListLineType = null;
				if(!isRetrieve){
					// An element that is not a Long throws ClassCastException here and aborts the
					// whole conversion.
					generalPriceListLineID = ((Long)itList.next()).longValue();
				}else{

					GenericPrice gp = (GenericPrice)itList.next();
					generalPriceListLineType = objFactoryReq.createGeneralPriceListLineType();

					// price types: 1 wash, 2 rent, 3 replacement, 4 sales, 5 weight, 6 repair, 7 emblem, 9 insurance
					switch (gp.getGeneralPriceList().getPriceType()) {
					// Wash lines carry product, size, finishing method and a separate wash price
					// type of their own.
					case 1:
						GeneralWashPrice gwp = (GeneralWashPrice)gp;
						generalPriceListLineID = gwp.getID();
						generalPriceListLineType.setPriceListCode(gwp.getGeneralPriceList().getCode());
						generalPriceListLineType.setPriceType(BigInteger.valueOf(gwp.getGeneralPriceList().getPriceType()));
						generalPriceListLineType.setProductCode(gwp.getProduct().getCode());
						generalPriceListLineType.setSizeDefinitionCode(gwp.getSizeDefinition().getCode());
						generalPriceListLineType.setFinishingMethodCode(gwp.getFinishingMethod().getCode());
						// This is the line's own price type, distinct from the price list's type
						// set above.
						generalPriceListLineType.setWashPriceType(BigInteger.valueOf(gwp.getPriceType()));
						generalPriceListLineType.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,gwp.getStartDate()));
						// The double price is narrowed to float, so digits beyond float precision
						// are lost, e.g. 12.345678901 comes out near 12.345679.
						generalPriceListLineType.setPrice(((Double)gwp.getPrice()).floatValue());
						break;
					case 2:
						GeneralRentPrice grp = (GeneralRentPrice)gp;
						generalPriceListLineID = grp.getID();
						generalPriceListLineType.setPriceListCode(grp.getGeneralPriceList().getCode());
						generalPriceListLineType.setPriceType(BigInteger.valueOf(grp.getGeneralPriceList().getPriceType()));
						generalPriceListLineType.setProductCode(grp.getProduct().getCode());
						generalPriceListLineType.setSizeDefinitionCode(grp.getSizeDefinition().getCode());
						generalPriceListLineType.setFinishingMethodCode(grp.getFinishingMethod().getCode());
						generalPriceListLineType.setTypeOfRent(BigInteger.valueOf(grp.getTypeOfRent()));
						// Rent types 2 and 4 add changes per week, type 8 adds the invoice
						// frequency, and any other rent type adds neither.
						if(grp.getTypeOfRent() ==2 
								|| grp.getTypeOfRent() ==4){
							generalPriceListLineType.setChangesPerWeek(BigInteger.valueOf(grp.getChangesPerWeek()));
						}
						else if(grp.getTypeOfRent() ==8)
							generalPriceListLineType.setFrequency(BigInteger.valueOf(grp.getInvoiceFrequencyNumber()));
						generalPriceListLineType.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,grp.getStartDate()));
						generalPriceListLineType.setPrice(((Double)grp.getPrice()).floatValue());
						break;
					// Replacement lines have no finishing method, only product and size.
					case 3:		

						GeneralReplacementPrice greplp = (GeneralReplacementPrice)gp;
						generalPriceListLineID = greplp.getID();
						generalPriceListLineType.setPriceListCode(greplp.getGeneralPriceList().getCode());
						generalPriceListLineType.setPriceType(BigInteger.valueOf(greplp.getGeneralPriceList().getPriceType()));
						generalPriceListLineType.setProductCode(greplp.getProduct().getCode());
						generalPriceListLineType.setSizeDefinitionCode(greplp.getSizeDefinition().getCode());
						generalPriceListLineType.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,greplp.getStartDate()));
						generalPriceListLineType.setPrice(((Double)greplp.getPrice()).floatValue());

						break;
					case 4:

						GeneralSalesPrice gsp = (GeneralSalesPrice)gp;
						generalPriceListLineID = gsp.getID();
						generalPriceListLineType.setPriceListCode(gsp.getGeneralPriceList().getCode());
						generalPriceListLineType.setPriceType(BigInteger.valueOf(gsp.getGeneralPriceList().getPriceType()));
						generalPriceListLineType.setProductCode(gsp.getProduct().getCode());
						generalPriceListLineType.setSizeDefinitionCode(gsp.getSizeDefinition().getCode());
						generalPriceListLineType.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,gsp.getStartDate()));
						generalPriceListLineType.setPrice(((Double)gsp.getPrice()).floatValue());

						break;
					// Weight lines are keyed by weighing category and the soil flag instead of
					// product and size.
					case 5:

						GeneralWeightPrice gweightp =(GeneralWeightPrice)gp;
						generalPriceListLineID = gweightp.getID();
						generalPriceListLineType.setPriceListCode(gweightp.getGeneralPriceList().getCode());
						generalPriceListLineType.setPriceType(BigInteger.valueOf(gweightp.getGeneralPriceList().getPriceType()));
						generalPriceListLineType.setWeighingCategoryCode(gweightp.getWeighingCategory().getCode());
						generalPriceListLineType.setSoil(gweightp.isSoil());
						generalPriceListLineType.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,gweightp.getStartDate()));
						generalPriceListLineType.setPrice(((Double)gweightp.getPrice()).floatValue());

						break;
					// Repair lines are keyed by repair type and carry a per-minute price next to
					// the price.
					case 6:

						GeneralRepairPrice grepairp =(GeneralRepairPrice)gp;
						generalPriceListLineID = grepairp.getID();
						generalPriceListLineType.setPriceListCode(grepairp.getGeneralPriceList().getCode());
						generalPriceListLineType.setPriceType(BigInteger.valueOf(grepairp.getGeneralPriceList().getPriceType()));
						generalPriceListLineType.setRepairTypeCode(grepairp.getRepairType().getCode());
						generalPriceListLineType.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,grepairp.getStartDate()));
						generalPriceListLineType.setPricePerMinute(((Double)grepairp.getPricePerMinute()).floatValue());
						generalPriceListLineType.setPrice(((Double)grepairp.getPrice()).floatValue());

						break;
					case 7:

						GeneralEmblemPrice gep =(GeneralEmblemPrice)gp;
						generalPriceListLineID = gep.getID();
						generalPriceListLineType.setPriceListCode(gep.getGeneralPriceList().getCode());
						generalPriceListLineType.setPriceType(BigInteger.valueOf(gep.getGeneralPriceList().getPriceType()));
						generalPriceListLineType.setProductCode(gep.getProduct().getCode());
						generalPriceListLineType.setSizeDefinitionCode(gep.getSizeDefinition().getCode());
						generalPriceListLineType.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,gep.getStartDate()));
						generalPriceListLineType.setPrice(((Double)gep.getPrice()).floatValue());

						break;

					// Insurance lines match wash lines except that they have no wash price type.
					case 9:
						GeneralInsurancePrice gip = (GeneralInsurancePrice)gp;
						generalPriceListLineID = gip.getID();
						generalPriceListLineType.setPriceListCode(gip.getGeneralPriceList().getCode());
						generalPriceListLineType.setPriceType(BigInteger.valueOf(gip.getGeneralPriceList().getPriceType()));
						generalPriceListLineType.setProductCode(gip.getProduct().getCode());
						generalPriceListLineType.setSizeDefinitionCode(gip.getSizeDefinition().getCode());
						generalPriceListLineType.setFinishingMethodCode(gip.getFinishingMethod().getCode());
						generalPriceListLineType.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,gip.getStartDate()));
						generalPriceListLineType.setPrice(((Double)gip.getPrice()).floatValue());
						break;
					// Unlisted types leave the new line type empty and the ID at -1.
					default:
						break;

					}

				}
				generalPriceListLineIdType.setGeneralPriceListLineID(generalPriceListLineID);
				// For ID-only lists this is null, so only the ID is written for that entry.
				generalPriceListLineIdType.setGeneralPriceListLine(generalPriceListLineType);
				generalPriceListLineResponse.getGeneralPriceListLineID().add(generalPriceListLineIdType);
			}
		}else{
			// A null or empty list still gets a single placeholder entry with ID -1 and no line.
			GeneralPriceListLineIDType generalPriceListLineIdType = objFactory.createGeneralPriceListLineIDType();
			generalPriceListLineIdType.setGeneralPriceListLineID(-1L);
			generalPriceListLineIdType.setGeneralPriceListLine(null);
			generalPriceListLineResponse.getGeneralPriceListLineID().add(generalPriceListLineIdType);
		}

		return convertObjectToXML(jaxbContext, generalPriceListLineResponse);
	}
}
