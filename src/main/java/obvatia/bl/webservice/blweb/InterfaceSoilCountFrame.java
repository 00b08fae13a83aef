/*
 * Serves three soil count functions from one prototype-scoped bean. The caller sets one request
 * through a setter, and processMethod then chooses the handler from whichever request field is
 * set. checkUser loads a user by name. getProductsForSoilCount walks the active distribution
 * points of a delivery point and completes each product line through findProductSize, findPLPC and
 * getDistributionPoints. transferSoil closes the open lines of each listed soil count and marks
 * the count transferred. The request fields are plain instance state, so each instance carries the
 * request of a single call.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.webservice.process.ProcessCheckUser;
import obvatia.bl.webservice.process.ProcessProductsSoilCount;
import obvatia.bl.webservice.process.ProcessTransferSoil;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.billing.IPDSoilCount;
import obvatia.dal.billing.IPDSoilCountLine;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.product.IPDFinishingMethod;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.productsoilcountrequest.ProductSoilCountRequest;
import obvatia.webservice.generated.xmlbindings.transfersoilrequest.TransferSoilRequest;

import java.math.BigInteger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web services of the soil count application: checking a user (CHECKUSER), the products to
 * count at a delivery point (PRODUCTSSOILCOUNT) and transferring soil counts (TRANSFERSOIL). The
 * caller sets the request of its function and runs it through getResponse.
 */
@Service
@Scope("prototype")
public class InterfaceSoilCountFrame extends InterfaceBOSGenericWebSrv {

	/** Status of a soil count whose soil has been transferred. */
	public static final int STATUS_TRANSFERRED = 2;

	/**
	 * The order by number makes the product lines come out in distribution point sequence.
	 */
	private static final String DISTRIBUTION_POINTS = "select DISTRIBUTIONPOINT_ID from DISTRIBUTIONPOINT"
			+ " where DELIVERYPOINT_ID = ? and ACTIVE = 'Y' order by DISTRIBUTIONPOINTNUMBER";

	/**
	 * These data-access objects are used only by the three handlers below.
	 */
	private IPDSysUserProfile pdSysUserProfile;
	private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;
	private IPDProductListPerCustomer pdProductListPerCustomer;
	private IPDProduct pdProduct;
	private IPDSizeDefinition pdSizeDefinition;
	private IPDFinishingMethod pdFinishingMethod;
	private IPDSoilCount pdSoilCount;
	private IPDSoilCountLine pdSoilCountLine;

	/**
	 * At most one of these three request fields is used per call; processMethod reads them in its
	 * own order.
	 */
	private SysUserProfile user;
	private ProductSoilCountRequest productSoilCount;
	private TransferSoilRequest transferSoil;
	private boolean reissue;

	public void setUser(SysUserProfile user) {
		this.user = user;
	}

	public void setProductSoilCount(ProductSoilCountRequest productSoilCount) {
		this.productSoilCount = productSoilCount;
	}

	public void setTransferSoil(TransferSoilRequest transferSoil) {
		this.transferSoil = transferSoil;
	}

	/**
	 * Whether a soil count that has been transferred already may be transferred again.
	 */
	public void setReissue(boolean reissue) {
		this.reissue = reissue;
	}

	/**
	 * When more than one request is set, the checks decide which runs: transfer first, then
	 * products, then user. With none set, the call fails with ABS007.
	 */
	@Override
	public String processMethod(ABSServiceHeader header) throws Exception {
		if (transferSoil != null) {
			return transferSoil(header);
		}
		if (productSoilCount != null) {
			return ProcessProductsSoilCount.convertObjToXML(getProductsForSoilCount());
		}
		if (user != null) {
			return ProcessCheckUser.convertUserToXML(checkUser());
		}
		throw new ABSWebServiceException("ABS007", null, "<Request>");
	}

	/**
	 * The user of the name (ABS002 when there is none), with its language.
	 */
	private SysUserProfile checkUser() throws ServerArchipelException {
		// A null or blank name is treated as not found without a query, and the error message
		// repeats the name that was given.
		SysUserProfile found = user.getName() == null || user.getName().trim().isEmpty() ? null
				: pdSysUserProfile.getSysUserProfileByUsername(user.getName());
		if (found == null) {
			throw new ABSWebServiceException("ABS002", null, "<UserName> " + user.getName());
		}
		// A user with no language answers with the session's current language.
		if (found.getLanguage() == null) {
			found.setLanguage(session.getCurrentLanguage());
		}
		return found;
	}

	/**
	 * The product lines of the active distribution points of the delivery point of the customer,
	 * each with its product, size, finishing method and customer product list line, in count
	 * sequence.
	 */
	private ArrayList getProductsForSoilCount() throws ServerArchipelException {
		// The date is cut to the day, so the comparisons below use whole dates.
		Date today = ABSDateUtils.getTruncSysdate();
		Customer customer = validateCustomer(productSoilCount.getCustomerNumber(), today, true);
		String code = productSoilCount.getDeliveryPointCode();
		long deliveryPointID;
		try {
			// The delivery point is looked up by customer and code together, so the same code
			// under another customer is not found. No match gives CUS005.
			deliveryPointID = HelperService.getIDByCode("DELIVERYPOINT", "DELIVERYPOINT_ID", "CUSTOMER_ID", Long.valueOf(customer.getID()), "CODE", code);
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("CUS005", null, "<DeliveryPointCode> " + code);
		}
		ArrayList result = new ArrayList();
		// When no distribution point is active, the result is an empty list.
		for (long distributionPointID : getDistributionPoints(deliveryPointID)) {
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("distributionPoint", 1, distributionPointID, 9);
			for (ProductListPerDistributionPoint plpdp : pdProductListPerDistributionPoint.getCollection(sc)) {
				Product product = plpdp.getProduct();
				pdProduct.load(product);
				pdSizeDefinition.load(plpdp.getSizeDefinition());
				pdFinishingMethod.loadInfo(plpdp.getFinishingMethod());
				// Lines whose product or size has no description at all are left out of the
				// answer.
				if (product.getAllDescriptions() == null || product.getAllDescriptions().isEmpty()
						|| plpdp.getSizeDefinition().getAllDescriptions() == null || plpdp.getSizeDefinition().getAllDescriptions().isEmpty()) {
					continue;
				}
				// A missing washing process is replaced by an empty one before conversion.
				if (product.getWashingProcess() == null) {
					product.setWashingProcess(new WashingProcess());
				}
				// Uses the matching size from the product's own sizes when there is one, and
				// otherwise a ProductSize that carries only the ID.
				plpdp.setProdSize(findProductSize(product, plpdp.getSizeDefinition().getID()));
				plpdp.setPLPC(findPLPC(customer.getID(), plpdp, today));
				// Each line is tied back to the requested delivery point by its ID alone.
				plpdp.getDistributionPoint().setDeliveryPoint(new DeliveryPoint(deliveryPointID));
				result.add(plpdp);
			}
		}
		return result;
	}

	/**
	 * Searches the product's sizes in order by ID. With no size list or no match, it returns a new
	 * ProductSize that holds only that ID.
	 */
	private static ProductSize findProductSize(Product product, long sizeID) {
		if (product.getAllProductSizes() != null) {
			for (ProductSize productSize : product.getAllProductSizes()) {
				if (productSize.getID() == sizeID) {
					return productSize;
				}
			}
		}
		return new ProductSize(sizeID);
	}

	/**
	 * The customer product list line of the product, size and finishing method active today; an
	 * empty line (ID -1) when there is none.
	 */
	private ProductListPerCustomer findPLPC(long customerID, ProductListPerDistributionPoint plpdp, Date today) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer", 1, customerID, 0);
		sc.addCondition("product", 1, plpdp.getProduct().getID(), 0);
		sc.addCondition("sizeDefinition", 1, plpdp.getSizeDefinition().getID(), 0);
		sc.addCondition("finishingMethod", 1, plpdp.getFinishingMethod().getID(), 0);
		sc.addCondition("dateActive", 5, today, 0);
		sc.addCondition("dateInactive", 3, today, 9);
		List<ProductListPerCustomer> found = pdProductListPerCustomer.getCollection(sc);
		// With several matches the first one returned is used; with none, a fresh instance is used
		// instead.
		ProductListPerCustomer plpc = found.isEmpty() ? new ProductListPerCustomer() : found.get(0);
		// A missing delivery scheme is filled with an empty one.
		if (plpc.getDeeDeliveryScheme() == null) {
			plpc.setDeeDeliveryScheme(new DeliveryScheme());
		}
		return plpc;
	}

	/**
	 * Runs on the current transaction's connection. The statement and result set are closed by
	 * try-with-resources, and an SQLException is rethrown together with the delivery point ID.
	 */
	private static List<Long> getDistributionPoints(long deliveryPointID) throws ServerArchipelException {
		List<Long> ids = new ArrayList<>();
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(DISTRIBUTION_POINTS)) {
			stmt.setLong(1, deliveryPointID);
			try (ResultSet rs = stmt.executeQuery()) {
				while (rs.next()) {
					ids.add(rs.getLong(1));
				}
			}
		} catch (SQLException ex) {
			throw new ServerArchipelException("Error reading the distribution points of delivery point " + deliveryPointID, ex);
		}
		return ids;
	}

	/**
	 * Transfers the soil counts (transaction Update): their open lines are closed and they get
	 * status transferred; one transferred already is refused unless reissued. Answers the new
	 * status of each.
	 */
	private String transferSoil(ABSServiceHeader header) throws Exception {
		// Transfer accepts only the update type; any other fails with ABS006.
		if (!isUpdateModeOnly(header)) {
			throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
		}
		// An empty list of soil count IDs is refused with ABS007.
		if (transferSoil.getSoilCountID().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<SoilCountID>");
		}
		ArrayList statuses = new ArrayList();
		// Counts are handled in request order. An error on any count stops the loop, so the counts
		// after it are not processed.
		for (BigInteger soilCountID : transferSoil.getSoilCountID()) {
			SoilCount soilCount = new SoilCount(soilCountID.longValue());
			try {
				pdSoilCount.loadInfo(soilCount);
			} catch (ServerArchipelException ex) {
				// A count that cannot be loaded is reported as ABS002 together with its ID.
				throw new ABSWebServiceException("ABS002", null, "<SoilCountID> " + soilCountID, ex);
			}
			// For example, a count with status 2 fails with ABS005 when reissue is false; when
			// reissue is true it goes through again.
			if (soilCount.getStatus() == STATUS_TRANSFERRED && !reissue) {
				throw new ABSWebServiceException("ABS005", null, "<SoilCountID> " + soilCountID + " already transferred");
			}
			List<SoilCountLine> open = new ArrayList<>();
			for (Object o : pdSoilCountLine.loadAll(soilCount.getID())) {
				SoilCountLine line = (SoilCountLine) o;
				// Only lines that are still open are collected and stored, so a reissue leaves
				// lines that were already closed untouched.
				if (!line.isClosed()) {
					line.setClosed(true);
					open.add(line);
				}
			}
			pdSoilCountLine.storeAll(soilCount.getID(), open, false);
			soilCount.setStatus(STATUS_TRANSFERRED);
			pdSoilCount.store(soilCount);
			// The answer lists each count's status after storing, which is the transferred status,
			// in request order.
			statuses.add(BigInteger.valueOf(soilCount.getStatus()));
		}
		return ProcessTransferSoil.convertObjToXML(statuses);
	}
}
