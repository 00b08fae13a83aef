/*
 * Handles a product web-service call and builds product response XML. doExecute parses the request
 * body and the header with JAXB. It then has the InterfaceBOSProduct bean from Main map the body
 * into size-definition, finishing-method and product lists, hands all three lists plus the header
 * to processProduct, and finally serializes the bean's server response as the response header. The
 * static helpers go the other way: they turn domain SizeDefinition, FinishingMethod and Product
 * lists into one ProductResponse document. Each object's ID is always listed, but a full entry is
 * added only when its code is not the empty string.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.PackContents;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductFinishingMethod;
import obvatia.bl.product.ProductModificationGroup;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSProduct;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.productrequest.ProductRequest;
import obvatia.webservice.generated.xmlbindings.productresponse.FinishingMethodType;
import obvatia.webservice.generated.xmlbindings.productresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.productresponse.ProductResponse;
import obvatia.webservice.generated.xmlbindings.productresponse.ProductType;
import obvatia.webservice.generated.xmlbindings.productresponse.SizeDefinitionType;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessProduct extends WebServiceProcess {
		
	/**
	 * Assigned at the start of every doExecute call and read again at its end, so it only holds a
	 * bean once doExecute has run.
	 */
	InterfaceBOSProduct interfaceBOSProduct;
	
	/**
	 * "Update" means update whatever the id is, while "CreateOrUpdate" becomes an update only for
	 * a positive id; for example CreateOrUpdate with id 5 gives true and with id 0 gives false.
	 */
	private boolean isUpdateMode(ABSServiceHeader abssrv, long id) {
		return ((abssrv.getTransactionType().equals("Update")) || ((abssrv.getTransactionType().equals("CreateOrUpdate") && id >0)));
	}

	/**
	 * Mirrors isUpdateMode for "CreateOrUpdate", so id 0 or below means add, while "New" always
	 * means add. Any other transaction type makes both this method and isUpdateMode false.
	 */
	private boolean isAddMode(ABSServiceHeader abssrv, long id) {
		return ((abssrv.getTransactionType().equals("New")) || ((abssrv.getTransactionType().equals("CreateOrUpdate") && id <=0)));
	}
	
	/**
	 * Null or empty text is read as 0.0. Any other text goes to Double.parseDouble, which throws
	 * NumberFormatException for non-numeric input such as "abc".
	 */
	private double getDoubleValueNode(String node) {
		String str = node;
		if (str == null || "".equals(str)) {
			str = "0";
		}
		return Double.parseDouble(str);
	}
	
	/**
	 * Steps run in a fixed order: parse the body, map sizes and finishing methods, parse the
	 * header, map products, process them, then serialize the server response.
	 */
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		
        WebServiceResponse webServiceResponse = new WebServiceResponse();
		
        // The bean is looked up again on every call rather than cached between calls.
        interfaceBOSProduct = Main.getBean(InterfaceBOSProduct.class);
        String jaxbContext = ProductRequest.class.getPackage().getName();
        // The JAXB context is named by the package of the generated ProductRequest binding, and
        // the raw request is cast to String, so a non-String request fails with
        // ClassCastException.
        ProductRequest pgRequest = (ProductRequest) this.convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
         
        //First map the SizeDefinition & FinishingMethod
		ArrayList sizeDefList = interfaceBOSProduct.mapWebSrvObjectToSizeDefinition(session, pgRequest);

		ArrayList finMethodList = interfaceBOSProduct.mapWebSrvObjectToFinsihingMethod(session, pgRequest);
		 
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
    	// The header arrives as a separate XML string; its function is copied onto the request
    	// object so later handling can read it there.
    	ABSServiceHeader msgHeader = (ABSServiceHeader)this.convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
    	webServiceRequest.setFunction(msgHeader.getFunction());
    	
        
    	//now map the Product
		ArrayList prodList = interfaceBOSProduct.mapWebSrvObjectToProductType(session, pgRequest, msgHeader);
		
		// Whatever processProduct returns becomes the response body unchanged.
		webServiceResponse.setWebServiceResponse(interfaceBOSProduct.processProduct(session, sizeDefList, finMethodList, prodList, msgHeader));
       
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        // The server response is read from the bean only after processProduct has run, so this
        // line must stay after that call to pick up its result.
        webServiceResponse.setWebServiceHeaderResponse(this.convertObjectToXML(jaxbContext, interfaceBOSProduct.getABSServerResponse()));
		
		return webServiceResponse;
		
	}
	
	//Construct a void XML as checking-mechanism
	public static String convertNULLToXML() throws JAXBException, IOException {
		
		// Serializes a ProductResponse with no IDs or entries, giving an empty but well-formed
		// response document.
		String jaxbContext = ProductResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();    	    
		ProductResponse pgResponse = objFactory.createProductResponse();
        
		return WebServiceProcess.convertObjectToXML(jaxbContext, pgResponse);

	}
	
	/**
	 * Copies fields one to one. The descriptions use the session's current language and are set
	 * only when a description exists in that language; the unfinished-size and size-type codes are
	 * set only when those references are non-null.
	 */
	private static SizeDefinitionType convertSDIntoSDT(SizeDefinition sd, Session session) {
		
		ObjectFactory objFactory = new ObjectFactory();
		SizeDefinitionType sdType = objFactory.createSizeDefinitionType();
		
		sdType.setCode(sd.getCode());
		if (sd.getDescription(session.getCurrentLanguage()) != null) {
			sdType.setDescription(sd.getDescription(session.getCurrentLanguage()).getDescription());
		}
		sdType.setLegacyCode(sd.getLegacySizeCode());
		sdType.setLength(sd.getLength());
		sdType.setWidth(sd.getWidth());
		sdType.setUsedForEmblem(sd.isUsedForEmblem());
		sdType.setUnfinishedLength(sd.isUnfinishedLength());
		if (sd.getUnfinishedSizeDefinition() != null) {
			sdType.setUnfinishedSizeCode(sd.getUnfinishedSizeDefinition().getCode());
		}
		if (sd.getSizeType() != null) {
			sdType.setSizeTypeCode(sd.getSizeType().getCode());
			if (sd.getSizeType().getDescription(session.getCurrentLanguage()) != null) {
				sdType.setSizeTypeDescription(sd.getSizeType().getDescription(session.getCurrentLanguage()).getDescription());
			}
		}

		return sdType;
		
	}
	
	/**
	 * The price factor is narrowed from double to float, so very precise factors lose digits in
	 * the XML.
	 */
	private static FinishingMethodType convertFMIntoFMT(FinishingMethod fm, Session session) {
		
		ObjectFactory objFactory = new ObjectFactory();
		FinishingMethodType fmType = objFactory.createFinishingMethodType();
		
		fmType.setCode(fm.getCode());
		if (fm.getDescription(session.getCurrentLanguage()) != null) {
			fmType.setDescription(fm.getDescription(session.getCurrentLanguage()).getDescription());
		}
		fmType.setActive(fm.isActive());
		fmType.setPriceFactor((float)fm.getPriceFactor());
		
		return fmType;
		
	}
	
	/**
	 * Writes size definitions, then finishing methods, then products, each as an ID list plus an
	 * entry list. The lists must hold only the expected types, or the casts throw
	 * ClassCastException.
	 */
	public static String convertProductToXML(Session session, ArrayList sizeDefList, ArrayList fmList, ArrayList prodList) throws JAXBException, IOException {

		String jaxbContext = ProductResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();    	    
		ProductResponse productResponse = objFactory.createProductResponse();
        
		//First add the SizeDefinition
		Iterator itList = sizeDefList.iterator();
		while (itList.hasNext()) {
			SizeDefinition sd = (SizeDefinition)itList.next();
			
			productResponse.getSizeDefinitionID().add(Long.valueOf(sd.getID()));
			
			// The ID is added before this test, so ID lists can be longer than entry lists: three
			// size definitions, one with code "", give three IDs but two SizeDefinition entries. A
			// null code still passes the test and gets an entry.
			if (!"".equals(sd.getCode())) {
				productResponse.getSizeDefinition().add(convertSDIntoSDT(sd, session));
			}

		}
		
		//Second add the FinishingMethod
		itList = fmList.iterator();
		while (itList.hasNext()) {
			FinishingMethod fm = (FinishingMethod)itList.next();
			
			// Same rule as for size definitions: every finishing-method ID is listed, but an entry
			// is added only for a non-empty code.
			productResponse.getFinishingMethodID().add(Long.valueOf(fm.getID()));
			
			if (!"".equals(fm.getCode())) {
				productResponse.getFinishingMethod().add(convertFMIntoFMT(fm, session));
			}

		}
		
		
		//Third add the Product
		itList = prodList.iterator();
		while (itList.hasNext()) {
			Product prod = (Product)itList.next();
			
			// Products follow the same ID-then-entry rule; the entry is built by
			// convertProdIntoProdType.
			productResponse.getProductID().add(Long.valueOf(prod.getID()));
			
			if (!"".equals(prod.getCode())) {
				productResponse.getProduct().add(convertProdIntoProdType(prod, session));
			}

		}
		
		return WebServiceProcess.convertObjectToXML(jaxbContext, productResponse);
		
	}
	
	/**
	 * Maps scalar fields directly and reference fields by their code, skipping null references.
	 * After that come the nested modification groups, emblem specification, finishing methods,
	 * sizes, pack contents and image.
	 */
	private static ProductType convertProdIntoProdType(Product prod, Session session) {
		
		ObjectFactory objFactory = new ObjectFactory();
		ProductType prodType = objFactory.createProductType();
		
		prodType.setCode(prod.getCode());
		if (prod.getDescription(session.getCurrentLanguage()) != null) {
			prodType.setDescription(prod.getDescription(session.getCurrentLanguage()).getDescription());
		}
		if (prod.getLongDescription(session.getCurrentLanguage()) != null) {
			prodType.setLongDescription(prod.getLongDescription(session.getCurrentLanguage()).getDescription());
		}
		prodType.setShortDescription(prod.getShortDescription());
		prodType.setActive(prod.isActive());
		prodType.setModel(prod.isModel());
		prodType.setLegacyCode(prod.getLegacyProductCode());
		// The EAN number is written as the decimal text of its numeric value.
		prodType.setEANNumber(String.valueOf(prod.getEANNumber()));
		if (prod.getRegistrationUnit() != null) {
			prodType.setRegistrationUnitCode(prod.getRegistrationUnit().getCode());
		}
		if (prod.getProductGroup() != null) {
			prodType.setProductGroupCode(prod.getProductGroup().getCode());
		}
		if (prod.getWeighingCategory() != null) {
			prodType.setWeighingCategoryCode(prod.getWeighingCategory().getCode());
		}
		// Numeric enumeration-like fields are passed through String.valueOf into BigInteger; the
		// same pattern is used for the invoice column, exchange method, soil count method, put-up
		// type and max washes.
		prodType.setTypeOfMerchandize(new BigInteger(String.valueOf(prod.getTypeOfMerchandise())));
		if (prod.getColor() != null) {
			prodType.setColorCode(prod.getColor().getCode());
		}
		if (prod.getFabric() != null) {
			prodType.setFabricCode(prod.getFabric().getCode());
		}
		if (prod.getWashingProcess() != null) {
			prodType.setWashingProcessCode(prod.getWashingProcess().getCode());
		}
		if (prod.getSupplier() != null) {
			prodType.setSupplierNumber((long)prod.getSupplier().getSupplierNumber());
		}
		prodType.setAutoReplacement((float)prod.getAutoReplacement());
		prodType.setMinimumTurnAround((float)prod.getMinimumTurnAround());
		// Always false here, whatever the product holds.
		prodType.setPermitInvAdjust(false);
		if (prod.getTaxGroup() != null) {
			prodType.setTaxGroupCode(prod.getTaxGroup().getCode());
		}
		prodType.setInvoiceColumn(new BigInteger(String.valueOf(prod.getInvoiceColumn())));
		prodType.setPackingSequence((long)prod.getPackingSequence());
		prodType.setVolumeUnits((double)prod.getVolumeUnits());
		prodType.setExchangeMethod(new BigInteger(String.valueOf(prod.getExchangeMethod())));
		if (prod.getFinishingCode() != null) {
			prodType.setFinishingCode(prod.getFinishingCode().getCode());
		}
		prodType.setSoilCountMethod(new BigInteger(String.valueOf(prod.getSoilCountMethod())));
		prodType.setPutUpType(new BigInteger(String.valueOf(prod.getPutUpType())));
		prodType.setMaxWashes(new BigInteger(String.valueOf(prod.getMaxWashes())));
		prodType.setRecordPassiveStock(prod.isRecordPassiveStock());
		prodType.setWeight((float)prod.getTheoreticalWeight());
		prodType.setOccupancyRelated(prod.isOccupancyRelated());
		prodType.setUniquePoolAllowed(prod.isUniquePoolItem());
		if (prod.getSizeType() != null) {
			prodType.setSizeTypeCode(prod.getSizeType().getCode());
		}
		prodType.setSpecialSizesAllowed(prod.isSpecialSize());
		prodType.setSquareMeters((float)prod.getSquareMeters());
		boolean altResProduct = prod.isAlternativeSizeReservation();
		// Boxed because the binding's setter takes a Boolean.
		prodType.setAlternativeSizeReservation(Boolean.valueOf(altResProduct));
		
		//Add Modification Groups
		if ((prod.getAllModificationGroups() != null) && (prod.getAllModificationGroups().size() > 0)) {
			if (prod.getAllModificationGroups().get(0) != null) {
				ProductModificationGroup pgm = prod.getAllModificationGroups().get(0);
				prodType.setModificationGroup1CodeCode(pgm.getCode());
			}
			if (prod.getAllModificationGroups().size() > 1) {
				if (prod.getAllModificationGroups().get(1) != null) {
					ProductModificationGroup pgm = prod.getAllModificationGroups().get(1);
					prodType.setModificationGroup2CodeCode(pgm.getCode());
				}
			}
			if (prod.getAllModificationGroups().size() > 2) {
				if (prod.getAllModificationGroups().get(2) != null) {
					ProductModificationGroup pgm = prod.getAllModificationGroups().get(2);
					prodType.setModificationGroup3CodeCode(pgm.getCode());
				}
			}
		}
		prodType.setPack(prod.isPack());
		prodType.setPackingAmount((long)prod.getPackingAmount());
	
		//EmblemProductSpecification
		if (prod.getEmblemProduct() != null) {
			ProductType.EmblemSpecification esType = objFactory.createProductTypeEmblemSpecification();
			esType.setEmblemType(new BigInteger(String.valueOf(prod.getEmblemProduct().getEmblemType())));
			if (prod.getEmblemProduct().getBorderColor() != null) {
				esType.setBorderColorCode(prod.getEmblemProduct().getBorderColor().getCode());
			}
			if (prod.getEmblemProduct().getFont() != null) {
				esType.setEmblemFontDescription(prod.getEmblemProduct().getFont().getDescription());
			}
			if (prod.getEmblemProduct().getTextColor() != null) {
				esType.setTextColorCode(prod.getEmblemProduct().getTextColor().getCode());
			}
			prodType.setEmblemSpecification(esType);
		}
		
		// Each product finishing method adds one element carrying only its code; a null collection
		// adds nothing.
		if (prod.getAllProductFinishingMethods() != null) {
			Iterator it = prod.getAllProductFinishingMethods().iterator();
			while (it.hasNext()) {
				ProductFinishingMethod fm = (ProductFinishingMethod)it.next();
				ProductType.ProductFinMethodType prodFinMethodType = objFactory.createProductTypeProductFinMethodType();
				prodFinMethodType.setFinishingMethodCode(fm.getCode());
				prodType.getProductFinMethodType().add(prodFinMethodType);
			}
		}
		
		// Each product size becomes one element with its code, packing amount, special-size flag,
		// and square meters and weight narrowed to float.
		if (prod.getAllProductSizes() != null) {
			Iterator it = prod.getAllProductSizes().iterator();
			while (it.hasNext()) {
				ProductSize ps = (ProductSize)it.next();
				ProductType.ProductSizeType prodSizeType = objFactory.createProductTypeProductSizeType();
				prodSizeType.setSizeCode(ps.getCode());
				prodSizeType.setPackingAmount(ps.getPackingAmount());
				prodSizeType.setSpecialSize(ps.isSpecialSize());
				prodSizeType.setSquareMeters((float)ps.getSquareMeters());
				prodSizeType.setTheoreticalWeight((float)ps.getTheoreticalWeight());
				prodType.getProductSizeType().add(prodSizeType);
			}
		}
		
		// Each pack-contents line names its finishing method, size and product by code when they
		// are set. The amount becomes a BigInteger quantity, and location and remark are copied as
		// they are.
		if (prod.getAllPackContents() != null) {
			Iterator it = prod.getAllPackContents().iterator();
			while (it.hasNext()) {
				PackContents pc = (PackContents)it.next();
				ProductType.PackContentsType prodContentsType = objFactory.createProductTypePackContentsType();
				if (pc.getFinishingMethod() != null) {
					prodContentsType.setContentsFinMethodCode(pc.getFinishingMethod().getCode());
				}
				if (pc.getSizeDefinition() != null) {
					prodContentsType.setContentsSizeCode(pc.getSizeDefinition().getCode());
				}
				if (pc.getProduct() != null) {
					prodContentsType.setContentsProductCode(pc.getProduct().getCode());
				} 
				prodContentsType.setLocation(pc.getLocation());
				prodContentsType.setQuantity(new BigInteger(String.valueOf(pc.getAmount())));
				prodContentsType.setRemark(pc.getRemark());
				
				prodType.getPackContentsType().add(prodContentsType);
			}
		}
		
		//Image Type
		if (prod.getImage() != null) {
			ProductType.ImageType imageType = objFactory.createProductTypeImageType();
			imageType.setImageCode(prod.getImage().getCode());
			imageType.setImageName(prod.getImage().getImageName());
			if (prod.getImage().getDescription(session.getCurrentLanguage()) != null) {
				imageType.setImageDescription(prod.getImage().getDescription(session.getCurrentLanguage()).getDescription());
			}
			prodType.setImageType(imageType);
		}
		
		return prodType;
		
	}
	
}
