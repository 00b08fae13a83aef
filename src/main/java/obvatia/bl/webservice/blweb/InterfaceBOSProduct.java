/*
 * Maps the size definitions, finishing methods and products of a product request onto domain
 * objects, then writes or reads them in one transaction. Each of the three public mappers looks
 * every code up in its table: a known code loads the stored object and lays the request's non-null
 * values over it, while an unknown code gives a new object with defaults. processProduct takes the
 * three mapped lists, so the mappers must run first; write modes save size definitions, then
 * finishing methods, then products, while retrieve only checks that each product is stored. The
 * lists are then converted to XML and committed, or rolled back on any error.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.DescriptionObject;
import obvatia.bl.HelperService;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessProduct;
import obvatia.dal.AbsTransactional;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.product.IPDFinishingMethod;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.productrequest.ProductRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the products (function PRODUCT): the size definitions, finishing methods and
 * products of the request, named by their codes, are mapped onto new or stored objects first; then
 * they are added or changed as the header says, or retrieved as stored.
 */
@Service
@Scope("prototype")
public class InterfaceBOSProduct extends InterfaceBOSGenericWebSrv {

	private IPDProduct pdProduct;
	private IPDSizeDefinition pdSizeDefinition;
	private IPDFinishingMethod pdFinishingMethod;

	/**
	 * The lists are raw and each element is cast to the type its loop expects, so a list of the
	 * wrong kind fails with a ClassCastException that the generic error branch catches.
	 */
	@AbsTransactional(doCommit = true)
	public String processProduct(Session session, ArrayList sizeDefList, ArrayList finMethodList, ArrayList prodList, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(prodList);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			boolean add = isAddModeOnly(header);
			boolean update = isUpdateModeOnly(header);
			boolean createOrUpdate = isCreateOrUpdateModeOnly(header);
			if (!add && !update && !createOrUpdate && !isRetrieveModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// Add refuses any known code and update any unknown one; create-or-update sets neither
			// flag, so save stores or creates each object as its ID says.
			if (add || update || createOrUpdate) {
				// A failure while saving any object rolls back every save made before it in the
				// same request.
				for (Object o : sizeDefList) {
					save(pdSizeDefinition, (SizeDefinition) o, add, update, "<SizeDefinition>");
				}
				for (Object o : finMethodList) {
					save(pdFinishingMethod, (FinishingMethod) o, add, update, "<FinishingMethod>");
				}
				for (Object o : prodList) {
					save(pdProduct, (Product) o, add, update, "<Product>");
				}
			} else {
				// Retrieve checks only the products; an unknown product code fails with ABS002.
				for (Object o : prodList) {
					if (((Product) o).getID() <= 0) {
						throw new ABSWebServiceException("ABS002", null, "<Product><Code>");
					}
				}
			}
			// All three lists are converted, so in retrieve mode the mapped size definitions and
			// finishing methods of the request appear in the answer too.
			response = ProcessProduct.convertProductToXML(session, sizeDefList, finMethodList, prodList);
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					// As in the other services, an empty answer document is built for the log when
					// no response exists.
					response = ProcessProduct.convertNULLToXML();
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * The size definitions of the request: the stored one of each code (ID above 0) with the values of
	 * the request over it, or a new one.
	 */
	public ArrayList<SizeDefinition> mapWebSrvObjectToSizeDefinition(Session session, ProductRequest request) throws ServerArchipelException {
		ArrayList<SizeDefinition> result = new ArrayList<>();
		for (ProductRequest.SizeDefinition type : request.getSizeDefinition()) {
			// find gives -1 for an unknown code, so the constructor makes an unsaved object that
			// save will create; a blank code fails at once with ABS007.
			SizeDefinition sd = new SizeDefinition(find("SIZEDEFINITION", "SIZEDEFINITION_ID", type.getCode()));
			if (sd.getID() > 0) {
				pdSizeDefinition.load(sd);
			}
			sd.setCode(type.getCode());
			if (type.getDescription() != null) {
				// A description replaces all stored descriptions with a single one in the
				// session's current language.
				sd.setAllDescriptions(List.of(new DescriptionObject('I', session.getCurrentLanguage(), type.getDescription())));
			}
			if (type.getLegacyCode() != null) {
				sd.setLegacySizeCode(type.getLegacyCode());
			}
			if (type.getLength() != null) {
				sd.setLength(type.getLength().doubleValue());
			}
			if (type.getWidth() != null) {
				sd.setWidth(type.getWidth().doubleValue());
			}
			if (type.isUsedForEmblem() != null) {
				sd.setUsedForEmblem(type.isUsedForEmblem().booleanValue());
			}
			if (type.isUnfinishedLength() != null) {
				sd.setUnfinishedLength(type.isUnfinishedLength().booleanValue());
			}
			result.add(sd);
		}
		return result;
	}

	/**
	 * The finishing methods of the request, mapped as the size definitions are.
	 */
	public ArrayList<FinishingMethod> mapWebSrvObjectToFinsihingMethod(Session session, ProductRequest request) throws ServerArchipelException {
		ArrayList<FinishingMethod> result = new ArrayList<>();
		for (ProductRequest.FinishingMethod type : request.getFinishingMethod()) {
			FinishingMethod fm = new FinishingMethod(find("FINISHINGMETHOD", "FINISHINGMETHOD_ID", type.getCode()));
			if (fm.getID() > 0) {
				pdFinishingMethod.load(fm);
			} else {
				// New finishing methods default to active with price factor 1 unless the request
				// sets those values.
				fm.setActive(true);
				fm.setPriceFactor(1);
			}
			fm.setCode(type.getCode());
			if (type.getDescription() != null) {
				fm.setAllDescriptions(List.of(new DescriptionObject('I', session.getCurrentLanguage(), type.getDescription())));
			}
			if (type.isActive() != null) {
				fm.setActive(type.isActive().booleanValue());
			}
			if (type.getPriceFactor() != null) {
				fm.setPriceFactor(type.getPriceFactor().doubleValue());
			}
			result.add(fm);
		}
		return result;
	}

	/**
	 * The products of the request, mapped as the size definitions are; with a retrieve header only the
	 * stored products are read.
	 */
	public ArrayList<Product> mapWebSrvObjectToProductType(Session session, ProductRequest request, ABSServiceHeader header) throws ServerArchipelException {
		ArrayList<Product> result = new ArrayList<>();
		// In retrieve mode products are only loaded, so request values never overwrite what is
		// returned.
		boolean retrieve = isRetrieveModeOnly(header);
		for (ProductRequest.Product type : request.getProduct()) {
			Product product = new Product(find("PRODUCT", "PRODUCT_ID", type.getCode()));
			if (product.getID() > 0) {
				pdProduct.load(product);
			} else {
				// New products default to active; the request can still set active false through
				// fillProduct.
				product.setActive(true);
			}
			product.setCode(type.getCode());
			if (!retrieve) {
				fillProduct(session, product, type);
			}
			result.add(product);
		}
		return result;
	}

	/**
	 * Copies each non-null request value onto the product; absent values keep the stored or
	 * default ones.
	 */
	private static void fillProduct(Session session, Product product, ProductRequest.Product type) throws ServerArchipelException {
		if (type.getDescription() != null) {
			product.setAllDescriptions(List.of(new DescriptionObject('I', session.getCurrentLanguage(), type.getDescription())));
		}
		if (type.getShortDescription() != null) {
			product.setShortDescription(type.getShortDescription());
		}
		if (type.isActive() != null) {
			product.setActive(type.isActive().booleanValue());
		}
		if (type.isModel() != null) {
			product.setModel(type.isModel().booleanValue());
		}
		if (type.getLegacyCode() != null) {
			product.setLegacyProductCode(type.getLegacyCode());
		}
		// The EAN number is trimmed and parsed as a long; an empty string is skipped, and text
		// that is not a whole number fails with ABS005.
		if (type.getEANNumber() != null && !type.getEANNumber().isEmpty()) {
			try {
				product.setEANNumber(Long.parseLong(type.getEANNumber().trim()));
			} catch (NumberFormatException ex) {
				throw new ABSWebServiceException("ABS005", null, "<EANNumber>", ex);
			}
		}
		if (type.getTypeOfMerchandize() != null) {
			product.setTypeOfMerchandise(type.getTypeOfMerchandize().intValue());
		}
		if (type.getPackingSequence() != null) {
			product.setPackingSequence(type.getPackingSequence().intValue());
		}
		if (type.getMaxWashes() != null) {
			product.setMaxWashes(type.getMaxWashes().intValue());
		}
		if (type.getWeight() != null) {
			product.setTheoreticalWeight(type.getWeight().doubleValue());
		}
		if (type.getSquareMeters() != null) {
			product.setSquareMeters(type.getSquareMeters().doubleValue());
		}
		if (type.isPack() != null) {
			product.setPack(type.isPack().booleanValue());
		}
		if (type.getPackingAmount() != null) {
			product.setPackingAmount(type.getPackingAmount().intValue());
		}
	}

	/**
	 * Creates a new object or stores a known one; add refuses a known code and update an unknown one.
	 */
	private static <T extends PersistentObject> void save(IPersistenceDelegate<T> pd, T po, boolean add, boolean update, String element)
			throws ServerArchipelException {
		// The ID decides both the checks and the action: above 0 means a stored object, 0 or below
		// means a new one.
		if (po.getID() > 0 && add) {
			throw new ABSWebServiceException("ABS001", null, element);
		}
		if (po.getID() <= 0 && update) {
			throw new ABSWebServiceException("ABS002", null, element);
		}
		if (po.getID() > 0) {
			pd.store(po);
		} else {
			pd.create(po);
		}
	}

	/**
	 * The ID of the code in the table; -1 for a code not stored yet.
	 */
	private static long find(String table, String idColumn, String code) throws ServerArchipelException {
		// Blank codes are refused before the lookup, so they are never treated as new codes.
		if (code == null || code.trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<Code>");
		}
		try {
			return HelperService.getIDByCode(table, "CODE", idColumn, code);
		} catch (Exception ex) {
			return -1;
		}
	}
}
