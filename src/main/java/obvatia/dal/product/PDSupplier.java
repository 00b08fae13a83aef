/*
 * Persists Supplier objects in the SUPPLIER table over JDBC and answers supplier lookups for
 * stockrooms, work orders and purchase orders. The constructor fills the inherited CREATE, STORE,
 * LOAD and REMOVE statements. create, store and loadInfo bind or read columns through one running
 * position index, so SQL column order and call order must stay in step. Hook methods write the
 * related address, contact persons, delivery days, document and EDI settings, and the after-create
 * hook uses the ID that create sets on the object. loadInfo shares suppliers within a transaction
 * through cache 4, and most query methods pass exceptions to ExceptionHandlerServer.handle and
 * close what they opened.
 */
package obvatia.dal.product;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.SupplierDelDays;
import obvatia.bl.delivery.ShipmentType;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomSupplier;
import obvatia.bl.plant.FormLayout;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.SupplierDocument;
import obvatia.bl.product.SupplierEDISettings;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDContactPerson;
import obvatia.dal.customer.IPDSupplierDelDays;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository and declared final. The supplier-specific SQL and column
 * bindings sit here, while PersistenceDelegate supplies genericCreate, genericStore,
 * genericStoreAll, genericLoadInfo, genericGetAll and the other helpers called below.
 */
@Repository
public final class PDSupplier extends PersistenceDelegate<Supplier> implements IPDSupplier {
    /**
     * Supplies the contact person list that loadDetails puts on a supplier. The hooks write the
     * same list back through genericStoreAll, keyed by the supplier ID.
     */
    private IPDContactPerson pdContactPerson;

    /**
     * Used to create default delivery days for a new supplier, to load a supplier's delivery days
     * in loadDetails, and to load the linked delivery day record in loadInfo.
     */
    private IPDSupplierDelDays pdSupplierDelDays;

    /**
     * Returns the existing EDI settings row for a supplier. actionsBeforeStorePO uses the answer
     * to choose between store, create and remove, and loadDetails puts it on the supplier.
     */
    private IPDSupplierEDISettings pdSupplierEDISettings;

    public PDSupplier() {
        // Has 33 placeholders, one per listed column, which create binds in this order starting
        // with the new ID. The default delivery day columns are not part of the insert;
        // updateDefaultSupplierDelDays fills them once the row exists.
        CREATE = "insert into SUPPLIER"
                + " (supplier_id, suppliernumber, name, fax, phone, email "
                + "\t, website, address_id, creditornumber, orderformremark "
                + "\t, currency_id, systemuser_id, timestamp, averageshipmentcosts, sendpurchaseorder,printpriceonpo, "
                + " discountpercdays, discountwithindays, discountpercoverall, paymentterms, deliveryterms, country_id, "
                + " filelayout, formlayout_id, finexport, suppliertype, supplyingstockroom_id, "
                + " dateactive, dateinactive, "
                + " shipmenttype_id, modificationsbysupplier, electronicdatatransfer, language_id) values ("
                + getParams(33) + ")";
        // Has 35 placeholders: the 34 column values in the order store binds them, then
        // supplier_id for the where clause. Unlike CREATE, it also writes defaultdeliverydays and
        // defaultsupplierdelday_id, taken from the supplier's delivery day.
        STORE = "update SUPPLIER set suppliernumber = ?, name = ?, fax = ?, phone = ?, " + " \temail = ?, website = ?, address_id = ?, creditornumber = ?, "
                + " \torderformremark = ?, currency_id = ?, systemuser_id = ?, timestamp = ?, " + " averageshipmentcosts = ?, sendpurchaseorder = ?, printpriceonpo = ?, "
                + " discountpercdays = ?, discountwithindays = ?, discountpercoverall = ?, paymentterms = ?, deliveryterms = ?, "
                + " country_id = ?, filelayout = ? , formlayout_id = ?, finexport =?, suppliertype =?, supplyingstockroom_id =?,  "
                + " defaultdeliverydays = ?, defaultsupplierdelday_id = ?, dateactive = ?, dateinactive = ?, "
                + " shipmenttype_id = ?, modificationsbysupplier = ?, "
                + " electronicdatatransfer = ?, language_id = ? where supplier_id = ?";
        // Selects supplier_id first, then 33 further columns, with defaultsupplierdelday_id
        // between supplyingstockroom_id and dateactive. loadInfo binds the ID as parameter 1 and
        // keeps the same index, so its first read is column 2 and supplier_id itself is never read
        // back.
        LOAD = "select supplier_id, suppliernumber, name, fax, phone, email " + "\t, website, address_id, creditornumber, orderformremark "
                + "\t, currency_id, systemuser_id, timestamp, averageshipmentcosts, sendpurchaseorder, printpriceonpo, "
                + " discountpercdays, discountwithindays, discountpercoverall, paymentterms, deliveryterms, country_id, "
                + " filelayout, formlayout_id, finexport, suppliertype, supplyingstockroom_id, " + "defaultsupplierdelday_id  " + ", dateactive, dateinactive, "
                + " shipmenttype_id, modificationsbysupplier, electronicdatatransfer, language_id " + " from SUPPLIER where supplier_id = ? ";
        REMOVE = "delete from SUPPLIER where supplier_id = ?";
    }

    @Override
    protected void actionsAfterStorePO(final Supplier obj) throws ServerArchipelException {
        final Supplier supplier = obj;
        final Address address = obj.getAddress();
        if (address != null) {
            genericStore(address);
        }
        genericStoreAll(supplier.getID(), supplier.getAllContactPersons());
        genericStoreAll(supplier.getID(), supplier.getAllDelDays());
    }

    @Override
    protected void actionsAfterCreatePO(final Supplier obj) throws ServerArchipelException {
        final Supplier supplier = obj;
        genericStoreAll(supplier.getID(), supplier.getAllContactPersons());
        genericStoreAll(supplier.getID(), supplier.getAllDelDays());
        // Default delivery days are created only for a list that is non-null but empty. A null
        // list gets no defaults, and only the update below runs.
        if (supplier.getAllDelDays() != null && supplier.getAllDelDays().isEmpty()) {
            pdSupplierDelDays.createDefaultSupplierDelDays(supplier.getID());
        }
        // Runs after the delivery days are written, so its subquery can find the supplier's
        // one-day record. It fills the two default columns that the insert leaves out.
        updateDefaultSupplierDelDays(supplier.getID());
        // Documents
        if (supplier.getSupplierDocument() != null) {
            // The document is given the new supplier's ID before its row is created.
            supplier.getSupplierDocument().setSupplierID(supplier.getID());
            genericCreate(supplier.getSupplierDocument());
        }
        // EDI Settings
        if (supplier.getEdiSettings() != null) {
            // The EDI settings take the supplier's own ID as their ID, which gives one settings
            // row per supplier.
            supplier.getEdiSettings().setID(supplier.getID());
            genericCreate(supplier.getEdiSettings());
        }
    }

    @Override
    public void store(final PreparedStatement stmt, final Supplier supplier, final long sysUserID) throws Exception {
        int index = 1;
        // The first nine parameters are the number, name, fax, phone, email, website, address ID,
        // creditor number and order form remark.
        stmt.setInt(index++, supplier.getSupplierNumber());
        stmt.setString(index++, supplier.getName());
        final String fax = supplier.getFax();
        if (fax == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, fax);
        }
        final String phone = supplier.getPhone();
        if (phone == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, phone);
        }
        final String email = supplier.getEMail();
        if (email == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, email);
        }
        final String website = supplier.getWebSite();
        if (website == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, website);
        }
        final Address address = supplier.getAddress();
        if (address == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, address.getID());
        }
        final String creditorNumber = supplier.getCreditorNumber();
        if (creditorNumber == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, creditorNumber);
        }
        final String remark = supplier.getOrderFormRemark();
        if (remark == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, remark);
        }
        // The currency is bound without a null check, so a supplier must carry a currency when
        // stored.
        stmt.setLong(index++, supplier.getCurrency().getID());
        // The calling user and the current time are written on every update and replace the values
        // already stored.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setDouble(index++, supplier.getAverageShipmentCost());
        stmt.setInt(index++, supplier.getSendPurchaseOrder());
        // Booleans are stored as "Y" or "N". loadInfo reads them back by comparing with "Y", so
        // any other stored value reads as false.
        stmt.setString(index++, supplier.isPrintPriceOnPO() ? "Y" : "N");
        stmt.setInt(index++, supplier.getDiscountPercDays());
        stmt.setInt(index++, supplier.getDiscountWithin());
        stmt.setInt(index++, supplier.getDiscountOverall());
        stmt.setString(index++, supplier.getPaymentTerms());
        stmt.setString(index++, supplier.getDeliveryTerms());
        final Country country = supplier.getCountry();
        if (country == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, country.getID());
        }
        stmt.setInt(index++, supplier.getFileLayout());
        final FormLayout formLayout = supplier.getFormLayout();
        if (formLayout == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, formLayout.getID());
        }
        stmt.setString(index++, supplier.isFinExport() ? "Y" : "N");
        stmt.setInt(index++, supplier.getSupplierType());
        final StockRoom stockroom = supplier.getSupplyingStockroom();
        if (stockroom == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, stockroom.getID());
        }
        // The delivery day supplies two columns: its day count and its record ID. An ID of -1,
        // which loadInfo sets when no record is linked, becomes NULL. Example: 3 days with ID 17
        // binds 3 and 17, and no delivery day binds 1 and NULL.
        final SupplierDelDays sdd = supplier.getDeliveryDay();
        if (sdd != null) {
            stmt.setInt(index++, sdd.getDays());
            if (sdd.getID() == -1) {
                stmt.setNull(index++, Types.NUMERIC);
            } else {
                stmt.setLong(index++, sdd.getID());
            }
        } else { // no delivery day set: default to 1 day without a linked delivery day record
            stmt.setInt(index++, 1);
            stmt.setNull(index++, Types.NUMERIC);
        }
        stmt.setDate(index++, supplier.getDateactive());
        stmt.setDate(index++, supplier.getDateinactive());
        final ShipmentType shipmentType = supplier.getShipmentType();
        if (shipmentType == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, shipmentType.getID());
        }
        stmt.setInt(index++, supplier.getModificationsBySupplier());
        stmt.setInt(index++, supplier.getElectronicDataTransfer());
        if (supplier.getLanguage() != null) {
            stmt.setLong(index++, supplier.getLanguage().getID());
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }
        // The supplier ID is parameter 35, the key of the where clause.
        stmt.setLong(index++, supplier.getID());
        final int rows = stmt.executeUpdate();
        // Zero updated rows means no SUPPLIER row has this ID. The SQLException carries
        // ExceptionHandlerServer.NO_DATA_FOUND as its third argument, the same signal loadInfo
        // raises for a missing row.
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    @Override
    protected void actionsBeforeStorePO(final Supplier supplier) throws ServerArchipelException {
        // Documents
        if (supplier.getSupplierDocument() != null) {
            // An ID above -1 marks a document that already has a row, so that document is stored
            // directly.
            if (supplier.getSupplierDocument().getID() > -1) {
                genericStore(supplier.getSupplierDocument());
            } else {
                // Check for existing
                SelectionCriteria sc = new SelectionCriteria();
                // Matches the supplier's document of type 1 with the same criteria that
                // loadDetails uses. Only the first match is reused.
                sc.addCondition("SUPPLIER_ID", 1, supplier.getID(), 9);
                sc.addCondition("DOCUMENTTYPE", 1, 1, 9);
                ArrayList al = genericGetAll(sc, SupplierDocument.class);
                if (!al.isEmpty()) {
                    // Taking over the found row's ID turns what would be a second document into an
                    // update of the existing one.
                    supplier.getSupplierDocument().setID(((SupplierDocument) al.get(0)).getID());
                    genericStore(supplier.getSupplierDocument());
                } else {
                    // No? I'll create one, then
                    genericCreate(supplier.getSupplierDocument());
                }
            }
        }
        // The existing row is read once, so both branches below know whether this supplier already
        // has a settings row.
        SupplierEDISettings existingEDISettings = pdSupplierEDISettings.getForSupplier(supplier.getID());
        // EDI Settings
        if (supplier.getEdiSettings() != null) {
            // Both branches set the settings ID to the supplier ID. Only the choice between store
            // and create depends on the existing row.
            if (existingEDISettings != null) {
                supplier.getEdiSettings().setID(supplier.getID());
                genericStore(supplier.getEdiSettings());
            } else {
                supplier.getEdiSettings().setID(supplier.getID());
                genericCreate(supplier.getEdiSettings());
            }
        } else if (existingEDISettings != null) {
            // Settings that are gone from the supplier object are deleted from the database, keyed
            // by the supplier ID.
            genericRemove(supplier.getID(), SupplierEDISettings.class);
        }
    }

    @Override
    public ArrayList<Supplier> getCollectionForCombo(final SelectionCriteria sc) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Supplier> ret = null;
        boolean notDefinedForSupplier = false;
        long product_id = -1;
        long sizedefinition_id = -1;
        long supplyingstockroom_id = -1;
        boolean onlyActive = false;
        final Date currentdate = new Date(System.currentTimeMillis());
        if (sc != null) {
            // notDefinedForSupplier takes effect by its presence alone; its value is never read.
            SelectionCriteria.ConditionObject co = sc.getConditionForField("notDefinedForSupplier");
            if (co != null) {
                notDefinedForSupplier = true;
            }
            co = sc.getConditionForField("product_id");
            if (co != null) {
                // These casts run before the try block, so a value of another type raises its
                // exception to the caller instead of reaching ExceptionHandlerServer.handle.
                product_id = ((Long) co.value).longValue();
            }
            co = sc.getConditionForField("sizedefinition_id");
            if (co != null) {
                sizedefinition_id = ((Long) co.value).longValue();
            }
            co = sc.getConditionForField("supplyingstockroom_id");
            if (co != null) {
                supplyingstockroom_id = (Long) co.value;
            }
            co = sc.getConditionForField("onlyactive");
            if (co != null) {
                onlyActive = (Boolean) co.value;
            }
        }
        try {
            // WHERE 1 = 1 lets every optional condition be appended with a leading and.
            String sqlStatement = "SELECT SUPPLIER_ID, suppliernumber, name FROM SUPPLIER WHERE 1 = 1 ";
            if (supplyingstockroom_id > 0) {
                // nvl turns a null supplying stockroom into -1, which never equals a positive ID.
                // Suppliers without a supplying stockroom therefore stay in the list, and only
                // those supplied by the given stockroom are dropped.
                sqlStatement += " and nvl(SUPPLYINGSTOCKROOM_ID, -1) != ? ";
            }
            // The product exclusion applies only when the flag and both IDs are given. With either
            // ID left at -1, the clause and its two binds are skipped.
            if (notDefinedForSupplier == true && product_id != -1 && sizedefinition_id != -1) {
                sqlStatement += " and SUPPLIER_ID not in " + " (SELECT SUPPLIERPRODUCT.SUPPLIER_ID from SUPPLIERPRODUCT where  " + " SUPPLIERPRODUCT.SIZEDEFINITION_ID = ? "
                        + "AND SUPPLIERPRODUCT.PRODUCT_ID = ? ) ";
            }
            if (onlyActive == true) {
                // Both date bounds are inclusive, so a supplier whose DATEINACTIVE is today still
                // counts as active.
                sqlStatement += " and SUPPLIER.DATEACTIVE <= ? and  SUPPLIER.DATEINACTIVE >= ? ";
            }
            stmt = con.prepareStatement(sqlStatement);
            int i = 1;
            // Parameters are bound in the order the clauses were appended. A new clause above
            // needs its bind here at the matching position.
            if (supplyingstockroom_id > 0) {
                stmt.setLong(i++, supplyingstockroom_id);
            }
            if (notDefinedForSupplier == true && product_id != -1 && sizedefinition_id != -1) {
                stmt.setLong(i++, sizedefinition_id);
                stmt.setLong(i++, product_id);
            }
            if (onlyActive == true) {
                stmt.setDate(i++, currentdate);
                stmt.setDate(i++, currentdate);
            }
            rs = stmt.executeQuery();
            Supplier supplier = null;
            // The fetch size only sets the initial capacity; the list grows as rows are read.
            ret = new ArrayList<Supplier>(rs.getFetchSize());
            while (rs.next()) {
                // i is reset for each row because binding left it past the last parameter.
                i = 1;
                supplier = new Supplier(rs.getLong(i++));
                supplier.setSupplierNumber(rs.getInt(i++));
                supplier.setName(rs.getString(i++));
                ret.add(supplier);
            }
        } catch (Exception e) {
            // If the handler returns, the caller gets the rows collected so far, or null when the
            // failure came before the list was created.
            ExceptionHandlerServer.handle(e);
            return ret;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return ret;
    }

    @Override
    public List<Supplier> getAllSuppliersCollection(final SelectionCriteria sc) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<Supplier> al = null;
        boolean onlyActive = false;
        // Date.valueOf(LocalDate.now()) gives today's date, which is bound to both inclusive
        // bounds when onlyactive is set.
        final Date currentdate = Date.valueOf(LocalDate.now());
        if (sc != null) {
            SelectionCriteria.ConditionObject co = sc.getConditionForField("notDefinedForSupplier");
            co = sc.getConditionForField("onlyactive");
            if (co != null) {
                onlyActive = (Boolean) co.value;
            }
        }
        try {
            // The base statement ends in WHERE 1 = 1, so the active filter can be appended
            // directly.
            String sqlStatement = getSqlStatementForAllSuppliersCollection();
            if (onlyActive) {
                sqlStatement += " and SUPPLIER.DATEACTIVE <= ? and  SUPPLIER.DATEINACTIVE >= ? ";
            }
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            if (onlyActive) {
                stmt.setDate(idx++, currentdate);
                stmt.setDate(idx++, currentdate);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<Supplier>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;
                // Column 1 is the ID. readDataIntoObject starts at column 2 and walks the
                // remaining 52 columns in SELECT order.
                long id = rs.getLong(index++);
                Supplier supplier = new Supplier(id);
                readDataIntoObject(rs, index, supplier);
                al.add(supplier);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return al;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Builds one row per supplier with 53 columns. Each related value comes from a scalar subquery
     * on its key, so a missing or null key yields NULL in that column instead of dropping the
     * supplier, as an inner join would. The column order is the contract with readDataIntoObject.
     */
    private String getSqlStatementForAllSuppliersCollection() {
        return "select SUPPLIER_ID, SUPPLIERNUMBER, name, ADDRESS_ID, " + "      (select A.STREET " + "         from ADDRESS A " + "        where A.ADDRESS_ID = SUPPLIER.ADDRESS_ID), "
                + "      (select A.ZIPCODE " + "         from ADDRESS A " + "        where A.ADDRESS_ID = SUPPLIER.ADDRESS_ID), "
                + "      (select A.CITY " + "         from ADDRESS A " + "        where A.ADDRESS_ID = SUPPLIER.ADDRESS_ID), "
                + "      (select A.COUNTY " + "         from ADDRESS A " + "        where A.ADDRESS_ID = SUPPLIER.ADDRESS_ID), "
                + "      (select A.STATE " + "         from ADDRESS A " + "        where A.ADDRESS_ID = SUPPLIER.ADDRESS_ID), "
                + "      (select A.STREET2 " + "         from ADDRESS A " + "        where A.ADDRESS_ID = SUPPLIER.ADDRESS_ID), "
                + "      (select A.STREET3 " + "         from ADDRESS A " + "        where A.ADDRESS_ID = SUPPLIER.ADDRESS_ID), "
                + "      FAX, PHONE, EMAIL, WEBSITE, CREDITORNUMBER, CURRENCY_ID, " + "      (select C.CODE " + "         from CURRENCY C "
                + "        where C.CURRENCY_ID = SUPPLIER.CURRENCY_ID), " + "      (select C.DESCRIPTION " + "         from CURRENCY C "
                + "        where C.CURRENCY_ID = SUPPLIER.CURRENCY_ID), " + "      (select C.DECIMALS " + "         from CURRENCY C "
                + "        where C.CURRENCY_ID = SUPPLIER.CURRENCY_ID), " + "      AVERAGESHIPMENTCOSTS, ORDERFORMREMARK, SYSTEMUSER_ID, timestamp, COUNTRY_ID, "
                + "      (select CT.DESCRIPTION " + "         from COUNTRY CT " + "        where CT.COUNTRY_ID = SUPPLIER.COUNTRY_ID), "
                + "      DATEACTIVE, DATEINACTIVE, SENDPURCHASEORDER, PRINTPRICEONPO, DISCOUNTPERCDAYS, DISCOUNTPERCOVERALL, DISCOUNTWITHINDAYS, PAYMENTTERMS, DELIVERYTERMS, FILELAYOUT, FORMLAYOUT_ID, "
                + "      (select FL.CODE " + "         from FORMLAYOUT FL " + "        where FL.FORMLAYOUT_ID = SUPPLIER.FORMLAYOUT_ID), "
                + "      SUPPLIERTYPE, SUPPLYINGSTOCKROOM_ID, " + "      (select ST.CODE " + "         from STOCKROOM ST "
                + "        where ST.STOCKROOM_ID = SUPPLIER.SUPPLYINGSTOCKROOM_ID), " + "      (select ST.NAME " + "         from STOCKROOM ST "
                + "        where ST.STOCKROOM_ID = SUPPLIER.SUPPLYINGSTOCKROOM_ID), " + "      SHIPMENTTYPE_ID, " + "      (select SPT.CODE "
                + "         from SHIPMENTTYPE SPT " + "        where SPT.SHIPMENTTYPE_ID = SUPPLIER.SHIPMENTTYPE_ID), "
                + "      (select SPTD.DESCRIPTION " + "         from SHIPMENTTYPE_DESC SPTD " + "        where SPTD.SHIPMENTTYPE_ID = SUPPLIER.SHIPMENTTYPE_ID), "
                + "      MODIFICATIONSBYSUPPLIER, ELECTRONICDATATRANSFER, " + "      (select SES.ILNNUMBER " + "         from SUPPLIEREDISETTINGS SES "
                + "        where SES.SUPPLIER_ID = SUPPLIER.SUPPLIER_ID), " + "      (select SES.POCONFIRMFILEFORMAT "
                + "         from SUPPLIEREDISETTINGS SES " + "        where SES.SUPPLIER_ID = SUPPLIER.SUPPLIER_ID), "
                + "      (select SES.POEXPORTFILEFORMAT " + "         from SUPPLIEREDISETTINGS SES " + "        where SES.SUPPLIER_ID = SUPPLIER.SUPPLIER_ID), "
                + "      LANGUAGE_ID, " + "      (select LGS.CODE " + "         from LANGUAGES LGS " + "        where LGS.LANGUAGE_ID = SUPPLIER.LANGUAGE_ID), "
                + "      (select LGS.DESCRIPTION " + "         from LANGUAGES LGS " + "        where LGS.LANGUAGE_ID = SUPPLIER.LANGUAGE_ID) " + "FROM SUPPLIER "
                + " WHERE 1 = 1 ";
    }

    /**
     * Reads the columns from index onward, in exactly the order that
     * getSqlStatementForAllSuppliersCollection selects them. index is passed by value and advanced
     * locally. Optional strings are set to null whenever wasNull reports SQL NULL.
     */
    private void readDataIntoObject(final ResultSet rs, int index, final Supplier supplier) throws SQLException {
        supplier.setSupplierNumber(rs.getInt(index++));
        supplier.setName(rs.getString(index++));
        // An Address is always attached. With a NULL ADDRESS_ID, getLong yields 0 and the street
        // subqueries below read as null.
        supplier.setAddress(new Address(rs.getLong(index++)));
        String street = rs.getString(index++);
        if (rs.wasNull()) {
            street = null;
        }
        supplier.getAddress().setStreet(street);
        String zipCode = rs.getString(index++);
        if (rs.wasNull()) {
            zipCode = null;
        }
        supplier.getAddress().setZipCode(zipCode);
        String city = rs.getString(index++);
        if (rs.wasNull()) {
            city = null;
        }
        supplier.getAddress().setCity(city);
        String county = rs.getString(index++);
        if (rs.wasNull()) {
            county = null;
        }
        supplier.getAddress().setCounty(county);
        String state = rs.getString(index++);
        if (rs.wasNull()) {
            state = null;
        }
        supplier.getAddress().setState(state);
        String street2 = rs.getString(index++);
        if (rs.wasNull()) {
            street2 = null;
        }
        supplier.getAddress().setStreet2(street2);
        String street3 = rs.getString(index++);
        if (rs.wasNull()) {
            street3 = null;
        }
        supplier.getAddress().setStreet3(street3);
        String fax = rs.getString(index++);
        if (rs.wasNull()) {
            fax = null;
        }
        supplier.setFax(fax);
        String phone = rs.getString(index++);
        if (rs.wasNull()) {
            phone = null;
        }
        supplier.setPhone(phone);
        String email = rs.getString(index++);
        if (rs.wasNull()) {
            email = null;
        }
        supplier.setEMail(email);
        String website = rs.getString(index++);
        if (rs.wasNull()) {
            website = null;
        }
        supplier.setWebSite(website);
        String creditorNumber = rs.getString(index++);
        if (rs.wasNull()) {
            creditorNumber = null;
        }
        supplier.setCreditorNumber(creditorNumber);
        // Currency and country are built from their ID columns without a null check. The currency
        // then gets the joined code, description and decimals.
        long idCurrency = rs.getLong(index++);
        Currency currency = new Currency(idCurrency);
        supplier.setCurrency(currency);
        supplier.getCurrency().setCode(rs.getString(index++));
        supplier.getCurrency().setDescription(rs.getString(index++));
        supplier.getCurrency().setDecimals(rs.getInt(index++));
        supplier.setAverageShipmentCost(rs.getDouble(index++));
        String orderFormRemark = rs.getString(index++);
        if (rs.wasNull()) {
            orderFormRemark = null;
        }
        supplier.setOrderFormRemark(orderFormRemark);
        supplier.setSystemUserID(rs.getLong(index++));
        supplier.setTimestamp(rs.getTimestamp(index++));
        supplier.setCountry(new Country(rs.getLong(index++)));
        String description = rs.getString(index++);
        if (rs.wasNull()) {
            description = null;
        }
        supplier.getCountry().setDescription(description);
        supplier.setDateactive(rs.getDate(index++));
        supplier.setDateinactive(rs.getDate(index++));
        supplier.setSendPurchaseOrder(rs.getInt(index++));
        supplier.setPrintPriceOnPO("Y".equals(rs.getString(index++)));
        // The discount columns come in PERCDAYS, PERCOVERALL, WITHINDAYS order here, unlike LOAD,
        // so the overall discount is read before the within-days value.
        supplier.setDiscountPercDays(rs.getInt(index++));
        supplier.setDiscountOverall(rs.getInt(index++));
        supplier.setDiscountWithin(rs.getInt(index++));
        supplier.setPaymentTerms(rs.getString(index++));
        supplier.setDeliveryTerms(rs.getString(index++));
        supplier.setFileLayout(rs.getInt(index++));
        long idFormLayout = rs.getLong(index++);
        if (rs.wasNull()) {
            supplier.setFormLayout(null);
        } else {
            supplier.setFormLayout(new FormLayout(idFormLayout));
        }
        // FL.CODE is NULL whenever FORMLAYOUT_ID is, because its subquery finds no row. setCode
        // therefore only runs when a FormLayout was attached just above.
        String idFormLayoutCode = rs.getString(index++);
        if (!rs.wasNull()) {
            supplier.getFormLayout().setCode(idFormLayoutCode);
        }
        supplier.setSupplierType(rs.getInt(index++));
        long idSupplyingStockroom = rs.getLong(index++);
        if (rs.wasNull()) {
            supplier.setSupplyingStockroom(null);
        } else {
            supplier.setSupplyingStockroom(new StockRoom(idSupplyingStockroom));
        }
        // Code and name are always read to keep the index moving, then applied only when a
        // stockroom was attached.
        String idStockroomCode = rs.getString(index++);
        String idStockroomName = rs.getString(index++);
        if (supplier.getSupplyingStockroom() != null) {
            supplier.getSupplyingStockroom().setCode(idStockroomCode);
            supplier.getSupplyingStockroom().setName(idStockroomName);
        }
        long idShipmentType = rs.getLong(index++);
        if (rs.wasNull()) {
            supplier.setShipmentType(null);
        } else {
            supplier.setShipmentType(new ShipmentType(idShipmentType));
        }
        // As with the stockroom, both columns are read even when there is no shipment type.
        String idShipmentTypeCode = rs.getString(index++);
        String idShipmentTypeDescription = rs.getString(index++);
        if (supplier.getShipmentType() != null) {
            supplier.getShipmentType().setCode(idShipmentTypeCode);
            supplier.getShipmentType().setDescription(idShipmentTypeDescription);
        }
        supplier.setModificationsBySupplier(rs.getInt(index++));
        supplier.setElectronicDataTransfer(rs.getInt(index++));
        // EDI Settings
        supplier.setEdiSettings(new SupplierEDISettings(supplier.getID()));
        long idIlnNumber = rs.getLong(index++);
        if (!rs.wasNull()) {
            supplier.getEdiSettings().setIlnNumber(idIlnNumber);
        }
        int idPoConfirmFileFormat = rs.getInt(index++);
        if (!rs.wasNull()) {
            supplier.getEdiSettings().setPoConfirmFileFormat(idPoConfirmFileFormat);
        }
        int idPoExportFileFormat = rs.getInt(index++);
        if (!rs.wasNull()) {
            supplier.getEdiSettings().setPoExportFileFormat(idPoExportFileFormat);
        }
        // A NULL LANGUAGE_ID sets nothing, so the supplier keeps whatever language it already
        // held.
        long languageID = rs.getLong(index++);
        if (!rs.wasNull()) {
            supplier.setLanguage(new Language(languageID));
        }
        String idLanguageCode = rs.getString(index++);
        // The last column is read without advancing index, as nothing follows it.
        String idLanguageDescription = rs.getString(index);
        if (supplier.getLanguage() != null) {
            supplier.getLanguage().setCode(idLanguageCode);
            supplier.getLanguage().setDescription(idLanguageDescription);
        }
    }

    @Override
    public ArrayList<Supplier> getCollection(final SelectionCriteria sc) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Supplier> al = null;
        boolean notDefinedForSupplier = false;
        long product_id = -1;
        long sizedefinition_id = -1;
        long supplyingstockroom_id = -1;
        boolean onlyActive = false;
        final Date currentdate = new Date(System.currentTimeMillis());
        if (sc != null) {
            SelectionCriteria.ConditionObject co = sc.getConditionForField("notDefinedForSupplier");
            if (co != null) {
                notDefinedForSupplier = true;
            }
            co = sc.getConditionForField("product_id");
            if (co != null) {
                product_id = (Long) co.value;
            }
            co = sc.getConditionForField("sizedefinition_id");
            if (co != null) {
                sizedefinition_id = (Long) co.value;
            }
            co = sc.getConditionForField("supplyingstockroom_id");
            if (co != null) {
                supplyingstockroom_id = (Long) co.value;
            }
            co = sc.getConditionForField("onlyactive");
            if (co != null) {
                onlyActive = (Boolean) co.value;
            }
        }
        try {
            // Clauses and binds follow the same order as in getCollectionForCombo. Change the two
            // methods together so that both lists select the same suppliers.
            String sqlStatement = "SELECT SUPPLIER_ID FROM SUPPLIER WHERE 1 = 1 ";
            if (supplyingstockroom_id > 0) {
                sqlStatement += " and nvl(SUPPLYINGSTOCKROOM_ID, -1) != ? ";
            }
            if (notDefinedForSupplier == true && product_id != -1 && sizedefinition_id != -1) {
                sqlStatement += " and SUPPLIER_ID not in " + "(SELECT SUPPLIERPRODUCT.SUPPLIER_ID from SUPPLIERPRODUCT where  "
                        + " SUPPLIERPRODUCT.SIZEDEFINITION_ID = ? " + "AND SUPPLIERPRODUCT.PRODUCT_ID = ? ) ";
            }
            if (onlyActive == true) {
                sqlStatement += " and SUPPLIER.DATEACTIVE <= ? and  SUPPLIER.DATEINACTIVE >= ? ";
            }
            stmt = con.prepareStatement(sqlStatement);
            int i = 1;
            if (supplyingstockroom_id > 0) {
                stmt.setLong(i++, supplyingstockroom_id);
            }
            if (notDefinedForSupplier == true && product_id != -1 && sizedefinition_id != -1) {
                stmt.setLong(i++, sizedefinition_id);
                stmt.setLong(i++, product_id);
            }
            if (onlyActive == true) {
                stmt.setDate(i++, currentdate);
                stmt.setDate(i++, currentdate);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<Supplier>(rs.getFetchSize());
            while (rs.next()) {
                final long id = rs.getLong(1);
                final Supplier supplier = new Supplier(id);
                // load fills each supplier by its ID while this result set is still open on the
                // same connection.
                load(supplier);
                al.add(supplier);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return al;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadDetails(final Supplier obj) throws ServerArchipelException {
        final Supplier supplier = obj;
        if (supplier.getAddress() != null) {
            genericLoadInfo(supplier.getAddress());
        }
        // Currency and country are loaded without a null check, so both must be set on the
        // supplier.
        genericLoadInfo(supplier.getCurrency());
        genericLoadInfo(supplier.getCountry());
        supplier.setAllContactPersons(pdContactPerson.loadAllForSupplier(supplier.getID()));
        supplier.setAllDelDays(pdSupplierDelDays.loadAllForSupplier(supplier.getID()));
        if (supplier.getFormLayout() != null) {
            genericLoadInfo(supplier.getFormLayout());
        }
        if (supplier.getSupplyingStockroom() != null) {
            genericLoadInfo(supplier.getSupplyingStockroom());
        }
        if (supplier.getShipmentType() != null) {
            genericLoadInfo(supplier.getShipmentType());
        }
        if (supplier.getLanguage() != null) {
            genericLoadInfo(supplier.getLanguage());
        }
        // SupplierDocument
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("SUPPLIER_ID", 1, supplier.getID(), 9);
        sc.addCondition("DOCUMENTTYPE", 1, 1, 9);
        ArrayList al = genericGetAll(sc, SupplierDocument.class);
        // Only the first matching document is kept. When there is none, any document already on
        // the object stays.
        if (!al.isEmpty()) {
            supplier.setSupplierDocument((SupplierDocument) al.get(0));
        }
        // EDI Settings
        supplier.setEdiSettings(pdSupplierEDISettings.getForSupplier(supplier.getID()));
    }

    @Override
    public void loadInfo(final PreparedStatement stmt, Supplier obj) throws Exception {
        final Supplier supplier = obj;
        ResultSet rs = null;
        // The key joins the class and the ID, for example "#class
        // obvatia.dal.product.PDSupplier#42#" for ID 42, so entries of other classes with the same
        // ID stay apart.
        final Object cacheKey = "#" + PDSupplier.class + "#" + obj.getID() + "#";
        try {
            // Cache 4 holds suppliers keyed by class and ID. On a hit the cached supplier's
            // properties are copied into obj and the method returns before any query runs, so the
            // statement parameters are never bound.
            if (Transaction.isCaching() && ServerSessionMgr.getCurrentTransaction().getCacheManager().getCache(4).isCached(cacheKey)) {
                BeanUtils.copyProperties(obj, ServerSessionMgr.getCurrentTransaction().getCacheManager().getCache(4).get(cacheKey));
                return;
            }
        } catch (Exception ex) {
            // A failure in the cache lookup is only logged, and the method goes on to read from
            // the database.
            ExceptionHandlerServer.writeExceptionToLog(ex, "");
        }
        try {
            int index = 1;
            // Binding leaves index at 2, which is exactly the first column to read, since
            // supplier_id is column 1.
            stmt.setLong(index++, supplier.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // A missing row raises an SQLException carrying NO_DATA_FOUND, matching what store
                // raises when no row was updated.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            supplier.setSupplierNumber(rs.getInt(index++));
            supplier.setName(rs.getString(index++));
            String fax = rs.getString(index++);
            if (rs.wasNull()) {
                fax = null;
            }
            supplier.setFax(fax);
            String phone = rs.getString(index++);
            if (rs.wasNull()) {
                phone = null;
            }
            supplier.setPhone(phone);
            String email = rs.getString(index++);
            if (rs.wasNull()) {
                email = null;
            }
            supplier.setEMail(email);
            String website = rs.getString(index++);
            if (rs.wasNull()) {
                website = null;
            }
            supplier.setWebSite(website);
            // getLong returns 0 for NULL, so wasNull decides between no address and an Address
            // holding only its ID. The other references below follow the same rule.
            long idAddress = rs.getLong(index++);
            if (rs.wasNull()) {
                supplier.setAddress(null);
            } else {
                supplier.setAddress(new Address(idAddress));
            }
            String creditorNumber = rs.getString(index++);
            if (rs.wasNull()) {
                creditorNumber = null;
            }
            supplier.setCreditorNumber(creditorNumber);
            String orderFormRemark = rs.getString(index++);
            if (rs.wasNull()) {
                orderFormRemark = null;
            }
            supplier.setOrderFormRemark(orderFormRemark);
            supplier.setCurrency(new Currency(rs.getLong(index++)));
            supplier.setSystemUserID(rs.getLong(index++));
            supplier.setTimestamp(rs.getTimestamp(index++));
            supplier.setAverageShipmentCost(rs.getDouble(index++));
            supplier.setSendPurchaseOrder(rs.getInt(index++));
            supplier.setPrintPriceOnPO("Y".equals(rs.getString(index++)));
            supplier.setDiscountPercDays(rs.getInt(index++));
            supplier.setDiscountWithin(rs.getInt(index++));
            supplier.setDiscountOverall(rs.getInt(index++));
            supplier.setPaymentTerms(rs.getString(index++));
            supplier.setDeliveryTerms(rs.getString(index++));
            long idCountry = rs.getLong(index++);
            if (rs.wasNull()) {
                supplier.setCountry(null);
            } else {
                supplier.setCountry(new Country(idCountry));
            }
            supplier.setFileLayout(rs.getInt(index++));
            long idFormLayout = rs.getLong(index++);
            if (rs.wasNull()) {
                supplier.setFormLayout(null);
            } else {
                supplier.setFormLayout(new FormLayout(idFormLayout));
            }
            supplier.setFinExport("Y".equals(rs.getString(index++)));
            supplier.setSupplierType(rs.getInt(index++));
            long idSupplyingStockroom = rs.getLong(index++);
            if (rs.wasNull()) {
                supplier.setSupplyingStockroom(null);
            } else {
                supplier.setSupplyingStockroom(new StockRoom(idSupplyingStockroom));
            }
            // A linked record is loaded through pdSupplierDelDays. Without one, the object gets ID
            // -1 and 1 day, which store writes back as NULL and 1.
            long idDelDay = rs.getLong(index++);
            final SupplierDelDays sdd = new SupplierDelDays(idDelDay);
            if (!rs.wasNull()) {
                pdSupplierDelDays.loadInfo(sdd);
            } else {
                sdd.setID(-1);
                sdd.setDays(1);
            }
            supplier.setDeliveryDay(sdd);
            supplier.setDateactive(rs.getDate(index++));
            supplier.setDateinactive(rs.getDate(index++));
            long idShipmentType = rs.getLong(index++);
            if (rs.wasNull()) {
                supplier.setShipmentType(null);
            } else {
                supplier.setShipmentType(new ShipmentType(idShipmentType));
            }
            supplier.setModificationsBySupplier(rs.getInt(index++));
            supplier.setElectronicDataTransfer(rs.getInt(index++));
            // When LANGUAGE_ID is NULL nothing is set, so a language already on obj is kept.
            long languageID = rs.getLong(index++);
            if (!rs.wasNull()) {
                supplier.setLanguage(new Language(languageID));
            }
        } finally {
            // Only the result set is closed here. The statement was passed in and is left open for
            // the caller.
            DbUtils.close(rs);
        }
        try {
            // Caching happens only after a successful read, because any exception above leaves the
            // method before this point. A failure while caching is only logged.
            if (Transaction.isCaching()) {
                ServerSessionMgr.getCurrentTransaction().getCacheManager().getCache(4).addToCache(cacheKey, obj);
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.writeExceptionToLog(ex, "");
        }
    }

    @Override
    protected void actionsBeforeCreatePO(final Supplier obj) throws ServerArchipelException {
        final Supplier supplier = obj;
        final Address address = supplier.getAddress();
        if (address != null) {
            genericCreate(address);
        }
    }

    @Override
    public long create(final PreparedStatement stmt, final Supplier po, final long sysUserID) throws Exception {
        final Supplier supplier = po;
        int index = 1;
        long id = 0;
        id = getTableNextID(Transaction.getConnection(), "SUPPLIER");
        stmt.setLong(index++, id);
        po.setID(id);
        stmt.setInt(index++, supplier.getSupplierNumber());
        stmt.setString(index++, supplier.getName());
        final String fax = supplier.getFax();
        if (fax == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, fax);
        }
        final String phone = supplier.getPhone();
        if (phone == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, phone);
        }
        final String email = supplier.getEMail();
        if (email == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, email);
        }
        final String website = supplier.getWebSite();
        if (website == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, website);
        }
        final Address address = supplier.getAddress();
        if (address == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, address.getID());
        }
        final String creditorNumber = supplier.getCreditorNumber();
        if (creditorNumber == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, creditorNumber);
        }
        final String remark = supplier.getOrderFormRemark();
        if (remark == null) {
            stmt.setNull(index++, Types.VARCHAR);
        } else {
            stmt.setString(index++, remark);
        }
        // The currency, and the country further down, are bound without null checks, so a new
        // supplier must carry both. store, by contrast, accepts a null country.
        stmt.setLong(index++, supplier.getCurrency().getID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setDouble(index++, supplier.getAverageShipmentCost());
        stmt.setInt(index++, supplier.getSendPurchaseOrder());
        stmt.setString(index++, supplier.isPrintPriceOnPO() ? "Y" : "N");
        stmt.setInt(index++, supplier.getDiscountPercDays());
        stmt.setInt(index++, supplier.getDiscountWithin());
        stmt.setInt(index++, supplier.getDiscountOverall());
        stmt.setString(index++, supplier.getPaymentTerms());
        stmt.setString(index++, supplier.getDeliveryTerms());
        stmt.setLong(index++, supplier.getCountry().getID());
        stmt.setInt(index++, supplier.getFileLayout());
        final FormLayout formLayout = supplier.getFormLayout();
        if (formLayout == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, formLayout.getID());
        }
        stmt.setString(index++, supplier.isFinExport() ? "Y" : "N");
        stmt.setInt(index++, supplier.getSupplierType());
        final StockRoom supplyingStockroom = supplier.getSupplyingStockroom();
        if (supplyingStockroom == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, supplyingStockroom.getID());
        }
        stmt.setDate(index++, supplier.getDateactive());
        stmt.setDate(index++, supplier.getDateinactive());
        final ShipmentType shipmentType = supplier.getShipmentType();
        if (shipmentType == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, shipmentType.getID());
        }
        stmt.setInt(index++, supplier.getModificationsBySupplier());
        stmt.setInt(index++, supplier.getElectronicDataTransfer());
        if (supplier.getLanguage() != null) {
            // The 33rd and last parameter is bound without incrementing the index.
            stmt.setLong(index, supplier.getLanguage().getID());
        } else {
            stmt.setNull(index, Types.NUMERIC);
        }
        // execute is used rather than executeUpdate, so no row count is checked here.
        stmt.execute();
        return supplier.getID();
    }

    /**
     * Maps the property names name and supplierNumber to qualified column names. Any other name
     * throws IllegalArgumentException, and a null name throws NullPointerException from equals.
     */
    public static String getDBColumnByPropertyName(final String property) {
        if (property.equals("name")) {
            return "SUPPLIER.NAME";
        }
        if (property.equals("supplierNumber")) {
            return "SUPPLIER.SUPPLIERNUMBER";
        }
        throw new IllegalArgumentException("Wrong column property " + property);
    }

    @Override
    public StockRoomSupplier getSupplierForApparelCenter() throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        StockRoomSupplier stockRoomSupplier = null;
        try {
            String sqlStatement = " SELECT SS.SUPPLIER_ID, SS.STOCKROOM_ID, S.SUPPLIERTYPE, S.SUPPLIERNUMBER, S.NAME, S.DATEACTIVE, S.DATEINACTIVE, "
                    + " S.SHIPMENTTYPE_ID " + " FROM STOCKROOMSUPPLIER SS, SUPPLIER S " + "WHERE  SS.SUPPLIER_ID=S.SUPPLIER_ID AND SS.BUYERCODE = ? "
                    + " AND SS.STOCKROOM_ID= " + " ( " + "  SELECT SBU.STOCKROOM_ID " + "  FROM STOCKROOMSSERVICINGBU SBU, BUSINESSUNIT BU "
                    + "  WHERE BU.BUSINESSUNIT_ID = SBU.BUSINESSUNIT_ID " + "         AND BU.BUSINESSUNIT_ID = ? "
                    + "   AND SBU.PRIORITY=( " + "     SELECT MIN(SBU.PRIORITY) " + "    FROM STOCKROOMSSERVICINGBU SBU, BUSINESSUNIT BU "
                    + "    WHERE BU.BUSINESSUNIT_ID = SBU.BUSINESSUNIT_ID " + "           AND BU.BUSINESSUNIT_ID = ? " + "   ) " + " ) " + " ORDER BY S.SUPPLIERNUMBER ";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setString(idx++, "AC");
            stmt.setLong(idx++, getSession().getCurrentBusinessUnit().getID());
            stmt.setLong(idx++, getSession().getCurrentBusinessUnit().getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // The StockRoomSupplier gets ID -1 and carries only the linked supplier and
                // stockroom read here.
                stockRoomSupplier = new StockRoomSupplier(-1);
                stockRoomSupplier.setSupplier(new Supplier(rs.getLong(1)));
                stockRoomSupplier.setStockroom(new StockRoom(rs.getLong(2)));
                stockRoomSupplier.getSupplier().setSupplierType(rs.getInt(3));
                stockRoomSupplier.getSupplier().setSupplierNumber(rs.getInt(4));
                stockRoomSupplier.getSupplier().setName(rs.getString(5));
                stockRoomSupplier.getSupplier().setDateactive(rs.getDate(6));
                stockRoomSupplier.getSupplier().setDateinactive(rs.getDate(7));
                // A NULL SHIPMENTTYPE_ID gives no shipment type instead of a ShipmentType with ID
                // 0.
                long shipmentType_id = rs.getLong(8);
                if (!rs.wasNull()) {
                    stockRoomSupplier.getSupplier().setShipmentType(new ShipmentType(shipmentType_id));
                } else {
                    stockRoomSupplier.getSupplier().setShipmentType(null);
                }
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return stockRoomSupplier;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return stockRoomSupplier;
    }

    @Override
    public Supplier getSupplierForWorkOrderLine(final long stockRoomID, final long productID, final boolean customerOwned, final long customerID,
            final long sizeDefinitionID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "select b.supplier_id, b.currency_id, b.suppliertype, "
                    + " (select srs.buyercode from stockroomsupplier srs where srs.supplier_id=b.supplier_id and srs.stockroom_id=a.stockroom_id ), b.suppliernumber, b.name, "
                    + "b.dateactive, b.dateinactive, a.stockroom_id " + " from stockdefinitionperitem a, supplier b "
                    + " where    a.defaultsupplier_id = b.supplier_id and a.product_id = ? " + " and a.customerowned = ? " + " and a.sizedefinition_id = ? ";
            // A positive customer ID limits the rows to that customer. Otherwise only rows with no
            // customer, NULL or 0, qualify.
            if (customerID > 0) {
                sqlStatement += " and a.customer_id = ? ";
            } else {
                sqlStatement += " and nvl(a.customer_id, 0) = 0 ";
            }
            // Without an explicit stockroom, the stockroom that serves the current business unit
            // with the lowest priority is used. Example: customerID 0 and stockRoomID 0 bind the
            // product, the Y/N flag, the size, then the business unit ID twice.
            if (stockRoomID > 0) {
                sqlStatement += " and a.stockroom_id = ? ";
            } else {
                sqlStatement += " and a.stockroom_id =" + " (  SELECT SBU.STOCKROOM_ID FROM " + " STOCKROOMSSERVICINGBU SBU  " + " WHERE SBU.BUSINESSUNIT_ID = ? " +
                // the user's current BU
                        " AND SBU.PRIORITY =" + " ( SELECT MIN(PRIORITY) FROM STOCKROOMSSERVICINGBU SBU2 " + " WHERE SBU2.BUSINESSUNIT_ID = ? ) )";
            }
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setLong(idx++, productID);
            stmt.setString(idx++, customerOwned ? "Y" : "N");
            stmt.setLong(idx++, sizeDefinitionID);
            if (customerID > 0) {
                stmt.setLong(idx++, customerID);
            }
            if (stockRoomID > 0) {
                stmt.setLong(idx++, stockRoomID);
            } else {
                stmt.setLong(idx++, getSession().getCurrentBusinessUnit().getID());
                stmt.setLong(idx++, getSession().getCurrentBusinessUnit().getID());
            }
            rs = stmt.executeQuery();
            // Only the first matching definition row is used.
            if (rs.next()) {
                int index = 1;
                final Supplier supplier = new Supplier(rs.getLong(index++));
                supplier.setCurrency(new Currency(rs.getLong(index++)));
                supplier.setSupplierType(rs.getInt(index++));
                supplier.setBuyerCode(rs.getString(index++));
                supplier.setSupplierNumber(rs.getInt(index++));
                supplier.setName(rs.getString(index++));
                supplier.setDateactive(rs.getDate(index++));
                supplier.setDateinactive(rs.getDate(index++));
                // The supplying stockroom comes from the definition row's stockroom_id, not from
                // the supplier's own SUPPLYINGSTOCKROOM_ID.
                supplier.setSupplyingStockroom(new StockRoom(rs.getLong(index++)));
                return supplier;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return null;
    }

    @Override
    public boolean existsStockRoomSupplier(final long stockRoomID, final long supplierID) throws ServerArchipelException {
        long count = -1;
        final String sqlString = " SELECT COUNT(1) FROM STOCKROOMSUPPLIER SS WHERE 1 = 1 ";
        final SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("SS.STOCKROOM_ID", 1, stockRoomID, 9);
        sc.addCondition("SS.SUPPLIER_ID", 1, supplierID, 9);
        count = ABSNumberUtils.toInt(selectOneColumnGeneric(Transaction.getConnection(), sqlString, sc), -1);
        return count > 0;
    }

    @Override
    public ArrayList<Supplier> getSupplierForCombo(final long stockRoomID, final boolean onlyActive) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The list is created up front, so callers get an empty list rather than null when nothing
        // matches, or when the handler returns after a failure.
        final ArrayList<Supplier> suppliers = new ArrayList<Supplier>();
        try {
            // The SQL and the binds below grow by the same two conditions in the same order. With
            // stockRoomID 0 and onlyActive true, the two dates are parameters 1 and 2.
            final String sqlStatement = "select S.SUPPLIER_ID, S.SUPPLIERNUMBER, S.NAME, S.SUPPLIERTYPE " + "  from STOCKROOMSUPPLIER SS, SUPPLIER S "
                    + " where SS.SUPPLIER_ID = S.SUPPLIER_ID " + (stockRoomID > 0 ? "   and SS.STOCKROOM_ID = ? " : "") + (onlyActive ? "   and S.DATEACTIVE <= ? "
                            + "   and S.DATEINACTIVE > ? " : "") + " order by S.SUPPLIERNUMBER ";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            if (stockRoomID > 0) {
                stmt.setLong(idx++, stockRoomID);
            }
            if (onlyActive) {
                Date currentDate = new Date(System.currentTimeMillis());
                stmt.setDate(idx++, currentDate);
                stmt.setDate(idx++, currentDate);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                idx = 1;
                Supplier s = new Supplier(rs.getLong(idx++));
                s.setSupplierNumber(rs.getInt(idx++));
                s.setName(rs.getString(idx++));
                s.setSupplierType(rs.getInt(idx++));
                suppliers.add(s);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return suppliers;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return suppliers;
    }

    @Override
    public Supplier getSupplierByNumber(final int supplierNumber) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            final String sqlStatement = " SELECT S.SUPPLIER_ID " + " FROM SUPPLIER S " + "WHERE S.SUPPLIERNUMBER = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setInt(1, supplierNumber);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                return null;
            }
            final Supplier s = new Supplier(rs.getLong(1));
            s.setSupplierNumber(supplierNumber);
            return s;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public ArrayList<Supplier> getAllInternalSuppliersForSupplyChains(final long stockRoomID, final long sdiID, final int gradeCategory) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        final ArrayList<Supplier> suppliers = new ArrayList<>();
        try {
            final String sqlStatement = "SELECT S.SUPPLIER_ID " + " FROM STOCKROOMSUPPLIER SRS, SUPPLIER S "
                    + "WHERE SRS.STOCKROOM_ID = ? " + "  AND SRS.SUPPLIER_ID = S.SUPPLIER_ID " + "  AND S.SUPPLIERTYPE = ?  " + "  AND NOT EXISTS "
                    + "       (SELECT 1 " + "          FROM INTERNALSUPPLYCHAIN ISC " + "         WHERE ISC.GRADECATEGORY = ? AND ISC.SUPPLIER_ID = S.SUPPLIER_ID "
                    + (sdiID > 0 ? " AND ISC.STOCKDEFINITIONPERITEM_ID = ? " : " AND ISC.STOCKROOM_ID = SRS.STOCKROOM_ID") + ")\n"
                    + " ORDER BY S.SUPPLIERNUMBER";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setLong(idx++, stockRoomID);
            // Supplier type 1 is bound as a fixed value. sdiID adds a fourth parameter only when
            // its clause is in the subquery.
            stmt.setInt(idx++, 1);
            stmt.setInt(idx++, gradeCategory);
            if (sdiID > 0) {
                stmt.setLong(idx++, sdiID);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                idx = 1;
                Supplier s = new Supplier(rs.getLong(idx++));
                loadInfo(s);
                suppliers.add(s);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return suppliers;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return suppliers;
    }

    @Override
    public ArrayList getSupplierAndCustomerForStockRoom(final long stockRoomID, final int type) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        final ArrayList result = new ArrayList();
        try {
            String sqlStatement = "SELECT S.SUPPLIERNUMBER, S.NAME " + " FROM SUPPLIER S " + "WHERE S.SUPPLIERTYPE = ? " + "  AND S.SUPPLYINGSTOCKROOM_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setInt(idx++, type);
            stmt.setLong(idx++, stockRoomID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                result.add(rs.getString(1) + " - " + rs.getString(2));
            } else {
                result.add("");
            }
            // The first statement and result set are closed before their variables are reused,
            // because the finally block closes only the second pair.
            stmt.close();
            rs.close();
            sqlStatement = "SELECT C.CUSTOMERNUMBER, C.NAME " + " FROM CUSTOMER C " + "WHERE C.CUSTOMERTYPE = ? " + "  AND C.ORDERINGSTOCKROOM_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            idx = 1;
            stmt.setInt(idx++, type);
            stmt.setLong(idx++, stockRoomID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                result.add(rs.getString(1) + " - " + rs.getString(2));
            } else {
                result.add("");
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return result;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }

    @Override
    public long getSupplyingStockroomForSupplier(final long supplierID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long suppyingStockroomID = -1;
        try {
            final String sqlStatement = "SELECT s.supplyingstockroom_id " + "FROM supplier s " + "WHERE s.supplier_id = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, supplierID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                suppyingStockroomID = rs.getLong(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return suppyingStockroomID;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return suppyingStockroomID;
    }

    @Override
    public Supplier getInternalSupplierForStockroomCode(String stockroomCode) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Supplier supplier = null;
        try {
            final String sqlStatement = " SELECT s.supplier_id, s.suppliernumber, s.name, st.stockroom_id, st.name \n" + "  FROM supplier s, stockroom st \n"
                    + " WHERE s.supplyingstockroom_id = st.stockroom_id \n" + "    AND s.suppliertype = ? \n" + "   AND st.code = ? \n";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, 1L);
            stmt.setString(2, stockroomCode);
            rs = stmt.executeQuery();
            if (rs.next()) {
                int index = 1;
                supplier = new Supplier(rs.getLong(index++));
                supplier.setSupplierNumber(rs.getInt(index++));
                supplier.setName(rs.getString(index++));
                supplier.setSupplyingStockroom(new StockRoom(rs.getLong(index++)));
                supplier.getSupplyingStockroom().setName(rs.getString(index++));
                // The code comes from the argument, which the WHERE clause has already matched.
                supplier.getSupplyingStockroom().setCode(stockroomCode);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return supplier;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return supplier;
    }

    @Override
    public long getSupplierType(final long supplierID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int supplierType = -1;
        try {
            final String sqlStatement = "SELECT S.SUPPLIERTYPE " + "FROM SUPPLIER S " + "WHERE S.SUPPLIER_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, supplierID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                supplierType = rs.getInt(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return supplierType;
    }

    @Override
    public List<Supplier> getExternalSuppliersWithLinkedSupplierProducts(long stockroomID, long laundryProductID, long laundrySizeID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<Supplier> suppliers = new ArrayList<>();
        try {
            final String sqlStatement = "select S.SUPPLIER_ID, \n"
                    + "       S.SUPPLIERNUMBER, \n"
                    + "       S.NAME, \n"
                    + "       S.SUPPLIERTYPE, \n"
                    + "       S.DATEACTIVE, \n"
                    + "       S.DATEINACTIVE \n"
                    + "  from SUPPLIER                 S, \n"
                    + "       STOCKROOMSUPPLIER        SS, \n"
                    + "       AGGSUPPLIERPRODUCT       AGSP, \n"
                    + "       AGGSUPPLIERPRODUCTSIZE   AGGSPS, \n"
                    + "       PRODSIZEAGGSUPPLPRODSIZE PSPS \n"
                    + " where S.SUPPLIER_ID = SS.SUPPLIER_ID \n"
                    + "   and S.SUPPLIER_ID = AGSP.SUPPLIER_ID \n"
                    + "   and AGSP.AGGSUPPLIERPRODUCT_ID = AGGSPS.AGGSUPPLIERPRODUCT_ID \n"
                    + "   and AGGSPS.AGGSUPPLIERPRODUCTSIZE_ID = PSPS.AGGSUPPLIERPRODUCTSIZE_ID \n"
                    + "   and SS.STOCKROOM_ID = ? \n"
                    + "   and S.SUPPLIERTYPE = ?  \n"
                    + "   and PSPS.PRODUCT_ID = ? \n"
                    + "   and PSPS.SIZEDEFINITION_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index++, stockroomID);
            stmt.setInt(index++, 0);
            stmt.setLong(index++, laundryProductID);
            stmt.setLong(index++, laundrySizeID);
            rs = stmt.executeQuery();
            while (rs.next()) {
                index = 1;
                Supplier supplier = new Supplier(rs.getLong(index++));
                supplier.setSupplierNumber(rs.getInt(index++));
                supplier.setName(rs.getString(index++));
                supplier.setSupplierType(rs.getInt(index++));
                supplier.setDateactive(rs.getDate(index++));
                supplier.setDateinactive(rs.getDate(index++));
                suppliers.add(supplier);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return suppliers;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return suppliers;
    }

    @Override
    public Supplier getInternalSupplierForStockroom(long stockroomID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Supplier supplier = null;
        try {
            final String sqlStatement = "select S.SUPPLIER_ID, C.CURRENCY_ID, C.EXCHANGERATE \n" +
                    "  from SUPPLIER S, CURRENCY C \n" +
                    " where S.CURRENCY_ID = C.CURRENCY_ID \n" +
                    "   and S.SUPPLIERTYPE = ? \n" +
                    "   and S.SUPPLYINGSTOCKROOM_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setInt(index++, 1);
            stmt.setLong(index++, stockroomID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                index = 1;
                supplier = new Supplier(rs.getLong(index++));
                supplier.setCurrency(new Currency(rs.getLong(index++)));
                supplier.getCurrency().setExchangeRate(rs.getDouble(index++));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return supplier;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return supplier;
    }

    @Override
    public Supplier getSupplierMinimalInfo(long supplierID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Supplier supplier = null;
        try {
            final String sqlStatement = "select S.NAME, S.CURRENCY_ID \n" +
                    "  from SUPPLIER S \n" +
                    " where S.SUPPLIER_ID =  ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, supplierID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                int index = 1;
                supplier = new Supplier(supplierID);
                supplier.setName(rs.getString(index++));
                supplier.setCurrency(new Currency(rs.getLong(index++)));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return supplier;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return supplier;
    }

    /**
     * Sets DEFAULTDELIVERYDAYS to 1 and points DEFAULTSUPPLIERDELDAY_ID at the supplier's
     * SUPPLIERDELDAY row with DELIVERYDAYS 1, or at NULL when no such row exists. Failures go to
     * ExceptionHandlerServer.handle.
     */
    private void updateDefaultSupplierDelDays(long supplierID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            final String sqlStatement = " update SUPPLIER S set S.DEFAULTSUPPLIERDELDAY_ID = " +
                    "(select SD.SUPPLIERDELDAY_ID from SUPPLIERDELDAY SD where SD.SUPPLIER_ID = S.SUPPLIER_ID and SD.DELIVERYDAYS = 1), S.DEFAULTDELIVERYDAYS = 1 " +
                    " where S.SUPPLIER_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, supplierID);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return;
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public boolean existsSupplierForDelDay(SupplierDelDays sdd) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = Transaction.getConnection();
            stmt = conn.prepareStatement("select 1 \n" +
                    "  from SUPPLIER SU \n" +
                    " where (SU.DEFAULTDELIVERYDAYS = ? or SU.DEFAULTSUPPLIERDELDAY_ID = ?) \n" +
                    "   and SU.SUPPLIER_ID = ?");
            stmt.setInt(1, sdd.getDays());
            stmt.setLong(2, sdd.getID());
            stmt.setLong(3, sdd.getSupplier().getID());
            rs = stmt.executeQuery();
            return rs.next();
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex, "");
            return false;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public Language getSupplierLanguage(int supplierNumber) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Language language = null;
        try {
            final String sqlStatement = "select S.LANGUAGE_ID, L.CODE\r\n" +
                    "  from SUPPLIER S, LANGUAGES L\r\n" +
                    " where S.LANGUAGE_ID = L.LANGUAGE_ID\r\n" +
                    "   and S.SUPPLIERNUMBER = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, supplierNumber);
            rs = stmt.executeQuery();
            if (rs.next()) {
                int index = 1;
                language = new Language(rs.getLong(index++));
                language.setCode(rs.getString(index++));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return language;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return language;
    }

    @Override
    public Supplier getSupplierForPurchaseOrderLine(long purcahseOrderLine) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Supplier supplier = null;
        try {
            final String sqlStatement = "select POH.SUPPLIER_ID, S.CURRENCY_ID\n" +
                    "  from PURCHASEORDERHEADER POH join PURCHASEORDERLINE POL\n" +
                    "    on POH.PURCHASEORDERHEADER_ID = POL.PURCHASEORDERHEADER_ID\n" +
                    "  join SUPPLIER S\n" +
                    "    on POH.SUPPLIER_ID = S.SUPPLIER_ID\n" +
                    " where POL.PURCHASEORDERLINE_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setLong(idx, purcahseOrderLine);
            rs = stmt.executeQuery();
            if (rs.next()) {
                supplier = new Supplier(rs.getLong(idx++));
                supplier.setCurrency(new Currency(rs.getLong(idx)));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return supplier;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return supplier;
    }
}
