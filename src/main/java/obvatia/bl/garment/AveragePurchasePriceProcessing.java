/*
 * Maintains a moving weighted average purchase price per product, size, quality grade and
 * stockroom when items are received. recalculateAveragePurchasePrice is the entry point: it picks
 * the currency the price is stated in, reads the transport cost percentage, resolves the stock
 * transfer header and the stockroom's managing business unit. It then calls
 * computeAveragePurchasePrice, which takes the previous average, chooses the incoming price by
 * business rules, counts the stock, converts currency and blends the prices. The result is written
 * both as a new StockValueAvgpp record and as the calculation price of the stock transaction.
 */
package obvatia.bl.garment;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.customer.IPDCurrency;
import obvatia.dal.garment.IPDPurchaseOrderLine;
import obvatia.dal.garment.IPDStockQuantity;
import obvatia.dal.garment.IPDStockRoom;
import obvatia.dal.garment.IPDStockTransaction;
import obvatia.dal.garment.IPDStockTransferHeader;
import obvatia.dal.garment.IPDStockValueAvgpp;
import obvatia.dal.product.IPDSupplierProduct;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Service;

@Service
public class AveragePurchasePriceProcessing implements MethodObject{
	/**
	 * Data-access helpers and the stockroom service that the calculation reads from and writes to.
	 */
	private IPDStockValueAvgpp pdStockValueAvgpp;
	private IPDStockRoom pdStockRoom;
	private IPDStockTransaction pdStockTransaction;	
	private IPDCurrency pdCurrency;	
	private IPDStockQuantity pdStockQuantity;
	private StockRoomService stockRoomService;
	private IPDSupplierProduct pdSupplierProduct;
	private IPDStockTransferHeader pdStockTransferHeader;
	private IPDPurchaseOrderLine pdPurchaseOrderLine;
	
	/**
	 * Computes the new average purchase price, records it and stores it as calculation price of the stock transaction
	 * @throws SQLException
	 * @throws ServerArchipelException
	 */
	public void computeAveragePurchasePrice(long productID, long sizeDefinitionID, long qualityGradeID, long customerID, long srpgId,
			long reasonCodeID, long stockTransactionId, int quantity, boolean isReceiveItemIntoStockPO,
			long stockTransferHeaderID, boolean isUpdatingTransferStock, PurchaseOrderLine poLine, 
			PurchaseOrderHeader poHeader, Currency comparedCurrency, StockRoom sr, int transportCostPerc,
			boolean isNewGarment) 
			throws SQLException, ServerArchipelException {
		
			/** previous average purchase price */
			double prevAvgPrice = pdStockRoom.determineCurrentAveragePurchasePrice(srpgId);
			// For a non-PO, non-transfer receipt the price equals prevAvgPrice, so with no
			// transport cost and no currency conversion the new average stays the same.
			double purchasePrice = this.calculatePurchasePrice(productID, sizeDefinitionID, qualityGradeID, isReceiveItemIntoStockPO,
				stockTransferHeaderID, isUpdatingTransferStock, poLine, prevAvgPrice);
			/** current product sizegrade qty on stock */
			long  totalQtyStock = this.calculateQtyOnStock(productID, sizeDefinitionID, qualityGradeID, customerID, sr);
			// Units in transit out and units picked are counted as well; the two calls for each
			// kind differ only in the argument 2 or 0.
			long totalQtyUniqueTransitOut = pdStockRoom.getTransitInOut(sr.getID(), customerID, productID, sizeDefinitionID, qualityGradeID, isNewGarment, false, 2, false);
			long totalQtyNonUniqueTransitOut = pdStockRoom.getTransitInOut(sr.getID(), customerID, productID, sizeDefinitionID, qualityGradeID, isNewGarment, false, 0, false);
			long totalQtyUniquePicked = pdStockRoom.getPicked(sr.getID(), customerID, productID, sizeDefinitionID, qualityGradeID, isNewGarment, 2, false);
			long totalQtyNonUniquePicked = pdStockRoom.getPicked(sr.getID(), customerID, productID, sizeDefinitionID, qualityGradeID, isNewGarment, 0, false);
			/** add the units picked and transited to the qty on stock to calculate the average purchase price correctly*/
			totalQtyStock = totalQtyStock + totalQtyUniqueTransitOut + totalQtyNonUniqueTransitOut + totalQtyUniquePicked + totalQtyNonUniquePicked;
	
	
			Currency receivingStockRoomCurrency = pdCurrency.getPlantCurrencyByBU(sr.getManagedByBU().getID());
			// These defaults, a rate of 1 and a piece value equal to the purchase price, are what
			// gets recorded when no conversion happens.
			double exchangeRate = 1, pieceValue = purchasePrice;
			// Conversion happens only when the plant currency of the managing business unit is
			// known and differs by ID from comparedCurrency. The rate stored on comparedCurrency
			// is then used: a price of 12 at rate 1.2 gives a piece value of 10, and a rate of 0
			// is treated as 1.
			if (receivingStockRoomCurrency!=null && receivingStockRoomCurrency.getID()!=comparedCurrency.getID()) {
				exchangeRate = comparedCurrency.getExchangeRate();
				pieceValue = purchasePrice / (exchangeRate==0 ? 1 : exchangeRate);
			}
	
			/** calculate the QTY in stock before the current stock operation*/
			long prevQtyStock = totalQtyStock - quantity;
			/** stock value includes the actual stock and the QTY coming in*/
			double stockValue = (quantity * pieceValue) * ((double)(100+transportCostPerc) / 100) + (prevQtyStock * prevAvgPrice);
			// totalQtyStock already includes the incoming quantity, which is why prevQtyStock
			// subtracts it. Example: 10 units at piece value 5 with 20 percent transport give 60;
			// 30 previous units at average 4 give 120; 180 / 40 = 4.5. A total of 0 divides by 1
			// instead.
			double newAvgPrice = stockValue / (totalQtyStock==0 ? 1 : totalQtyStock);
			
			// The record is written before the transaction is updated, so an exception from create
			// leaves the calculation price unchanged.
			createAVGGRecord( productID,sizeDefinitionID, qualityGradeID, customerID,
				reasonCodeID, stockTransactionId, quantity, isReceiveItemIntoStockPO,
				poHeader, comparedCurrency, sr, prevAvgPrice, purchasePrice,
				totalQtyStock, exchangeRate, pieceValue, prevQtyStock, newAvgPrice);
			
			// The transaction is loaded by ID, given the new average as its calculation price and
			// stored back.
			StockTransaction st = new StockTransaction(stockTransactionId);
			pdStockTransaction.load(st);
			st.setCalculationPrice(newAvgPrice);
			pdStockTransaction.store(st);
	}

	private void createAVGGRecord(long productID, long sizeDefinitionID,
			long qualityGradeID, long customerID, long reasonCodeID,
			long stockTransactionId, int quantity,
			boolean isReceiveItemIntoStockPO, PurchaseOrderHeader poHeader,
			Currency comparedCurrency, StockRoom sr, double prevAvgPrice,
			double purchasePrice, long totalQtyStock, double exchangeRate,
			double pieceValue, long prevQtyStock, double newAvgPrice)
			throws ServerArchipelException {
		StockValueAvgpp svAVGPP = new StockValueAvgpp();
		svAVGPP.setProductLink(new ProductLink(productID));
		svAVGPP.setSizeDefinitionLink(new SizeDefinitionLink(sizeDefinitionID));
		svAVGPP.setQualityGrade(new QualityGrade(qualityGradeID));
		// A customerID of -1 marks stock that no customer owns, so no customer link is set.
		if (customerID!=-1) {
			svAVGPP.setCustomerLink(new CustomerLink(customerID));
			svAVGPP.setCustomerOwned(true);
		}
		else {
			svAVGPP.setCustomerOwned(false);
		}
		svAVGPP.setTransactionDate(new Timestamp(System.currentTimeMillis()));
		svAVGPP.setTransactionType(1);
		// Origin is 1 for a receipt by purchase order and 2 otherwise; the transaction type is
		// always 1 here.
		svAVGPP.setOrigin(isReceiveItemIntoStockPO ? 1 : 2);
		svAVGPP.setStockRoom(new StockRoom(sr.getID()));
		svAVGPP.setQuantity(quantity);
		svAVGPP.setPurchasePrice(purchasePrice);
		svAVGPP.setPurchaseCurrency(comparedCurrency);
		svAVGPP.setExchangeRate(exchangeRate);
		svAVGPP.setPieceValue(pieceValue);
		svAVGPP.setPrevStockQty(prevQtyStock);
		svAVGPP.setPrevAvgPurchasePrice(prevAvgPrice);
		svAVGPP.setActualStockQuantity(totalQtyStock);
		svAVGPP.setAvgPurchasePrice(newAvgPrice);
		/** sets the stock currency */
		long currencyCountryID = HelperService.getIDByCode("COUNTRY", "COUNTRY_ID", "DEFAULTCURRENCY_ID", Long.valueOf(getCurrentPlant().getCountry().getID()));
		svAVGPP.setStockValueCurrency(new Currency(currencyCountryID));
		svAVGPP.setRemark(null);
		svAVGPP.setReasonCode(new ReasonCode(reasonCodeID));
		svAVGPP.setStockTransaction(new StockTransaction(stockTransactionId));
		// poHeader is read only for PO receipts; for other receipts
		// recalculateAveragePurchasePrice passes null.
		if (isReceiveItemIntoStockPO) {
			svAVGPP.setPurchaseOrderNumber(poHeader.getPurchaseOrderNumber());
		}
		pdStockValueAvgpp.create(svAVGPP);
	}
	
	/**
	 * Calculate the actual global qty on stock for the product, size, grade and customer in the business unit managing the stockroom
	 * @throws ServerArchipelException
	 */
	private long calculateQtyOnStock(long productID, long sizeDefinitionID,
			long qualityGradeID, long customerID, StockRoom sr) throws ServerArchipelException {
		DTOStockReservationPerGradeForStockQuantity dtoSrg = new DTOStockReservationPerGradeForStockQuantity();
		dtoSrg.setProductID(productID);
		dtoSrg.setSizeDefinitionID(sizeDefinitionID);
		dtoSrg.setCustomerID(customerID);
		dtoSrg.setQualityGradeID(qualityGradeID);
		// The customer ID is passed as given, including -1 for stock that no customer owns.
		dtoSrg.setManagedByBUID(sr.getManagedByBU().getID());
		  
		return pdStockQuantity.getTotalQtyOnStock(dtoSrg);
	}

	/**
	 * Calculate the price for this business object according to business rules
	 * @throws ServerArchipelException
	 * @throws SQLException
	 */
	private double calculatePurchasePrice(long productID,
			long sizeDefinitionID, long qualityGradeID,
			boolean isReceiveItemIntoStockPO, long stockTransferHeaderID,
			boolean isUpdatingTransferStock, PurchaseOrderLine poLine, double prevAvgPrice)
			throws ServerArchipelException, SQLException {
		// Non-PO receipt: a transfer with header > 0 takes the source stockroom's average, and a
		// non-transfer with no header takes prevAvgPrice. Any other combination keeps 0.
		double purchasePrice = 0;
		if (!isReceiveItemIntoStockPO) {
			if (isUpdatingTransferStock && stockTransferHeaderID>0) {
				long sourceSRPGId = this.getSourceStockResPerGradeID(stockTransferHeaderID, productID, sizeDefinitionID, qualityGradeID);
				if (sourceSRPGId>0) {
					purchasePrice = pdStockRoom.determineCurrentAveragePurchasePrice(sourceSRPGId);
				}
			}
			else if (!isUpdatingTransferStock && stockTransferHeaderID<=0) {
				purchasePrice = prevAvgPrice;
			}
		}
		//if received into stock by means of PO
		else {
			// PO receipt: poLine must be non-null here, and recalculateAveragePurchasePrice loads
			// it exactly in this case. A transfer prefers a positive PO line price, falling back
			// to the source average when header > 0; a non-transfer always takes the PO line
			// price, even 0.
			if (isUpdatingTransferStock) {
				if (poLine.getPurchasePrice()>0) {
					purchasePrice = poLine.getPurchasePrice();
				}
				else if (stockTransferHeaderID>0) {
					long sourceSRPGId = this.getSourceStockResPerGradeID(stockTransferHeaderID, productID, sizeDefinitionID, qualityGradeID);
					if (sourceSRPGId > 0)
						purchasePrice = pdStockRoom.determineCurrentAveragePurchasePrice(sourceSRPGId);
				}
			}
			else {
				purchasePrice = poLine.getPurchasePrice();
			}
		}
		return purchasePrice;
	}

	/**
	 * Return the stock reservation per grade ID in the source stockroom of the stock transfer
	 * @throws ServerArchipelException
	 */
	private long getSourceStockResPerGradeID(long stockTransferHeaderID, long productID, long sizeDefinitionID, long qualityGradeID) throws ServerArchipelException {
		// -1 means not found; callers use the result only when it is > 0.
		long sourceStockroomID = -1, sourceStockResPerGradeID = -1;
		try {
			sourceStockroomID = HelperService.getIDByCode("STOCKTRANSFERHEADER", "STOCKTRANSFERHEADER_ID", "SOURCESTOCKROOM_ID", Long.valueOf(stockTransferHeaderID));
		}
		catch (Exception ex) {
			// If the source stockroom lookup fails, -1 is still passed on to the stock definition
			// lookup below.
			sourceStockroomID = -1;
		}
		long sourceStockDefinitionPerItemID = this.stockRoomService.createOrGetStockDefinitionPerItem(sourceStockroomID, productID, sizeDefinitionID, -1, false, false);
		// The grade-level lookup runs only when a stock definition per item was found.
		if (sourceStockDefinitionPerItemID>0) {
			sourceStockResPerGradeID = this.stockRoomService.createOrGetStockReservationPerGrade(sourceStockDefinitionPerItemID, qualityGradeID, false);
		}
		return sourceStockResPerGradeID;
	}
	
	/**
	 * Recalculate the average purchase price for the items received 
	 * @throws ServerArchipelException
	 */
	public void recalculateAveragePurchasePrice(long productID,
			long sizeDefinitionID, long qualityGradeID, long stockRoomID,
			long customerID, long supplierID, long srpgId,
			long reasonCodeID, long stockTransactionId, int quantity,
			long purchaseOrderLineID, boolean isReceiveItemIntoStockPO,
			boolean isNewGarment, long stockTransferHeaderID, boolean isUpdatingTransferStock)
			throws ServerArchipelException {
		try {
			PurchaseOrderLine poLine = null;
			Currency comparedCurrency;
			// Currency choice: a PO receipt uses the PO header currency, otherwise the supplier's
			// currency when supplierID is not -1.
			if (isReceiveItemIntoStockPO) {
				poLine = pdPurchaseOrderLine.getPurchaseOrderLineInfoForAveragePOPrice(purchaseOrderLineID);
				comparedCurrency = poLine.getPurchaseOrderHeader().getCurrency();
			}
			else if (supplierID!=-1) {
				comparedCurrency = new Currency(HelperService.getObjectByCode("SUPPLIER", "CURRENCY_ID", 1, new String[]{"SUPPLIER_ID"}, new Object[]{supplierID}, Long.class));
			}
			else {
				// Without order or supplier, the default currency of the plant's country is used.
				comparedCurrency = new Currency(HelperService.getIDByCode("COUNTRY", "COUNTRY_ID", "DEFAULTCURRENCY_ID", Long.valueOf(getCurrentPlant().getCountry().getID())));
			}
			// The currency is loaded here because computeAveragePurchasePrice reads its ID and
			// exchange rate.
			pdCurrency.loadInfo(comparedCurrency);
			int transportCostPerc = this.getTransportCostPerc(productID, sizeDefinitionID, supplierID, isReceiveItemIntoStockPO);
			
			// For a PO receipt with header ID exactly 0, the header is looked up from the PO line;
			// any other value, including negatives, is passed on unchanged.
			long calculatedStockTransferHeaderID = isReceiveItemIntoStockPO && stockTransferHeaderID==0 ? pdStockTransferHeader.getStockTransferHeaderLineIDForPOLine(purchaseOrderLineID) : stockTransferHeaderID;
			// The stockroom carries only its ID and managing business unit, which are the only
			// parts of it that the calculation reads.
			StockRoom sr = new StockRoom(stockRoomID);
			// look up the business unit managing the stockroom
			sr.setManagedByBU(new BusinessUnit(HelperService.getObjectByCode("STOCKROOM", "MANAGEDBYBU_ID", 1, new String[]{"STOCKROOM_ID"}, new Object[]{stockRoomID}, Long.class)));
			this.computeAveragePurchasePrice(productID, sizeDefinitionID, qualityGradeID, customerID,
					srpgId, reasonCodeID, stockTransactionId, quantity, isReceiveItemIntoStockPO, calculatedStockTransferHeaderID,
					isUpdatingTransferStock, poLine, (poLine!=null ? poLine.getPurchaseOrderHeader() : null), 
							comparedCurrency, sr, transportCostPerc, isNewGarment);
		} catch (Exception ex) {
			// Every exception, including the SQLException declared by computeAveragePurchasePrice,
			// is caught here and passed to ExceptionHandlerServer.handle.
			ExceptionHandlerServer.handle(ex);
		} 
	}
	
	/**
	 * Get the transport cost percentage info from the supplier product when receiving by PO
	 * @throws ServerArchipelException
	 */
	private int getTransportCostPerc(long productID, long sizeDefinitionID, long supplierID,
			boolean isReceiveItemIntoStockPO) throws ServerArchipelException {
		int transportCostPerc=0;
		// Transport cost applies only to PO receipts; for other receipts it is 0, so the stock
		// value gets no surcharge.
		if (isReceiveItemIntoStockPO) {
			transportCostPerc = pdSupplierProduct.getTransportCostPercentage(supplierID, productID, sizeDefinitionID);
		}
		return transportCostPerc;
	}
}
