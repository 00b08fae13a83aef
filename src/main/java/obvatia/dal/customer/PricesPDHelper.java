/*
 * Finds the price in force on a date for a customer's product line, an emblem template or an
 * insurance case, and the invoice frequency rent prices over a period. The public lookups first
 * read the customer's active price lists in priority order. For each list they query the tables of
 * its general price list when it has one, otherwise the customer's own price tables, and stamp the
 * list's priority and general price list onto each price found. Each table query is built as a
 * PriceQuery, given a start-date condition by the method that runs it, and executed by
 * selectPrices, which ranks exact size and finishing method rows above the star rows.
 */
package obvatia.dal.customer;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.CustomerImageCarePrice;
import obvatia.bl.billing.PLPCInsurancePrice;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.CustomerReplacementPrice;
import obvatia.bl.customer.CustomerWashPrice;
import obvatia.bl.customer.GeneralInsurancePrice;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralRentPrice;
import obvatia.bl.customer.GeneralReplacementPrice;
import obvatia.bl.customer.GeneralSalesPrice;
import obvatia.bl.customer.GeneralWashPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.GenericRentPrice;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplatePrice;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.product.IPDFinishingMethod;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Looks up the prices in force for the customers: their price lists (PRICELISTPERCUSTOMER) and
 * in them the rent (GENERALRENTPRICE, CUSTOMERRENTPRICE), replacement (GENERALREPLACEMENTPRICE,
 * CUSTOMERREPLACEMENTPRICE), insurance (GENERALINSURANCEPRICE, PLPCINSURANCEPRICE,
 * CUSTOMERIMAGECAREPRICE) and emblem template (EMBLEMTEMPLATEPRICE) prices.
 * <p>
 * A price of a size or finishing method applies before a price of the size "*" or finishing
 * method "*" (which stand for all sizes and finishing methods); among the prices of the same
 * size and finishing method the newest one that has started applies.
 */
@Service
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PricesPDHelper implements IPricesPDHelper, MethodObject {

	/**
	 * Price type codes matched against PRICELISTPERCUSTOMER.PRICETYPE; findPriceForPriceLists
	 * accepts only wash, rent, replacement and sales, while emblem template and insurance prices
	 * have their own lookups.
	 */
	public static final int PRICETYPE_WASH = 1;

	public static final int PRICETYPE_RENT = 2;

	public static final int PRICETYPE_REPLACEMENT = 3;

	public static final int PRICETYPE_SALES = 4;

	public static final int PRICETYPE_EMBLEMTEMPLATE = 8;

	public static final int PRICETYPE_INSURANCE = 9;

	/**
	 * The type of rent of the rent prices per invoice frequency.
	 */
	public static final int TYPEOFRENT_INVOICEFREQUENCY = 8;

	/**
	 * The types of rent whose prices depend on more than the product line: per changes per week
	 * (2, 4), per invoice frequency (8), per changes per week and maximum inventory (11). The rent
	 * price of a product line is one of the other types.
	 */
	private static final String TYPESOFRENT_NOT_PER_WEEK = "2, 4, 8, 11";

	/**
	 * Asked by selectPrices for the star size ID that is offered as the fallback to a product
	 * line's own size.
	 */
	private IPDSizeDefinition pdSizeDefinition;

	/**
	 * Asked by selectPrices for the star finishing method ID that is offered as the fallback to a
	 * product line's own finishing method.
	 */
	private IPDFinishingMethod pdFinishingMethod;

	/**
	 * Reads the columns a price query selects after its ID, price and start date into a price.
	 */
	private interface PriceReader<P extends GenericPrice> {
		/**
		 * index is the position of the first extra column, 6, after ID, price, start date, size
		 * and finishing method; readers that need no extra columns ignore rs and index.
		 */
		P read(long id, ResultSet rs, int index) throws SQLException;
	}

	/**
	 * A price read with the size and finishing method it is kept for.
	 */
	private static final class PriceRow<P extends GenericPrice> {
		final P price;
		/**
		 * Read from the size column, or -1 when the query has no size column; selectPricesInPeriod
		 * compares these values to keep a single size and finishing method group.
		 */
		final long sizeID;
		final long finishingMethodID;

		PriceRow(P price, long sizeID, long finishingMethodID) {
			this.price = price;
			this.sizeID = sizeID;
			this.finishingMethodID = finishingMethodID;
		}
	}

	/**
	 * The part of a price query that selects the prices of one key: tables, key condition and its
	 * parameters, and the size and finishing method columns (null when the key fixes them).
	 */
	private static final class PriceQuery {
		/**
		 * Alias put before PRICE, STARTDATE and the ID column, and before the conditions that
		 * selectPriceInForce, selectPricesInPeriod and findInvFreqRelatedPrice add.
		 */
		final String table;
		final String idColumn;
		final String extraColumns;
		final String from;
		/**
		 * Conditions are joined with " and ". Parameters must be added in the order of their
		 * placeholders, because selectPrices binds them in list order. The select methods add
		 * their start-date condition to the query itself, so each query is built fresh and run
		 * once.
		 */
		final StringBuilder condition = new StringBuilder();
		final List<Object> parameters = new ArrayList<>();
		String sizeColumn;
		/**
		 * -1 means no size; appendAlternatives then restricts the column to the star size alone.
		 */
		long sizeID = -1;
		String finishingMethodColumn;
		/**
		 * Unlike the size, a finishing method ID that is not above 0 adds no condition in
		 * selectPrices, so prices of any finishing method match.
		 */
		long finishingMethodID = -1;

		/**
		 * @param table        alias of the price table, e.g. P
		 * @param idColumn     ID column of the price table
		 * @param extraColumns columns read after ID, price and start date ("" for none)
		 * @param from         the tables
		 */
		PriceQuery(String table, String idColumn, String extraColumns, String from) {
			this.table = table;
			this.idColumn = idColumn;
			this.extraColumns = extraColumns;
			this.from = from;
		}

		/**
		 * Returns the query itself so that conditions can be chained. Each vararg is boxed by its
		 * static type, so a long binds through setLong and an int through setInt in bind.
		 */
		PriceQuery where(String condition, Object... parameters) {
			if (this.condition.length() > 0) {
				this.condition.append(" and ");
			}
			this.condition.append(condition);
			for (Object parameter : parameters) {
				this.parameters.add(parameter);
			}
			return this;
		}

		/**
		 * Only records the column and the ID; the condition and the ranking are built later by
		 * appendAlternatives.
		 */
		PriceQuery size(String column, long sizeID) {
			this.sizeColumn = column;
			this.sizeID = sizeID;
			return this;
		}

		PriceQuery finishingMethod(String column, long finishingMethodID) {
			this.finishingMethodColumn = column;
			this.finishingMethodID = finishingMethodID;
			return this;
		}
	}

	public PricesPDHelper() {
	}

	/**
	 * A null customer or date gives an empty list without a query. DATEACTIVE and DATEINACTIVE are
	 * both inclusive, and the lists come ordered by priority, then ID. priceListClass needs a
	 * constructor that takes a long ID, which is reached by reflection; reflection failures go to
	 * ExceptionHandlerServer.handle in the same way as SQL errors.
	 */
	@Override
	public <T extends PriceListPerCustomer> List<T> getAllActivePriceLists(Customer customer, int priceType, Date date, Class<T> priceListClass)
			throws ServerArchipelException {
		List<T> priceLists = new ArrayList<>();
		if (customer == null || date == null) {
			return priceLists;
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement("select PLC.PRICELISTPERCUSTOMER_ID, PLC.PRIORITY, PLC.DATEACTIVE, PLC.DATEINACTIVE,"
					+ " PLC.GENERALPRICELIST_ID, GPL.CODE, PLC.SYSTEMUSER_ID, PLC.TIMESTAMP"
					+ "  from PRICELISTPERCUSTOMER PLC"
					+ "  left outer join GENERALPRICELIST GPL on GPL.GENERALPRICELIST_ID = PLC.GENERALPRICELIST_ID"
					+ " where PLC.CUSTOMER_ID = ?"
					+ "   and PLC.PRICETYPE = ?"
					+ "   and PLC.DATEACTIVE <= ?"
					+ "   and PLC.DATEINACTIVE >= ?"
					+ " order by PLC.PRIORITY, PLC.PRICELISTPERCUSTOMER_ID");
			int index = 1;
			stmt.setLong(index++, customer.getID());
			stmt.setInt(index++, priceType);
			stmt.setDate(index++, date);
			// The date is bound a second time for the upper bound of the active period.
			stmt.setDate(index, date);
			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				T priceList = priceListClass.getDeclaredConstructor(long.class).newInstance(rs.getLong(index++));
				priceList.setCustomer(customer);
				priceList.setPriceType(priceType);
				priceList.setPriority(rs.getInt(index++));
				priceList.setDateActive(rs.getDate(index++));
				priceList.setDateInactive(rs.getDate(index++));
				long generalPriceListID = rs.getLong(index++);
				// getLong gives 0 for NULL, so wasNull is what tells a missing general price list
				// apart.
				if (rs.wasNull()) {
					priceList.setGeneralPriceList(null);
					// Skips the CODE column, which is null when there is no general price list, so
					// SYSTEMUSER_ID is still read from column 7 and TIMESTAMP from column 8.
					index++;
				} else {
					GeneralPriceList generalPriceList = new GeneralPriceList(generalPriceListID);
					generalPriceList.setCode(rs.getString(index++));
					priceList.setGeneralPriceList(generalPriceList);
				}
				priceList.setSystemUserID(rs.getLong(index++));
				priceList.setTimestamp(rs.getTimestamp(index));
				priceLists.add(priceList);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return priceLists;
	}

	/**
	 * The price type is checked first, so emblem template and insurance types throw even when the
	 * other arguments are null. The first list that yields a price wins. Example: a general list
	 * of priority 1 with no price for the product, followed by a customer list of priority 2 with
	 * a price, returns the customer price stamped with priority 2 and a null general price list.
	 */
	@Override
	public GenericPrice findPriceForPriceLists(int priceType, List<PriceListPerCustomer> priceLists, ProductListPerCustomer plpc, Date date,
			boolean beforeDate) throws ServerArchipelException {
		if (priceType != PRICETYPE_RENT && priceType != PRICETYPE_REPLACEMENT && priceType != PRICETYPE_WASH && priceType != PRICETYPE_SALES) {
			throw new IllegalArgumentException("No price lookup for price type " + priceType + " in price lists");
		}
		if (priceLists == null || plpc == null || plpc.getProduct() == null || date == null) {
			return null;
		}
		for (PriceListPerCustomer priceList : byPriority(priceLists, priceType)) {
			GenericPrice price = priceList.getGeneralPriceList() != null
					? findGeneralPrice(priceType, priceList.getGeneralPriceList().getID(), plpc, date, beforeDate)
					: findCustomerPrice(priceType, plpc, date, beforeDate);
			if (price != null) {
				price.setPriority(priceList.getPriority());
				price.setGeneralPriceList(priceList.getGeneralPriceList());
				return price;
			}
		}
		return null;
	}

	@Override
	public GenericPrice findPrice(int priceType, ProductListPerCustomer plpc, Date date, boolean beforeDate) throws ServerArchipelException {
		// A null date leads getAllActivePriceLists to return an empty list, and so to a null
		// price.
		if (plpc == null || plpc.getCustomerID() <= 0) {
			return null;
		}
		List<PriceListPerCustomer> priceLists = getAllActivePriceLists(plpc.getCustomer(), priceType, date, PriceListPerCustomer.class);
		return findPriceForPriceLists(priceType, priceLists, plpc, date, beforeDate);
	}

	@Override
	public GenericPrice findPrice(int priceType, EmblemTemplate emblemTemplate, Date date, boolean beforeDate) throws ServerArchipelException {
		if (priceType != PRICETYPE_EMBLEMTEMPLATE) {
			throw new IllegalArgumentException("An emblem template has prices of price type " + PRICETYPE_EMBLEMTEMPLATE + " only, not " + priceType);
		}
		if (emblemTemplate == null || date == null) {
			return null;
		}
		// Emblem template prices have no size or finishing method column, so the query matches on
		// the template alone and selectPriceInForce picks the newest start.
		PriceQuery query = new PriceQuery("P", "EMBLEMTEMPLATEPRICE_ID", "", "EMBLEMTEMPLATEPRICE P")
				.where("P.EMBLEMTEMPLATE_ID = ?", emblemTemplate.getID());
		return selectPriceInForce(query, date, beforeDate, (id, rs, index) -> {
			EmblemTemplatePrice price = new EmblemTemplatePrice(id);
			price.setEmblemTemplate(emblemTemplate);
			return price;
		});
	}

	/**
	 * Image care prices come straight from the customer's table, without price lists, and always
	 * take the start date inclusively. Other insurance prices walk the active insurance price
	 * lists in the SQL order of priority and ID. With no active list at all, or for a list without
	 * a general price list, the insurance price of the customer's product line is used.
	 */
	@Override
	public GenericPrice findInsurancePrice(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, Date date,
			boolean imageCare) throws ServerArchipelException {
		if (date == null) {
			return null;
		}
		if (imageCare) {
			// The finishing method ID plays no part in image care prices.
			PriceQuery query = new PriceQuery("P", "CUSTOMERIMAGECAREPRICE_ID", "", "CUSTOMERIMAGECAREPRICE P")
					.where("P.CUSTOMER_ID = ?", customerID)
					.where("P.PRODUCT_ID = ?", productID)
					.size("P.SIZEDEFINITION_ID", sizeDefinitionID);
			return selectPriceInForce(query, date, false, (id, rs, index) -> new CustomerImageCarePrice(id));
		}
		// The Customer is built from the ID alone; getAllActivePriceLists reads only its ID and
		// sets it on each list.
		List<PriceListPerCustomer> priceLists = getAllActivePriceLists(new Customer(customerID), PRICETYPE_INSURANCE, date, PriceListPerCustomer.class);
		if (priceLists.isEmpty()) {
			return findPlpcInsurancePrice(customerID, productID, sizeDefinitionID, finishingMethodID, date);
		}
		for (PriceListPerCustomer priceList : priceLists) {
			GenericPrice price;
			if (priceList.getGeneralPriceList() != null) {
				PriceQuery query = new PriceQuery("P", "GENERALINSURANCEPRICE_ID", "", "GENERALINSURANCEPRICE P")
						.where("P.GENERALPRICELIST_ID = ?", priceList.getGeneralPriceList().getID())
						.where("P.PRODUCT_ID = ?", productID)
						.size("P.SIZEDEFINITION_ID", sizeDefinitionID)
						.finishingMethod("P.FINISHINGMETHOD_ID", finishingMethodID);
				price = selectPriceInForce(query, date, false, (id, rs, index) -> new GeneralInsurancePrice(id));
			} else {
				price = findPlpcInsurancePrice(customerID, productID, sizeDefinitionID, finishingMethodID, date);
			}
			if (price != null) {
				price.setPriority(priceList.getPriority());
				price.setGeneralPriceList(priceList.getGeneralPriceList());
				return price;
			}
		}
		return null;
	}

	/**
	 * Prices are appended to the given list, which is changed in place and returned, or to a new
	 * list when it is null. generalPrices and customerPrices choose which kinds of price list are
	 * searched. With firstListOnly the walk stops at the first list that yields a price; otherwise
	 * prices from every matching list are added.
	 */
	@Override
	public List<GenericRentPrice> findInvFreqRelatedPrice(List<PriceListPerCustomer> priceLists, ProductListPerCustomer plpc, Date startDate,
			Date endDate, int invoiceFrequencyNumber, boolean generalPrices, boolean customerPrices, boolean beforeStartDate,
			boolean firstListOnly, List<GenericRentPrice> prices) throws ServerArchipelException {
		List<GenericRentPrice> result = prices != null ? prices : new ArrayList<>();
		if (priceLists == null || plpc == null || plpc.getProduct() == null || startDate == null) {
			return result;
		}
		// A null end date, or one that is not after the start, reduces the period to the start
		// date alone.
		Date periodEnd = endDate != null && endDate.after(startDate) ? endDate : startDate;
		for (PriceListPerCustomer priceList : byPriority(priceLists, PRICETYPE_RENT)) {
			PriceQuery query;
			if (priceList.getGeneralPriceList() != null) {
				if (!generalPrices) {
					continue;
				}
				query = generalRentPriceQuery(priceList.getGeneralPriceList().getID(), plpc);
			} else {
				if (!customerPrices) {
					continue;
				}
				// When the product line is not stored, the customer's line is chosen as the one
				// active on the start date.
				query = customerRentPriceQuery(plpc, startDate);
			}
			// The alias comes from the query, so these conditions fit both the general and the
			// customer rent tables.
			query.where(query.table + ".TYPEOFRENT = ?", TYPEOFRENT_INVOICEFREQUENCY)
					.where(query.table + ".INVOICEFREQUENCYNUMBER = ?", invoiceFrequencyNumber);
			// The reader must match the table, because customer rent rows carry one extra column:
			// the product line ID.
			PriceReader<GenericRentPrice> reader = priceList.getGeneralPriceList() != null ? this::readGeneralRentPrice : this::readCustomerRentPrice;
			List<GenericRentPrice> found = selectPricesInPeriod(query, startDate, periodEnd, beforeStartDate, reader);
			for (GenericRentPrice price : found) {
				price.setPriority(priceList.getPriority());
				price.setGeneralPriceList(priceList.getGeneralPriceList());
			}
			result.addAll(found);
			if (firstListOnly && !found.isEmpty()) {
				break;
			}
		}
		return result;
	}

	/**
	 * The price lists of the price type, lowest priority number first.
	 */
	private static List<PriceListPerCustomer> byPriority(List<PriceListPerCustomer> priceLists, int priceType) {
		// Stream.sorted is stable, so lists of equal priority keep the caller's order, which for
		// getAllActivePriceLists is by ID.
		return priceLists.stream()
				.filter(priceList -> priceList.getPriceType() == priceType)
				.sorted(Comparator.comparingInt(PriceListPerCustomer::getPriority))
				.collect(Collectors.toList());
	}

	/**
	 * Only rent, wash, sales and replacement reach this method, since findPriceForPriceLists
	 * rejects the rest, so the last branch serves replacement.
	 */
	private GenericPrice findGeneralPrice(int priceType, long generalPriceListID, ProductListPerCustomer plpc, Date date, boolean beforeDate)
			throws ServerArchipelException {
		if (priceType == PRICETYPE_RENT) {
			// Leaves out the rent types in TYPESOFRENT_NOT_PER_WEEK, so only the plain rent price
			// of the product line is found.
			PriceQuery query = generalRentPriceQuery(generalPriceListID, plpc)
					.where("P.TYPEOFRENT not in (" + TYPESOFRENT_NOT_PER_WEEK + ")");
			return selectPriceInForce(query, date, beforeDate, this::readGeneralRentPrice);
		}
		if (priceType == PRICETYPE_WASH || priceType == PRICETYPE_SALES) {
			boolean wash = priceType == PRICETYPE_WASH;
			PriceQuery query = new PriceQuery("P", wash ? "GENERALWASHPRICE_ID" : "GENERALSALESPRICE_ID", "", wash ? "GENERALWASHPRICE P" : "GENERALSALESPRICE P")
					.where("P.GENERALPRICELIST_ID = ?", generalPriceListID)
					.where("P.PRODUCT_ID = ?", plpc.getProduct().getID())
					.size("P.SIZEDEFINITION_ID", sizeID(plpc));
			// Wash prices also match the finishing method; sales prices depend on product and size
			// only.
			return selectPriceInForce(wash ? query.finishingMethod("P.FINISHINGMETHOD_ID", finishingMethodID(plpc)) : query, date, beforeDate,
					(id, rs, index) -> wash ? (GenericPrice) new GeneralWashPrice(id) : new GeneralSalesPrice(id));
		}
		PriceQuery query = new PriceQuery("P", "GENERALREPLACEMENTPRICE_ID", "", "GENERALREPLACEMENTPRICE P")
				.where("P.GENERALPRICELIST_ID = ?", generalPriceListID)
				.where("P.PRODUCT_ID = ?", plpc.getProduct().getID())
				.size("P.SIZEDEFINITION_ID", sizeID(plpc));
		return selectPriceInForce(query, date, beforeDate, (id, rs, index) -> new GeneralReplacementPrice(id));
	}

	private GenericPrice findCustomerPrice(int priceType, ProductListPerCustomer plpc, Date date, boolean beforeDate) throws ServerArchipelException {
		if (priceType == PRICETYPE_RENT) {
			PriceQuery query = customerRentPriceQuery(plpc, date)
					.where("P.TYPEOFRENT not in (" + TYPESOFRENT_NOT_PER_WEEK + ")");
			return selectPriceInForce(query, date, beforeDate, this::readCustomerRentPrice);
		}
		// Customer wash prices belong to the stored product line itself, so neither size nor
		// finishing method is matched.
		if (priceType == PRICETYPE_WASH) {
			PriceQuery query = new PriceQuery("P", "CUSTOMERWASHPRICE_ID", "", "CUSTOMERWASHPRICE P").where("P.PRODUCTLISTPERCUSTOMER_ID = ?", plpc.getID());
			return selectPriceInForce(query, date, beforeDate, (id, rs, index) -> new CustomerWashPrice(id));
		}
		// With no customer sales price table, a customer price list never supplies a sales price,
		// and findPriceForPriceLists moves on to the next list.
		if (priceType == PRICETYPE_SALES) {
			return null;
		}
		// Customer replacement prices are kept per customer, product and size rather than per
		// product line.
		PriceQuery query = new PriceQuery("P", "CUSTOMERREPLACEMENTPRICE_ID", "", "CUSTOMERREPLACEMENTPRICE P")
				.where("P.CUSTOMER_ID = ?", plpc.getCustomerID())
				.where("P.PRODUCT_ID = ?", plpc.getProduct().getID())
				.size("P.SIZEDEFINITION_ID", sizeID(plpc));
		return selectPriceInForce(query, date, beforeDate, (id, rs, index) -> new CustomerReplacementPrice(id));
	}

	/**
	 * The insurance price of the customer's product line of the product, size and finishing
	 * method that is active on the date.
	 */
	private GenericPrice findPlpcInsurancePrice(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, Date date)
			throws ServerArchipelException {
		// The join lets the product line's own size, finishing method and active period select the
		// price; both bounds of the period are inclusive.
		PriceQuery query = new PriceQuery("P", "PLPCINSURANCEPRICE_ID", "",
				"PLPCINSURANCEPRICE P join PRODUCTLISTPERCUSTOMER PLPC on PLPC.PRODUCTLISTPERCUSTOMER_ID = P.PRODUCTLISTPERCUSTOMER_ID")
				.where("PLPC.CUSTOMER_ID = ?", customerID)
				.where("PLPC.PRODUCT_ID = ?", productID)
				.where("PLPC.DATEACTIVE <= ?", date)
				.where("PLPC.DATEINACTIVE >= ?", date)
				.size("PLPC.SIZEDEFINITION_ID", sizeDefinitionID)
				.finishingMethod("PLPC.FINISHINGMETHOD_ID", finishingMethodID);
		return selectPriceInForce(query, date, false, (id, rs, index) -> new PLPCInsurancePrice(id));
	}

	private PriceQuery generalRentPriceQuery(long generalPriceListID, ProductListPerCustomer plpc) {
		// The five rent columns are listed in the order readRentColumns reads them.
		return new PriceQuery("P", "GENERALRENTPRICE_ID", ", P.TYPEOFRENT, P.CHANGESPERWEEK, P.INVOICEFREQUENCYNUMBER, P.MAXINVENTORY, P.CONTRACTCOEFFICIENT",
				"GENERALRENTPRICE P")
				.where("P.GENERALPRICELIST_ID = ?", generalPriceListID)
				.where("P.PRODUCT_ID = ?", plpc.getProduct().getID())
				.size("P.SIZEDEFINITION_ID", sizeID(plpc))
				.finishingMethod("P.FINISHINGMETHOD_ID", finishingMethodID(plpc));
	}

	/**
	 * The rent prices of the product line: of the line itself when it is stored, otherwise of the
	 * customer's line of its product, size and finishing method that is active on the date.
	 */
	private PriceQuery customerRentPriceQuery(ProductListPerCustomer plpc, Date date) {
		PriceQuery query = new PriceQuery("P", "CUSTOMERRENTPRICE_ID",
				", P.TYPEOFRENT, P.CHANGESPERWEEK, P.INVOICEFREQUENCYNUMBER, P.MAXINVENTORY, P.CONTRACTCOEFFICIENT, P.PRODUCTLISTPERCUSTOMER_ID",
				"CUSTOMERRENTPRICE P join PRODUCTLISTPERCUSTOMER PLPC on PLPC.PRODUCTLISTPERCUSTOMER_ID = P.PRODUCTLISTPERCUSTOMER_ID");
		// A stored line, one with an ID above 0, is matched directly; date, size and finishing
		// method then play no part.
		if (plpc.getID() > 0) {
			return query.where("P.PRODUCTLISTPERCUSTOMER_ID = ?", plpc.getID());
		}
		return query.where("PLPC.CUSTOMER_ID = ?", plpc.getCustomerID())
				.where("PLPC.PRODUCT_ID = ?", plpc.getProduct().getID())
				.where("PLPC.DATEACTIVE <= ?", date)
				.where("PLPC.DATEINACTIVE >= ?", date)
				.size("PLPC.SIZEDEFINITION_ID", sizeID(plpc))
				.finishingMethod("PLPC.FINISHINGMETHOD_ID", finishingMethodID(plpc));
	}

	private GeneralRentPrice readGeneralRentPrice(long id, ResultSet rs, int index) throws SQLException {
		GeneralRentPrice price = new GeneralRentPrice(id);
		readRentColumns(price, rs, index);
		return price;
	}

	private CustomerRentPrice readCustomerRentPrice(long id, ResultSet rs, int index) throws SQLException {
		CustomerRentPrice price = new CustomerRentPrice(id);
		// readRentColumns returns the index after the coefficient, which is where
		// customerRentPriceQuery put the product line ID; only that ID is set on the line.
		index = readRentColumns(price, rs, index);
		price.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(index)));
		return price;
	}

	/**
	 * Reads type of rent, changes per week, invoice frequency, maximum inventory and contract
	 * coefficient (kept at 1 when there is none); returns the next index.
	 */
	private static int readRentColumns(GenericRentPrice price, ResultSet rs, int index) throws SQLException {
		// JDBC getInt reads NULL as 0; only the coefficient is checked with wasNull.
		price.setTypeOfRent(rs.getInt(index++));
		price.setChangesPerWeek(rs.getInt(index++));
		price.setInvoiceFrequencyNumber(rs.getInt(index++));
		price.setMaxInventory(rs.getInt(index++));
		double coefficient = rs.getDouble(index++);
		if (!rs.wasNull()) {
			price.setCoefficient(coefficient);
		}
		return index;
	}

	private static long sizeID(ProductListPerCustomer plpc) {
		// -1 marks a missing size; appendAlternatives treats any ID that is not above 0 as
		// missing.
		return plpc.getSizeDefinition() != null ? plpc.getSizeDefinition().getID() : -1;
	}

	private static long finishingMethodID(ProductListPerCustomer plpc) {
		return plpc.getFinishingMethod() != null ? plpc.getFinishingMethod().getID() : -1;
	}

	/**
	 * @return the newest price of the most particular size and finishing method that starts on or
	 *         before the date (before it with beforeDate), null without one
	 */
	private <P extends GenericPrice> P selectPriceInForce(PriceQuery query, Date date, boolean beforeDate, PriceReader<P> reader)
			throws ServerArchipelException {
		// With beforeDate, a price that starts on the date itself is excluded. Descending start
		// order together with firstOnly returns the best-ranked size and finishing method and,
		// within that, the newest start. Example: with size 5, star 1, and prices (size 5, day 3)
		// and (star, day 9) on day 10, the size 5 price wins even though the star price is newer.
		query.where(query.table + ".STARTDATE " + (beforeDate ? "<" : "<=") + " ?", date);
		List<PriceRow<P>> rows = selectPrices(query, false, true, reader);
		return rows.isEmpty() ? null : rows.get(0).price;
	}

	/**
	 * @return the prices of the most particular size and finishing method that are in force from
	 *         startDate (from the day before with beforeStartDate) up to endDate, by start date
	 */
	private <P extends GenericPrice> List<P> selectPricesInPeriod(PriceQuery query, Date startDate, Date endDate, boolean beforeStartDate,
			PriceReader<P> reader) throws ServerArchipelException {
		// Only prices that start after the end are excluded here; the earlier ones are sorted out
		// below.
		query.where(query.table + ".STARTDATE <= ?", endDate);
		List<PriceRow<P>> rows = selectPrices(query, true, false, reader);
		List<P> prices = new ArrayList<>();
		if (rows.isEmpty()) {
			return prices;
		}
		// Only rows with the first row's size and finishing method are kept; where a case sort key
		// exists, that first row belongs to the best-ranked alternatives.
		long sizeID = rows.get(0).sizeID;
		long finishingMethodID = rows.get(0).finishingMethodID;
		P inForceAtStart = null;
		for (PriceRow<P> row : rows) {
			if (row.sizeID != sizeID || row.finishingMethodID != finishingMethodID) {
				continue;
			}
			Date start = row.price.getStartDate();
			// Example: a start on day 10, an end on day 20, and prices starting on days 1, 5 and
			// 12 give [day 5, day 12], with day 5 being the price in force at the start. With
			// beforeStartDate, a price that starts on day 10 counts as a change within the period.
			boolean startedAtStart = beforeStartDate ? start.before(startDate) : !start.after(startDate);
			if (startedAtStart) {
				// Rows arrive in ascending start order, so this keeps the latest start; on equal
				// start dates the row read first stays.
				if (inForceAtStart == null || start.after(inForceAtStart.getStartDate())) {
					inForceAtStart = row.price;
				}
			} else {
				prices.add(row.price);
			}
		}
		if (inForceAtStart != null) {
			// The price in force at the start has the earliest start of all kept prices, so it
			// stays first after the stable sort below.
			prices.add(0, inForceAtStart);
		}
		prices.sort(Comparator.comparing(GenericPrice::getStartDate));
		return prices;
	}

	/**
	 * Runs the query: ID, price, start date, size and finishing method of the prices and the extra
	 * columns, the prices of the given size before those of the size "*" and likewise for the
	 * finishing method, then by start date.
	 */
	private <P extends GenericPrice> List<PriceRow<P>> selectPrices(PriceQuery query, boolean ascending, boolean firstOnly, PriceReader<P> reader)
			throws ServerArchipelException {
		List<PriceRow<P>> rows = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Working on copies leaves the query's own lists unchanged; the size and finishing
			// conditions go into this statement only.
			List<Object> parameters = new ArrayList<>(query.parameters);
			List<Object> orderParameters = new ArrayList<>();
			StringBuilder where = new StringBuilder(query.condition);
			StringBuilder orderBy = new StringBuilder();
			if (query.sizeColumn != null) {
				long sizeStarID = pdSizeDefinition.getSizeStarID();
				appendAlternatives(where, orderBy, parameters, orderParameters, query.sizeColumn, query.sizeID, sizeStarID);
			}
			if (query.finishingMethodColumn != null && query.finishingMethodID > 0) {
				long finishingMethodStarID = pdFinishingMethod.getFinishingMethodStarID();
				appendAlternatives(where, orderBy, parameters, orderParameters, query.finishingMethodColumn, query.finishingMethodID,
						finishingMethodStarID);
			}
			// Each case sort key from appendAlternatives ends in ", ", so the start date is the
			// last sort key, after the size rank and then the finishing method rank.
			orderBy.append(query.table).append(".STARTDATE").append(ascending ? " asc" : " desc");
			// Without a size or finishing method column the query selects -1 in its place, which
			// keeps the extra columns at position 6 for every reader.
			String sql = "select " + query.table + "." + query.idColumn + ", " + query.table + ".PRICE, " + query.table + ".STARTDATE, "
					+ (query.sizeColumn != null ? query.sizeColumn : "-1") + ", "
					+ (query.finishingMethodColumn != null ? query.finishingMethodColumn : "-1")
					+ query.extraColumns
					+ "  from " + query.from
					+ " where " + where
					+ " order by " + orderBy;
			stmt = con.prepareStatement(sql);
			int index = 1;
			// The WHERE placeholders come before the ORDER BY placeholders in the SQL text, so the
			// order parameters are bound last.
			for (Object parameter : parameters) {
				bind(stmt, index++, parameter);
			}
			for (Object parameter : orderParameters) {
				bind(stmt, index++, parameter);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				long id = rs.getLong(index++);
				double price = rs.getDouble(index++);
				Date startDate = rs.getDate(index++);
				long sizeID = rs.getLong(index++);
				long finishingMethodID = rs.getLong(index++);
				// Price and start date are set after the reader runs, so values set by a reader
				// are overwritten.
				P po = reader.read(id, rs, index);
				po.setPrice(price);
				po.setStartDate(startDate);
				rows.add(new PriceRow<>(po, sizeID, finishingMethodID));
				if (firstOnly) {
					break;
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Result set and statement are closed here; the connection comes from Transaction and
			// is left open.
			DbUtils.close(rs, stmt);
		}
		return rows;
	}

	/**
	 * Restricts the column to the value or, when there is one, its star value, the value first;
	 * without a value (ID not above 0) to the star value.
	 */
	private static void appendAlternatives(StringBuilder where, StringBuilder orderBy, List<Object> parameters, List<Object> orderParameters,
			String column, long id, long starID) {
		if (where.length() > 0) {
			where.append(" and ");
		}
		// Example: a size column with id 5 and star 1 gives "in (?, ?)" bound to 5 and 1, plus the
		// sort key "case when column = ? then 0 else 1 end" bound to 5, which puts size 5 rows
		// first. With id -1 only star rows match. With no star ID above 0, or an id equal to the
		// star, only id rows match and no sort key is added.
		if (id <= 0) {
			where.append(column).append(" = ?");
			parameters.add(starID);
		} else if (starID <= 0 || starID == id) {
			where.append(column).append(" = ?");
			parameters.add(id);
		} else {
			where.append(column).append(" in (?, ?)");
			parameters.add(id);
			parameters.add(starID);
			orderBy.append("case when ").append(column).append(" = ? then 0 else 1 end, ");
			orderParameters.add(id);
		}
	}

	private static void bind(PreparedStatement stmt, int index, Object parameter) throws SQLException {
		// Parameters arrive boxed from the where varargs and from appendAlternatives; Long,
		// Integer and Date use the typed setters, and anything else is left to setObject.
		if (parameter instanceof Long) {
			stmt.setLong(index, (Long) parameter);
		} else if (parameter instanceof Integer) {
			stmt.setInt(index, (Integer) parameter);
		} else if (parameter instanceof Date) {
			stmt.setDate(index, (Date) parameter);
		} else {
			stmt.setObject(index, parameter);
		}
	}
}
