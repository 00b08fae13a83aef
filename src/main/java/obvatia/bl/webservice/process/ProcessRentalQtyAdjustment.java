/*
 * Handles the rental quantity adjustment web service call. doExecute unmarshals the request body
 * and the message header and passes both to the adjustment bean. The bean's result becomes the
 * response body, and its server response, read afterwards, becomes the response header.
 * convertToXML is a static helper that builds the response XML from a list of business
 * adjustments, with full adjustment detail or with IDs only, depending on isRetrieve.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.RentalQuantityAdjustment;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSRentalQtyAdjustment;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;
import obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest.RentalQtyAdjustmentRequest;
import obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest.RentalQtyAdjustmentType;
import obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentresponse.RentalQtyAdjustmentIDType;
import obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentresponse.RentalQtyAdjustmentResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessRentalQtyAdjustment extends WebServiceProcess {

	
	
	/**
	 * Set in doExecute before use; the header step reads it after the business call.
	 */
	InterfaceBOSRentalQtyAdjustment interfaceBOSRentalQtyAdjustment;
	
	public ProcessRentalQtyAdjustment() {
		
	}
	
	@Override
	public WebServiceResponse doExecute(Session session ,ProxyCallbackProgressListener proxyPL,WebServiceRequest webServiceRequest)
			throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		

		interfaceBOSRentalQtyAdjustment = Main.getBean(InterfaceBOSRentalQtyAdjustment.class);

		String jaxbContext = RentalQtyAdjustmentRequest.class.getPackage().getName();
		RentalQtyAdjustmentRequest rqaRequest = (RentalQtyAdjustmentRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		//process request
		webServiceResponse.setWebServiceResponse(interfaceBOSRentalQtyAdjustment.processRentalQtyAdjustment(rqaRequest, msgHeader));
	
		//create response
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		
		webServiceResponse.setWebServiceHeaderResponse(
				convertObjectToXML(jaxbContext, interfaceBOSRentalQtyAdjustment.getABSServerResponse()));
		
		return(webServiceResponse);
	}

	/**
	 * Each list element must be a RentalQuantityAdjustment or the cast throws ClassCastException;
	 * a list of two with isRetrieve false gives two entries that hold only their IDs.
	 */
	public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException {

		String jaxbContext = RentalQtyAdjustmentResponse.class.getPackage().getName();
		String convertedToXML = "";
		
		ObjectFactory objFactory = new ObjectFactory();
		
		// This factory overrides createUniquePLPDPType to build the type directly with its
		// constructor instead of through the generated method.
		obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory plpdpObjFactory =
				new obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory() {
			@Override
			public UniquePLPDPType createUniquePLPDPType() {
				return(new UniquePLPDPType());
			}
		};

		obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest.ObjectFactory rqaObjFactory =
				new obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest.ObjectFactory();

		// Used only to convert the adjustment date into the generated date-time type.
		obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes =
				new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();

		RentalQtyAdjustmentResponse rqaResponse = objFactory.createRentalQtyAdjustmentResponse();

		RentalQuantityAdjustment rqa;
		RentalQtyAdjustmentIDType rqaIDType;
		
		if(responseArray!=null && !responseArray.isEmpty()) {
			Iterator itList=responseArray.iterator();
			while(itList.hasNext()) {
				rqa=(RentalQuantityAdjustment)(itList.next());
				rqaIDType=objFactory.createRentalQtyAdjustmentIDType();
				
				// In retrieve mode the adjustment is rebuilt in its request form, including the
				// unique key of its product list per distribution point.
				if(isRetrieve) {
					RentalQtyAdjustmentType rqaType=rqaObjFactory.createRentalQtyAdjustmentType();
					
					UniquePLPDPType uniqPldpType=plpdpObjFactory.createUniquePLPDPType();
					rqaType.setProductListPerDistributionPoint(uniqPldpType);

					// The reason code, the product list per distribution point and its
					// distribution point, department, customer, product, size definition and
					// finishing method must all be non-null, since each is dereferenced without a
					// check.
					rqaType.setReasonCode(rqa.getReasonCode().getCode());
					rqaType.setAdjustmentDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, rqa.getAdjustmentDate()));
					rqaType.setRemark(rqa.getRemark());
					rqaType.setQuantity(BigInteger.valueOf(rqa.getQuantity()));
					
					uniqPldpType.setCustomerNumber(rqa.getProductListPerDistributionPoint().getDistributionPoint().getDepartment().getCustomer().getNumber());
					uniqPldpType.setDepartmentNumber(BigInteger.valueOf(rqa.getProductListPerDistributionPoint().getDistributionPoint().getDepartment().getNumber()));
					uniqPldpType.setDistributionPointNumber(rqa.getProductListPerDistributionPoint().getDistributionPoint().getDistributionPointNumber());
					
					uniqPldpType.setProductCode(rqa.getProductListPerDistributionPoint().getProduct().getCode());

					uniqPldpType.setSizeDefinitionCode(rqa.getProductListPerDistributionPoint().getSizeDefinition().getCode());
					uniqPldpType.setFinishingMethodCode(rqa.getProductListPerDistributionPoint().getFinishingMethod().getCode());

					rqaIDType.setRentalQtyAdjustment(rqaType);
					
					// The circ inventory element carries the adjustment's system user ID.
					rqaIDType.setCircInventory(rqa.getSystemUserID());
				} else {
					rqaIDType.setRentalQtyAdjustmentID(-1L);
					rqaIDType.setRentalQtyAdjustment(null);
				}
				
				// Runs after both branches, so every entry ends with the adjustment's own ID.
				rqaIDType.setRentalQtyAdjustmentID(rqa.getID());
	
				rqaResponse.getRentalQtyAdjustmentID().add(rqaIDType);
			}
		} else {
			// A null or empty list still yields exactly one entry, with ID -1 and no adjustment,
			// so the response always holds at least one entry.
			rqaIDType=objFactory.createRentalQtyAdjustmentIDType();
			rqaIDType.setRentalQtyAdjustmentID(-1L);
			rqaIDType.setRentalQtyAdjustment(null);
			rqaResponse.getRentalQtyAdjustmentID().add(rqaIDType);			
		}
		
		convertedToXML = convertObjectToXML(jaxbContext, rqaResponse);

		return(convertedToXML);
	}
	
}
