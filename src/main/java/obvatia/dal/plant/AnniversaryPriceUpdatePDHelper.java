/*
 * Prepares the JDBC statements for an anniversary price update: a customer query picks the
 * contracts due at one plant, and per-category queries read each customer's current prices. Most
 * price queries keep a price row only if it has the latest start date before a cutoff. Many also
 * drop a row when a newer price already starts on or after that cutoff, so a price that was
 * already updated is not picked again. Every method prepares a new statement on the caller's
 * connection and returns it unexecuted. The caller binds each placeholder in the order it appears
 * in the text, then executes and closes the statement. No state is kept between calls.
 */
package obvatia.dal.plant;

import obvatia.dal.PersistenceDelegate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * No fields exist, so instances hold no state; the prototype scope only decides how Spring hands
 * out instances.
 */
@Service
@Scope("prototype")
public class AnniversaryPriceUpdatePDHelper {
	/**
	 * Placeholders in order: 1 plant id, 2 latest contract activation date, 3 latest
	 * next-anniversary date, 4 date the contract must still be active on, 5 end date up to which a
	 * contract that continues service still counts.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateCustomer(
			Connection conn, boolean groupByRoute) throws SQLException {
		// Result columns: 30 when groupByRoute is false, with INSURANCEPRICETYPE last, and a 31st
		// ROUTENUMBER when it is true. ROUTENUMBER is the lowest route number among routes at the
		// business unit's plant that have a stop for the customer, and it is null when there is no
		// such stop. The price index join takes only the history row with the latest STARTDATE for
		// that index. A contract with no index, or an index with no history, returns nulls in the
		// 12 PIH columns. The subselect picks, per customer, the latest DATEACTIVE up to parameter
		// 2 whose row has ANNIVERSARYPRICEADJ other than 1 and NEXTANNIVERSARYDATE up to parameter
		// 3. Contract rows of that customer with exactly that date are kept. The leading spaces in
		// " ,(select" and " C.CUSTOMERNUMBER" keep tokens apart whichever branch of groupByRoute
		// is taken.
		String sql = "select CPC.CUSTOMER_ID,"+"\r\n"+
				"       CPC.ANNIVERSARYPRICEADJ,"+"\r\n"+
				"       CPC.NEXTANNIVERSARYDATE,"+"\r\n"+
				"       CPC.SIGNALINGWEEKS,"+"\r\n"+
				"       CPC.CPIBASED,"+"\r\n"+
				"       CC.DECIMALS,"+"\r\n"+
				"       CPC.PRICEUPDATEMETHOD,"+"\r\n"+
				"       CPC.FIXEDWASHPERC,"+"\r\n"+
				"       CPC.FIXEDRENTPERC,"+"\r\n"+
				"       CPC.FIXEDSALESPERC,"+"\r\n"+
				"       CPC.FIXEDREPLACEPERC,"+"\r\n"+
				"       CPC.FIXEDWEIGHTPERC,"+"\r\n"+
				"       CPC.FIXEDIMAGECAREPERC,"+"\r\n"+
				"       CPC.FIXEDSPECCHARGEPERC,"+"\r\n"+
				"       PIH.PERCWASHLOG,"+"\r\n"+
				"       PIH.PERCWASHCOG,"+"\r\n"+
				"       PIH.PERCRENT,"+"\r\n"+
				"       PIH.PERCSALES,"+"\r\n"+
				"       PIH.PERCREPLACE,"+"\r\n"+
				"       PIH.PERCWEIGHT,"+"\r\n"+
				"       PIH.PERCINSURANCE,"+"\r\n"+
				"       PIH.PERCSPECIALCHARGE,"+"\r\n"+
				"       PIH.PERCWEARER,"+"\r\n"+
				"       PIH.PERCWEARERINV,"+"\r\n"+
				"       PIH.PERCEMBLEM,"+"\r\n"+
				"       PIH.PERCREPAIR,"+"\r\n"+
				"       C.CUSTOMERNUMBER,"+"\r\n"+
				"       C.NAME,"+"\r\n"+
				"       CPC.CONTRACTSPERCUSTOMER_ID,"+"\r\n"+
				"       C.INSURANCEPRICETYPE"+"\r\n"+
				(groupByRoute ? " ,(select min(R.ROUTENUMBER)"+"\r\n"+
						"          from ROUTE R, ROUTESTOP RS"+"\r\n"+
						"         where C.CUSTOMER_ID = RS.CUSTOMER_ID"+"\r\n"+
						"           and RS.ROUTE_ID = R.ROUTE_ID"+"\r\n"+
						"           and R.PLANT_ID = B.PLANT_ID) ROUTENUMBER" : "")+
				"  from CONTRACTSPERCUSTOMER CPC"+"\r\n"+
				"  join CUSTOMER C"+"\r\n"+
				"    on CPC.CUSTOMER_ID = C.CUSTOMER_ID"+"\r\n"+
				"  join CURRENCY CC"+"\r\n"+
				"    on C.CURRENCY_ID = CC.CURRENCY_ID"+"\r\n"+
				"  join BUSINESSUNIT B"+"\r\n"+
				"    on C.DEFAULTBUSINESSUNIT_ID = B.BUSINESSUNIT_ID"+"\r\n"+
				"  left outer join PRICEINDEXHISTORY PIH"+"\r\n"+
				"    on (CPC.PRICEINDEX_ID = PIH.PRICEINDEX_ID and"+"\r\n"+
				"       PIH.STARTDATE ="+"\r\n"+
				"       (select max(PIH2.STARTDATE)"+"\r\n"+
				"           from PRICEINDEXHISTORY PIH2"+"\r\n"+
				"          where PIH2.PRICEINDEX_ID = PIH.PRICEINDEX_ID))"+"\r\n"+
				" where B.PLANT_ID = ?"+"\r\n"+
				"   and CPC.DATEACTIVE ="+"\r\n"+
				"       (select max(Y.DATEACTIVE)"+"\r\n"+
				"          from CONTRACTSPERCUSTOMER Y"+"\r\n"+
				"         where Y.DATEACTIVE <= ?"+"\r\n"+
				"           and Y.ANNIVERSARYPRICEADJ != 1"+"\r\n"+
				"           and Y.NEXTANNIVERSARYDATE <= ?"+"\r\n"+
				"           and Y.CUSTOMER_ID = CPC.CUSTOMER_ID)"+"\r\n"+
				"   and (CPC.DATEINACTIVE >= ? or"+"\r\n"+
				"       (CPC.DATEINACTIVE <= ? and CPC.CONTINUESERVICE = 'Y'))"+"\r\n"+
				" order by "+(groupByRoute ? "ROUTENUMBER," : "")+
				" C.CUSTOMERNUMBER";

		// The statement is returned unexecuted and unbound; all five placeholders must be set
		// before executing it.
		return conn.prepareStatement(sql);
	}

	/**
	 * Appends an equality test on PRICETYPE, so the price type bound to parameter 7 selects only
	 * wash prices of that type.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateWashCog(Connection conn) throws SQLException {
		// The shared text ends in "\r\n", so the appended condition starts on its own line and
		// becomes placeholder 7, after the customer id in 6.
		return conn.prepareStatement(
				getUpdateAtAnniversaryDateWashSql() + " and A.PRICETYPE = ?");
	}

	/**
	 * Counterpart of the method above: bound to the same price type value, it returns the
	 * remaining wash prices. A row whose PRICETYPE is null matches neither "=" nor "!=" under SQL
	 * null rules, so neither query returns it.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateWashLog(Connection conn) throws SQLException {
		// Placeholder 7 is the price type to exclude; the first six are bound as for the shared
		// text.
		return conn.prepareStatement(
				getUpdateAtAnniversaryDateWashSql() + " and A.PRICETYPE != ?");
	}

	/**
	 * Shared wash-price query without its price type condition; the two public wash methods above
	 * append that condition. Placeholders: 1 and 2 cutoff date, 3 cutoff date for the newer-price
	 * check, 4 and 5 date the product list row must be active on, 6 customer id.
	 */
	private String getUpdateAtAnniversaryDateWashSql() throws SQLException {
		// Columns: product list row id, a null, price, product code, the fragment from
		// PersistenceDelegate, size code, finishing code, price type. The fragment is spliced
		// between two columns, and the ", D.CODE" line adds the comma, so the fragment must not
		// end with one. Example with cutoff 50: prices starting on days 10 and 40 give the day-40
		// row, but a further price starting on day 60 removes the item entirely.
		return "select A.PRODUCTLISTPERCUSTOMER_ID,"+"\r\n"+
				"       null,"+"\r\n"+
				"       A.PRICE,"+"\r\n"+
				"       C.CODE,"+"\r\n"+
				PersistenceDelegate.getCFsDescriptionSubSelect("C.PRODUCT_ID", "PRODUCT")+
				"       , D.CODE,"+"\r\n"+
				"       E.CODE,"+"\r\n"+
				"       A.PRICETYPE"+"\r\n"+
				"  from CUSTOMERWASHPRICE      A,"+"\r\n"+
				"       PRODUCTLISTPERCUSTOMER B,"+"\r\n"+
				"       PRODUCT                C,"+"\r\n"+
				"       SIZEDEFINITION         D,"+"\r\n"+
				"       FINISHINGMETHOD        E"+"\r\n"+
				" where A.PRODUCTLISTPERCUSTOMER_ID = B.PRODUCTLISTPERCUSTOMER_ID"+"\r\n"+
				"   and B.PRODUCT_ID = C.PRODUCT_ID"+"\r\n"+
				"   and B.SIZEDEFINITION_ID = D.SIZEDEFINITION_ID"+"\r\n"+
				"   and B.FINISHINGMETHOD_ID = E.FINISHINGMETHOD_ID"+"\r\n"+
				"   and A.STARTDATE < ?"+"\r\n"+
				"   and A.STARTDATE ="+"\r\n"+
				"       (select max(Y.STARTDATE)"+"\r\n"+
				"          from CUSTOMERWASHPRICE Y"+"\r\n"+
				"         where Y.PRODUCTLISTPERCUSTOMER_ID = A.PRODUCTLISTPERCUSTOMER_ID"+"\r\n"+
				"           and Y.STARTDATE < ?)"+"\r\n"+
				"   and not exists"+"\r\n"+
				" (select X.CUSTOMERWASHPRICE_ID"+"\r\n"+
				"          from CUSTOMERWASHPRICE X"+"\r\n"+
				"         where X.PRODUCTLISTPERCUSTOMER_ID = A.PRODUCTLISTPERCUSTOMER_ID"+"\r\n"+
				"           and X.STARTDATE >= ?)"+"\r\n"+
				"   and exists"+"\r\n"+
				" (select Z.PRODUCTLISTPERCUSTOMER_ID"+"\r\n"+
				"          from PRODUCTLISTPERCUSTOMER Z"+"\r\n"+
				"         where A.PRODUCTLISTPERCUSTOMER_ID = Z.PRODUCTLISTPERCUSTOMER_ID"+"\r\n"+
				"           and Z.DATEACTIVE <= ?"+"\r\n"+
				"           and ? <= Z.DATEINACTIVE)"+"\r\n"+
				"   and B.CUSTOMER_ID = ?"+"\r\n";
	}

	/**
	 * Image care prices keyed by customer, product and size, with no product list link or
	 * active-window check. Placeholders 1 to 3 are the cutoff date, 4 is the customer id.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateImageCare(
			Connection conn) throws SQLException {
		// Seven columns; the trailing '' takes the place of the finishing code found in other
		// queries' column layout. The max and not-exists subselects both match on customer,
		// product and size, so each combination yields at most its latest row.
		return conn.prepareStatement("select c.product_id, d.sizedefinition_id, a.price, "+
				"    C.CODE, "+PersistenceDelegate.getCFsDescriptionSubSelect("C.PRODUCT_ID", "PRODUCT")+", D.CODE, '' "+
				" from CUSTOMERIMAGECAREPRICE a, product c, sizedefinition d "+
				" where a.product_id = c.product_id and "+
				"       a.sizedefinition_id = d.sizedefinition_id and "+
				"       a.startdate < ? and "+
				"       a.startdate = (select max(y.startdate) from CUSTOMERIMAGECAREPRICE y "+
				"                       where y.customer_id = a.customer_id and "+
				"                             y.product_id = a.product_id and "+
				"                             y.sizedefinition_id = a.sizedefinition_id and "+
				"                             y.startdate < ?) and "+
				"       not exists (select x.CUSTOMERIMAGECAREPRICE_id from CUSTOMERIMAGECAREPRICE x "+
				"                   where x.customer_id = a.customer_id and "+
				"                         x.product_id = a.product_id and "+
				"                         x.sizedefinition_id = a.sizedefinition_id and "+
				"                         x.startdate >= ?) and "+
				"       a.customer_id = ?");
	}

	/**
	 * Placeholder order differs from most methods here: 1 customer id, 2 cutoff for the max
	 * subselect, 3 cutoff for the outer start date test, 4 cutoff for the newer-price check.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateWearerFunction(
			Connection conn) throws SQLException {
			// Four columns: wearer function id, price, code, description, sorted by code. distinct
			// collapses duplicate rows when several default prices share the latest start date
			// with the same price.
			return conn.prepareStatement(
					"select distinct f.wearerfunction_id, d.price, f.code, f.description "+"\n"+
					"from  wearerfunction f, defaultwearerprice d "+"\n"+
					"where d.wearerfunction_id = f.wearerfunction_id"+"\n"+
					"and f.customer_id = ?"+"\n"+
					"and d.startdate = (select max(dd.startdate) from defaultwearerprice dd where dd.wearerfunction_id = f.wearerfunction_id and dd.startdate < ?)"+"\n"+
					"and d.startdate < ?"+"\n"+
					"and not exists (select dd.defaultwearerprice_id from defaultwearerprice dd where dd.wearerfunction_id = f.wearerfunction_id and dd.startdate >= ?)"+"\n" +
					"order by f.code");
	}

	/**
	 * Same placeholder order as the wearer function query: 1 customer id, then 2 to 4 the cutoff
	 * date. The customer is reached through the inventory's wearer function.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateWearerFunctionInv(
			Connection conn) throws SQLException {
		// Columns 3 and 4 are null, so only the standard inventory id and price carry data.
		// distinct removes duplicate id and price pairs.
		return conn.prepareStatement("select distinct F.STANDARDINVENTORY_ID, D.PRICE, null, null"+"\r\n"+
				"  from STANDARDINVENTORY F, DEFAULTWEARERINVPRICE D, WEARERFUNCTION W"+"\r\n"+
				" where D.STANDARDINVENTORY_ID = F.STANDARDINVENTORY_ID"+"\r\n"+
				"   and F.WEARERFUNCTION_ID = W.WEARERFUNCTION_ID"+"\r\n"+
				"   and W.CUSTOMER_ID = ?"+"\r\n"+
				"   and D.STARTDATE = (select max(DD.STARTDATE)"+"\r\n"+
				"                        from DEFAULTWEARERINVPRICE DD"+"\r\n"+
				"                       where DD.STANDARDINVENTORY_ID = F.STANDARDINVENTORY_ID"+"\r\n"+
				"                         and DD.STARTDATE < ?)"+"\r\n"+
				"   and D.STARTDATE < ?"+"\r\n"+
				"   and not exists (select DD.DEFAULTWEARERINV_ID"+"\r\n"+
				"          from DEFAULTWEARERINVPRICE DD"+"\r\n"+
				"         where DD.STANDARDINVENTORY_ID = F.STANDARDINVENTORY_ID"+"\r\n"+
				"           and DD.STARTDATE >= ? ) ");
	}

	/**
	 * Placeholders: 1 to 3 cutoff date, 4 and 5 date the product list row must be active on, 6
	 * customer id.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateRent(Connection conn) throws SQLException {
			// Thirteen columns: the wash-style layout plus changes per week, type of rent, invoice
			// frequency, size billing group id, max inventory and contract coefficient. The latest
			// price is chosen per product list row and per combination of changes per week, type
			// of rent, invoice frequency and max inventory. One product list row can therefore
			// yield several rent rows, one for each such combination.
			return conn.prepareStatement(
					"select a.productlistpercustomer_id, null, a.price, "+
					"       C.CODE, "+PersistenceDelegate.getCFsDescriptionSubSelect("C.PRODUCT_ID", "PRODUCT")+", D.CODE, "+
					"E.CODE, "+
					"       a.changesperweek, a.typeofrent, a.invoicefrequencynumber, a.SIZEBILLINGGROUP_ID, a.maxinventory, a.contractcoefficient "+
					" from customerrentprice a, productlistpercustomer b, product c, sizedefinition d, finishingmethod e "+
					" where a.productlistpercustomer_id = b.productlistpercustomer_id and "+
					"       b.product_id = c.product_id and "+
					"       b.sizedefinition_id = d.sizedefinition_id and "+
                    "       b.finishingmethod_id = e.finishingmethod_id and "+
					"       a.startdate < ? and "+
					"       a.startdate = (select max(y.startdate) from customerrentprice y "+
					"                        where y.productlistpercustomer_id = a.productlistpercustomer_id and "+
					"                             y.startdate < ? and y.changesperweek = a.changesperweek and y.typeofrent = a.typeofrent and "+
					"                             y.invoicefrequencynumber = a.invoicefrequencynumber and y.maxinventory = a.maxinventory) and "+
					"    not exists (select x.customerrentprice_id from customerrentprice x "+
					"                    where x.productlistpercustomer_id = a.productlistpercustomer_id and "+
					"      x.startdate >= ? and x.changesperweek = a.changesperweek and x.typeofrent = a.typeofrent and x.invoicefrequencynumber = a.invoicefrequencynumber and x.maxinventory = a.maxinventory) and "+
					"   exists (select z.productlistpercustomer_id from productlistpercustomer z "+
					"                   where a.productlistpercustomer_id = z.productlistpercustomer_id and "+
					"     z.dateactive <= ? and ? <= z.dateinactive) and "+
					"       b.customer_id = ?");
	}

	/**
	 * Replacement prices, laid out like the image care query plus the size billing group id as
	 * column 8. Placeholders 1 to 3 are the cutoff date, 4 is the customer id.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateRepl(
			Connection conn) throws SQLException {
		// The latest row is chosen per customer, product and size only, so the size billing group
		// id comes from that latest row.
		return conn.prepareStatement("select c.product_id, d.sizedefinition_id, a.price, "+
				"    C.CODE, "+PersistenceDelegate.getCFsDescriptionSubSelect("C.PRODUCT_ID", "PRODUCT")+", D.CODE, '' "+
				", A.SIZEBILLINGGROUP_ID  "+
				"\tfrom customerreplacementprice a, product c, sizedefinition d "+
				"\twhere a.product_id = c.product_id and "+
				"\t\t\t\ta.sizedefinition_id = d.sizedefinition_id and "+
				"\t\t\t\ta.startdate < ? and "+
				"\t\t\t\ta.startdate = (select max(y.startdate) from customerreplacementprice y "+
				"\t\t\t\t\t\t\t\t\t\t\t\twhere y.customer_id = a.customer_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.product_id = a.product_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.sizedefinition_id = a.sizedefinition_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.startdate < ?) and "+
				"\t\t\t\tnot exists (select x.customerreplacementprice_id from customerreplacementprice x "+
				"\t\t\t\t\t\t\t\t\t\twhere x.customer_id = a.customer_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\tx.product_id = a.product_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\tx.sizedefinition_id = a.sizedefinition_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\tx.startdate >= ?) and "+
				"\t\t\t\ta.customer_id = ?");
	}

	/**
	 * Placeholders 1 to 3 are the cutoff date, 4 the customer id.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateSpecCharge(
			Connection conn) throws SQLException {
		// Eleven columns: positions 1, 2, 6 and 7 are null so the code and description sit where
		// the product queries put them. Special charge id, percentage, minimum and maximum amount
		// follow. The PRICE > 0 test applies after the latest row is chosen. If a charge's latest
		// price is 0, nothing is returned for it, rather than an older positive price.
		return conn.prepareStatement("select null,"+"\r\n"+
				"       null,"+"\r\n"+
				"       A.PRICE,"+"\r\n"+
				"       S.CODE,"+"\r\n"+
				PersistenceDelegate.getCFsDescriptionSubSelect("S.SPECIALCHARGE_ID", "SPECIALCHARGE")+
				"       , null,"+"\r\n"+
				"       null,"+"\r\n"+
				"       S.SPECIALCHARGE_ID,"+"\r\n"+
				"       A.PERCENTAGE,"+"\r\n"+
				"       A.MINIMUMAMOUNT,"+"\r\n"+
				"       A.MAXIMUMAMOUNT"+"\r\n"+
				"  from CUSTOMERSPECIALCHARGEPRICE A, SPECIALCHARGE S"+"\r\n"+
				" where A.SPECIALCHARGE_ID = S.SPECIALCHARGE_ID"+"\r\n"+
				"   and A.STARTDATE < ?"+"\r\n"+
				"   and A.STARTDATE = (select max(Y.STARTDATE)"+"\r\n"+
				"                        from CUSTOMERSPECIALCHARGEPRICE Y"+"\r\n"+
				"                       where Y.CUSTOMER_ID = A.CUSTOMER_ID"+"\r\n"+
				"                         and Y.SPECIALCHARGE_ID = A.SPECIALCHARGE_ID"+"\r\n"+
				"                         and Y.STARTDATE < ?)"+"\r\n"+
				"   and not exists (select X.CUSTOMERSPECIALCHARGEPRICE_ID"+"\r\n"+
				"          from CUSTOMERSPECIALCHARGEPRICE X"+"\r\n"+
				"         where X.CUSTOMER_ID = A.CUSTOMER_ID"+"\r\n"+
				"           and X.SPECIALCHARGE_ID = A.SPECIALCHARGE_ID"+"\r\n"+
				"           and X.STARTDATE >= ?)"+"\r\n"+
				"   and A.CUSTOMER_ID = ?"+"\r\n"+
				"   and A.PRICE > 0");
	}

	/**
	 * Sales prices, with the same query shape, column layout and placeholder order as the
	 * replacement query.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateSales(
			Connection conn) throws SQLException {
		// Each customer, product and size combination yields at most one row, its latest price
		// before the cutoff.
		return conn.prepareStatement("select c.product_id, d.sizedefinition_id, a.price, "+
				"    C.CODE, "+PersistenceDelegate.getCFsDescriptionSubSelect("C.PRODUCT_ID", "PRODUCT")+", D.CODE, ''"+
				", A.SIZEBILLINGGROUP_ID "+
				"\tfrom customersalesprice a, product c, sizedefinition d "+
				"\twhere a.product_id = c.product_id and "+
				"\t\t\t\ta.sizedefinition_id = d.sizedefinition_id and "+
				"\t\t\t\ta.startdate < ? and "+
				"\t\t\t\ta.startdate = (select max(y.startdate) from customersalesprice y "+
				"\t\t\t\t\t\t\t\t\t\t\t\twhere y.customer_id = a.customer_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.product_id = a.product_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.sizedefinition_id = a.sizedefinition_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.startdate < ?) and "+
				"\t\t\t\tnot exists (select x.customersalesprice_id from customersalesprice x "+
				"\t\t\t\t\t\t\t\t\t\twhere x.customer_id = a.customer_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\tx.product_id = a.product_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\tx.sizedefinition_id = a.sizedefinition_id and "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\tx.startdate >= ?) and "+
				"\t\t\t\ta.customer_id = ?");
	}

	/**
	 * Placeholders: 1 to 3 cutoff date, 4 and 5 date the weighing category link must be active on,
	 * 6 customer id.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateWeight(Connection conn) throws SQLException {
		// Eight columns, with two empty strings where size and finishing codes would be and SOIL
		// last. Because the subselects also match on soil, one category link can return one row
		// per soil value.
		return conn.prepareStatement(
				"select a.weighingcategpercustomer_id, null, a.price,  "+
				"\t\t\t\tC.CODE, "+PersistenceDelegate.getCFsDescriptionSubSelect("C.WEIGHINGCATEGORY_ID", "WEIGHINGCATEGORY")+", '', '', A.SOIL "+
				"\tfrom customerweightprice a, weighingcategpercustomer b, weighingcategory c "+
				"\twhere a.weighingcategpercustomer_id = b.weighingcategpercustomer_id and  "+
				"\t\t\t\tb.weighingcategory_id = c.weighingcategory_id and  "+
				"\t\t\t\ta.startdate < ? and  "+
				"\t\t\t\ta.startdate = (select max(y.startdate) from customerweightprice y  "+
				"\t\t\t\t\t\t\t\t\t\t\t\twhere y.weighingcategpercustomer_id = a.weighingcategpercustomer_id and  "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.soil = a.soil and  "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.startdate < ?) and  "+
				"\t\t\t\tnot exists (select x.customerweightprice_id from customerweightprice x  "+
				"\t\t\t\t\t\t\t\t\t\twhere x.weighingcategpercustomer_id = a.weighingcategpercustomer_id and  "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\tx.soil = a.soil and  "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\tx.startdate >= ?) and "+
				"\t\t\t\texists (select z.weighingcategpercustomer_id from weighingcategpercustomer z "+
				"\t\t\t\t\t\t\t\twhere a.weighingcategpercustomer_id = z.weighingcategpercustomer_id and "+
				"\t\t\t\t\t\t\t\tz.dateactive <= ? and ? <= z.dateinactive) and "+
				"\t\t\t\tb.customer_id = ?");
	}

	/**
	 * Placeholders: 1 to 3 cutoff date, 4 and 5 date the wearer must be active on, 6 customer id.
	 * Only the wearer's active window is checked, not the employment's.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryWearerEmp(
			Connection conn) throws SQLException {
		// Five columns: employment id, price, wearer number, full name, employment sequence
		// number; the layout differs from the product-based queries.
		return conn.prepareStatement("select b.weareremployment_id, a.price, c.wearernumber, c.fullname, b.sequencenumber "+
				"\tfrom wearerempprice a, weareremployment b, wearer c "+
				"\twhere a.weareremployment_id = b.weareremployment_id and "+
				"\t\t\t\tb.wearer_id = c.wearer_id and  "+
				"\t\t\t\ta.startdate < ? and  "+
				"\t\t\t\ta.startdate = (select max(y.startdate) from wearerempprice y  "+
				"\t\t\t\t\t\t\t\t\t\t\t\twhere y.weareremployment_id = a.weareremployment_id and  "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.startdate < ?) and  "+
				"\t\t\t\tnot exists (select x.wearerempprice_id from wearerempprice x  "+
				"\t\t\t\t\t\t\t\t\t\twhere x.weareremployment_id = a.weareremployment_id and  "+
				"\t\t\t\t\t\t\t\t\t\t\t\t\tx.startdate >= ?) and "+
				"\t\t\t\texists (select z.wearer_id from wearer z "+
				"\t\t\t\t\t\t\t\twhere c.wearer_id = z.wearer_id and "+
				"\t\t\t\t\t\t\t\tz.dateactive <= ? and ? <= z.dateinactive) and "+
				"\t\t\t\tc.customer_id = ?");
	}

	/**
	 * Placeholders: 1 to 3 cutoff date, 4 and 5 date the inventory row must be active on, 6 and 7
	 * date the wearer must be active on, 8 customer id. The customer comes from the wearer,
	 * reached through the employment.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryWearerInv(
			Connection conn) throws SQLException {
			// Eight columns: inventory id, price, wearer number, full name, product code, the
			// description fragment, size code, finishing code. Inner joins drop inventory rows
			// that lack a product, size or finishing method.
			return conn.prepareStatement("select b.wearerinventory_id, a.price, d.wearernumber, d.fullname, "+
					"\t\t\t\tP.CODE, "+PersistenceDelegate.getCFsDescriptionSubSelect("P.PRODUCT_ID", "PRODUCT")+", S.CODE, F.CODE "+
					"\tfrom wearerinvprice a, wearerinventory b, weareremployment c, wearer d, "+
					"\t\t\t\tproduct p, sizedefinition s, finishingmethod f "+
					"\twhere a.wearerinventory_id = b.wearerinventory_id and "+
					"\t\t\t\tb.weareremployment_id = c.weareremployment_id and  "+
					"\t\t\t\tc.wearer_id = d.wearer_id and  "+
					"\t\t\t\tb.product_id = p.product_id and "+
					"\t\t\t\tb.sizedefinition_id = s.sizedefinition_id and "+
					"\t\t\t\tb.finishingmethod_id = f.finishingmethod_id and "+
					"\t\t\t\ta.startdate < ? and  "+
					"\t\t\t\ta.startdate = (select max(y.startdate) from wearerinvprice y  "+
					"\t\t\t\t\t\t\t\t\t\t\t\twhere y.wearerinventory_id = a.wearerinventory_id and  "+
					"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ty.startdate < ?) and  "+
					"\t\t\t\tnot exists (select x.wearerinvprice_id from wearerinvprice x  "+
					"\t\t\t\t\t\t\t\t\t\twhere x.wearerinventory_id = a.wearerinventory_id and "+
					"\t\t\t\t\t\t\t\t\t\t\t\t\tx.startdate >= ?) and "+
					"\t\t\t\texists (select wi.wearerinventory_id from wearerinventory wi "+
					"\t\t\t\t\t\t\t\twhere b.wearerinventory_id = wi.wearerinventory_id and "+
					"\t\t\t\t\t\t\t\twi.dateactive <= ? and ? <= wi.dateinactive) and "+
					"\t\t\t\texists (select w.wearer_id from wearer w "+
					"\t\t\t\t\t\t\t\twhere d.wearer_id = w.wearer_id and "+
					"\t\t\t\t\t\t\t\tw.dateactive <= ? and ? <= w.dateinactive) and "+
					"\t\t\t\td.customer_id = ? ");
	}

    /**
     * Placeholder 1 is a route number, such as the ROUTENUMBER column of the customer query, and 2
     * is a plant id.
     */
    public PreparedStatement preparePriceUpdateAtAnniversaryDateRoute(
            Connection conn) throws SQLException {
        // Several routes can share a number at one plant, so several rows may come back; they are
        // ordered by driving day id, so the first row has the lowest one.
        return conn.prepareStatement("select description from route where routenumber = ? and plant_id = ? order by drivingday_id");
    }

	/**
	 * Placeholders: 1 date the latest price must start before, 2 upper bound, inclusive, for
	 * picking the latest start date, 3 customer id. There is no check for a newer price, so the
	 * latest row up to parameter 2 is returned whenever it starts before parameter 1.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateEmblemTemplate(
			Connection conn) throws SQLException {
		// Unlike most queries here, column 1 is the price row's own id, and column 2 is the
		// template it belongs to.
		return conn.prepareStatement(
				"select EP.EMBLEMTEMPLATEPRICE_ID,"+"\r\n"+
				"       EP.EMBLEMTEMPLATE_ID,"+"\r\n"+
				"       EP.PRICE,"+"\r\n"+
				"       ET.CODE,"+"\r\n"+
				"       ET.DESCRIPTION"+"\r\n"+
				"  from EMBLEMTEMPLATEPRICE EP"+"\r\n"+
				"  join EMBLEMTEMPLATE ET"+"\r\n"+
				"    on EP.EMBLEMTEMPLATE_ID = ET.EMBLEMTEMPLATE_ID"+"\r\n"+
				" where EP.STARTDATE < ?"+"\r\n"+
				"   and EP.STARTDATE ="+"\r\n"+
				"       (select max(EP2.STARTDATE)"+"\r\n"+
				"          from EMBLEMTEMPLATEPRICE EP2"+"\r\n"+
				"         where EP2.EMBLEMTEMPLATE_ID = EP.EMBLEMTEMPLATE_ID"+"\r\n"+
				"           and EP2.STARTDATE <= ?)"+"\r\n"+
				"   and ET.CUSTOMER_ID = ?");
	}

	/**
	 * Same placeholder order as the emblem template query: 1 start-before date, 2 inclusive upper
	 * bound for the latest start, 3 customer id. The customer comes from the line's template.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateEmblemTemplateLine(
			Connection conn) throws SQLException {
		// The outer joins keep lines that have no product or size; P.CODE or SD.CODE is then null.
		// Column 5 is the line's own description, not a product description.
		return conn.prepareStatement(
				"select LP.EMBLEMTEMPLATELINEPRICE_ID,"+"\r\n"+
				"       LP.EMBLEMTEMPLATELINE_ID,"+"\r\n"+
				"       LP.PRICE,"+"\r\n"+
				"       P.CODE,"+"\r\n"+
				"       L.DESCRIPTION,"+"\r\n"+
				"       SD.CODE"+"\r\n"+
				"  from EMBLEMTEMPLATELINEPRICE LP"+"\r\n"+
				"  join EMBLEMTEMPLATELINE L"+"\r\n"+
				"    on LP.EMBLEMTEMPLATELINE_ID = L.EMBLEMTEMPLATELINE_ID"+"\r\n"+
				"  join EMBLEMTEMPLATE ET"+"\r\n"+
				"    on ET.EMBLEMTEMPLATE_ID = L.EMBLEMTEMPLATE_ID"+"\r\n"+
				"  left outer join PRODUCT P"+"\r\n"+
				"    on P.PRODUCT_ID = L.PRODUCT_ID"+"\r\n"+
				"  left outer join SIZEDEFINITION SD"+"\r\n"+
				"    on SD.SIZEDEFINITION_ID = L.SIZEDEFINITION_ID"+"\r\n"+
				" where LP.STARTDATE < ?   and LP.STARTDATE ="+"\r\n"+
				"       (select max(LP2.STARTDATE)"+"\r\n"+
				"          from EMBLEMTEMPLATELINEPRICE LP2"+"\r\n"+
				"         where LP2.EMBLEMTEMPLATELINE_ID = L.EMBLEMTEMPLATELINE_ID"+"\r\n"+
				"           and LP2.STARTDATE <= ?)"+"\r\n"+
				"   and ET.CUSTOMER_ID = ?");
	}

	/**
	 * Placeholders: 1 start-before date, 2 inclusive upper bound for the latest start, 3 customer
	 * id.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateRepair(
			Connection conn) throws SQLException {
		// Five columns, with the description fragment last, directly before "  from". The latest
		// row is chosen per customer and repair type.
		return conn.prepareStatement(
				"select CRP.CUSTOMERREPAIRPRICE_ID, CRP.REPAIRTYPE_ID, CRP.PRICE, RT.CODE,"+"\r\n"+
				PersistenceDelegate.getCFsDescriptionSubSelect("CRP.REPAIRTYPE_ID", "REPAIRTYPE")+
				"  from CUSTOMERREPAIRPRICE CRP, REPAIRTYPE RT"+"\r\n"+
				" where CRP.REPAIRTYPE_ID = RT.REPAIRTYPE_ID"+"\r\n"+
				"   and CRP.STARTDATE < ?"+"\r\n"+
				"   and CRP.STARTDATE = (select max(CRP2.STARTDATE)"+"\r\n"+
				"                          from CUSTOMERREPAIRPRICE CRP2"+"\r\n"+
				"                         where CRP2.CUSTOMER_ID = CRP.CUSTOMER_ID"+"\r\n"+
				"                           and CRP2.REPAIRTYPE_ID = CRP.REPAIRTYPE_ID"+"\r\n"+
				"                           and CRP2.STARTDATE <= ?)"+"\r\n"+
				"   and CRP.CUSTOMER_ID = ?");
	}

	/**
	 * Placeholders: 1 start-before date, 2 inclusive upper bound for the latest start, 3 customer
	 * id.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateCustomerBgProtection(
			Connection conn) throws SQLException {
		// Nine columns, with product id, size id and price component after the codes. The latest
		// row is chosen per customer, product, size and price component. A product and size pair
		// can therefore return one row per component.
		return conn.prepareStatement(
				"select CBP.CUSTOMERBGPROTECTIONPRICE_ID,"+"\r\n"+ // 0
				"       null,"+"\r\n"+
				"       CBP.PRICE,"+"\r\n"+
				"       P.CODE,"+"\r\n"+
				PersistenceDelegate.getCFsDescriptionSubSelect("P.PRODUCT_ID", "PRODUCT")+
				"       , SD.CODE,"+"\r\n"+
				"       P.PRODUCT_ID,"+"\r\n"+
				"       SD.SIZEDEFINITION_ID,"+"\r\n"+
				"       CBP.PRICECOMPONENT"+"\r\n"+
				"  from CUSTOMERBGPROTECTIONPRICE CBP, PRODUCT P, SIZEDEFINITION SD"+"\r\n"+
				" where CBP.PRODUCT_ID = P.PRODUCT_ID"+"\r\n"+
				"   and CBP.SIZEDEFINITION_ID = SD.SIZEDEFINITION_ID"+"\r\n"+
				"   and CBP.STARTDATE < ?"+"\r\n"+
				"   and CBP.STARTDATE ="+"\r\n"+
				"       (select max(CBP2.STARTDATE)"+"\r\n"+
				"          from CUSTOMERBGPROTECTIONPRICE CBP2"+"\r\n"+
				"         where CBP2.CUSTOMER_ID = CBP.CUSTOMER_ID"+"\r\n"+
				"           and CBP2.PRODUCT_ID = CBP.PRODUCT_ID"+"\r\n"+
				"           and CBP2.SIZEDEFINITION_ID = CBP.SIZEDEFINITION_ID"+"\r\n"+
				"           and CBP2.PRICECOMPONENT = CBP.PRICECOMPONENT"+"\r\n"+
				"           and CBP2.STARTDATE <= ?)"+"\r\n"+
				"   and CBP.CUSTOMER_ID = ?");
	}

	/**
	 * Placeholders: 1 start-before date, 2 inclusive upper bound for the latest start, 3 customer
	 * id. The product list row's active dates are not checked here, unlike the wash and rent
	 * queries.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDatePLPCInsurance(
			Connection conn) throws SQLException {
		// Seven columns, laid out like the wash query except that column 1 is the insurance price
		// id and column 2 the product list row id. The latest row is chosen per product list row.
		return conn.prepareStatement(
				"select PIP.PLPCINSURANCEPRICE_ID,"+"\r\n"+ // 0
				"       PIP.PRODUCTLISTPERCUSTOMER_ID,"+"\r\n"+
				"       PIP.PRICE,"+"\r\n"+
				"        P.CODE,"+"\r\n"+
				PersistenceDelegate.getCFsDescriptionSubSelect("P.PRODUCT_ID", "PRODUCT")+
				"       , SD.CODE,"+"\r\n"+
				"       FM.CODE"+"\r\n"+
				"  from PLPCINSURANCEPRICE     PIP,"+"\r\n"+
				"       PRODUCTLISTPERCUSTOMER PLPC,"+"\r\n"+
				"       PRODUCT                P,"+"\r\n"+
				"       SIZEDEFINITION         SD,"+"\r\n"+
				"       FINISHINGMETHOD        FM"+"\r\n"+
				" where PIP.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID"+"\r\n"+
				"   and PLPC.PRODUCT_ID = P.PRODUCT_ID"+"\r\n"+
				"   and PLPC.SIZEDEFINITION_ID = SD.SIZEDEFINITION_ID"+"\r\n"+
				"   and PLPC.FINISHINGMETHOD_ID = FM.FINISHINGMETHOD_ID"+"\r\n"+
				"   and PIP.STARTDATE < ?"+"\r\n"+
				"   and PIP.STARTDATE ="+"\r\n"+
				"       (select max(PIP2.STARTDATE)"+"\r\n"+
				"          from PLPCINSURANCEPRICE PIP2"+"\r\n"+
				"         where PIP2.PRODUCTLISTPERCUSTOMER_ID ="+"\r\n"+
				"               PIP.PRODUCTLISTPERCUSTOMER_ID"+"\r\n"+
				"           and PIP2.STARTDATE <= ?)"+"\r\n"+
				"   and PLPC.CUSTOMER_ID = ?");
	}

	/**
	 * Placeholders: 1 start-before date, 2 inclusive upper bound for the latest start, 3 customer
	 * id.
	 */
	public PreparedStatement preparePriceUpdateAtAnniversaryDateCustomerInsurance(
			Connection conn) throws SQLException {
		// Only three columns: price id, a null and price. With one price series per customer, at
		// most one row comes back.
		return conn.prepareStatement(
				"select CIP.CUSTOMERINSURANCEPRICE_ID, null, CIP.PRICE"+"\r\n"+
				"  from CUSTOMERINSURANCEPRICE CIP"+"\r\n"+
				" where CIP.STARTDATE < ?"+"\r\n"+
				"   and CIP.STARTDATE = (select max(CIP2.STARTDATE)"+"\r\n"+
				"                          from CUSTOMERINSURANCEPRICE CIP2"+"\r\n"+
				"                         where CIP2.CUSTOMER_ID = CIP.CUSTOMER_ID"+"\r\n"+
				"                           and CIP2.STARTDATE <= ?)"+"\r\n"+
				"   and CIP.CUSTOMER_ID = ?");
	}
}
