package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the generated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: obvatia.ws.taxhu.types
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link QueryInvoiceDataRequest }
     *
     */
    public QueryInvoiceDataRequest createQueryInvoiceDataRequest() {
        // Each factory method returns a fresh, empty instance, and every field keeps its Java
        // default until it is set.
        return new QueryInvoiceDataRequest();
    }

    /**
     * Create an instance of {@link BasicRequestType }
     *
     */
    public BasicRequestType createBasicRequestType() {
        // The base request is built on its own here, even though the concrete requests in this
        // package extend it.
        return new BasicRequestType();
    }

    /**
     * Create an instance of {@link BasicHeaderType }
     *
     */
    public BasicHeaderType createBasicHeaderType() {
        return new BasicHeaderType();
    }

    /**
     * Create an instance of {@link UserHeaderType }
     *
     */
    public UserHeaderType createUserHeaderType() {
        return new UserHeaderType();
    }

    /**
     * Create an instance of {@link SoftwareType }
     *
     */
    public SoftwareType createSoftwareType() {
        return new SoftwareType();
    }

    /**
     * Create an instance of {@link InvoiceQueryType }
     *
     */
    public InvoiceQueryType createInvoiceQueryType() {
        return new InvoiceQueryType();
    }

    /**
     * Create an instance of {@link InvoiceQueryParamsType }
     *
     */
    public InvoiceQueryParamsType createInvoiceQueryParamsType() {
        return new InvoiceQueryParamsType();
    }

    /**
     * Create an instance of {@link ManageInvoiceRequest }
     *
     */
    public ManageInvoiceRequest createManageInvoiceRequest() {
        // The request comes back without an exchange token or operations; both have to be set
        // before it is marshalled.
        return new ManageInvoiceRequest();
    }

    /**
     * Create an instance of {@link InvoiceOperationListType }
     *
     */
    public InvoiceOperationListType createInvoiceOperationListType() {
        // An empty operation list; its operations are added through its own accessors.
        return new InvoiceOperationListType();
    }

    /**
     * Create an instance of {@link QueryTaxpayerRequest }
     *
     */
    public QueryTaxpayerRequest createQueryTaxpayerRequest() {
        return new QueryTaxpayerRequest();
    }

    /**
     * Create an instance of {@link TokenExchangeResponse }
     *
     */
    public TokenExchangeResponse createTokenExchangeResponse() {
        return new TokenExchangeResponse();
    }

    /**
     * Create an instance of {@link BasicResponseType }
     *
     */
    public BasicResponseType createBasicResponseType() {
        // The base response is built directly here, as well as through the subclasses that extend
        // it.
        return new BasicResponseType();
    }

    /**
     * Create an instance of {@link BasicResultType }
     *
     */
    public BasicResultType createBasicResultType() {
        return new BasicResultType();
    }

    /**
     * Create an instance of {@link QueryInvoiceStatusResponse }
     *
     */
    public QueryInvoiceStatusResponse createQueryInvoiceStatusResponse() {
        return new QueryInvoiceStatusResponse();
    }

    /**
     * Create an instance of {@link ProcessingResultListType }
     *
     */
    public ProcessingResultListType createProcessingResultListType() {
        // The inner list stays null until its getter is first called, so a new instance marshals
        // with no results.
        return new ProcessingResultListType();
    }

    /**
     * Create an instance of {@link TokenExchangeRequest }
     *
     */
    public TokenExchangeRequest createTokenExchangeRequest() {
        return new TokenExchangeRequest();
    }

    /**
     * Create an instance of {@link QueryTaxpayerResponse }
     *
     */
    public QueryTaxpayerResponse createQueryTaxpayerResponse() {
        return new QueryTaxpayerResponse();
    }

    /**
     * Create an instance of {@link TaxpayerDataType }
     *
     */
    public TaxpayerDataType createTaxpayerDataType() {
        return new TaxpayerDataType();
    }

    /**
     * Create an instance of {@link QueryInvoiceDataResponse }
     *
     */
    public QueryInvoiceDataResponse createQueryInvoiceDataResponse() {
        return new QueryInvoiceDataResponse();
    }

    /**
     * Create an instance of {@link InvoiceQueryResultListType }
     *
     */
    public InvoiceQueryResultListType createInvoiceQueryResultListType() {
        return new InvoiceQueryResultListType();
    }

    /**
     * Create an instance of {@link ManageInvoiceResponse }
     *
     */
    public ManageInvoiceResponse createManageInvoiceResponse() {
        // The transactionId starts out null and is only filled in by unmarshalling or by an
        // explicit set.
        return new ManageInvoiceResponse();
    }

    /**
     * Create an instance of {@link GeneralErrorResponse }
     *
     */
    public GeneralErrorResponse createGeneralErrorResponse() {
        // GeneralErrorResponse and GeneralErrorResponseType are separate classes, each with its
        // own factory method.
        return new GeneralErrorResponse();
    }

    /**
     * Create an instance of {@link GeneralErrorResponseType }
     *
     */
    public GeneralErrorResponseType createGeneralErrorResponseType() {
        return new GeneralErrorResponseType();
    }

    /**
     * Create an instance of {@link TechnicalValidationResultType }
     *
     */
    public TechnicalValidationResultType createTechnicalValidationResultType() {
        return new TechnicalValidationResultType();
    }

    /**
     * Create an instance of {@link QueryInvoiceStatusRequest }
     *
     */
    public QueryInvoiceStatusRequest createQueryInvoiceStatusRequest() {
        return new QueryInvoiceStatusRequest();
    }

    /**
     * Create an instance of {@link InvoiceQueryResultType }
     *
     */
    public InvoiceQueryResultType createInvoiceQueryResultType() {
        return new InvoiceQueryResultType();
    }

    /**
     * Create an instance of {@link PointerType }
     *
     */
    public PointerType createPointerType() {
        // Each of the three optional fields starts out null and is left out when the object is
        // marshalled.
        return new PointerType();
    }

    /**
     * Create an instance of {@link InvoiceQueryTransactionType }
     *
     */
    public InvoiceQueryTransactionType createInvoiceQueryTransactionType() {
        return new InvoiceQueryTransactionType();
    }

    /**
     * Create an instance of {@link TaxpayerAddressType }
     *
     */
    public TaxpayerAddressType createTaxpayerAddressType() {
        return new TaxpayerAddressType();
    }

    /**
     * Create an instance of {@link AuditDataType }
     *
     */
    public AuditDataType createAuditDataType() {
        return new AuditDataType();
    }

    /**
     * Create an instance of {@link ProcessingResultType }
     *
     */
    public ProcessingResultType createProcessingResultType() {
        return new ProcessingResultType();
    }

    /**
     * Create an instance of {@link BusinessValidationResultType }
     *
     */
    public BusinessValidationResultType createBusinessValidationResultType() {
        return new BusinessValidationResultType();
    }

    /**
     * Create an instance of {@link InvoiceOperationType }
     *
     */
    public InvoiceOperationType createInvoiceOperationType() {
        // The new operation is empty; callers fill it in before adding it to an operation list.
        return new InvoiceOperationType();
    }

    /**
     * Create an instance of {@link Invoice }
     *
     */
    public Invoice createInvoice() {
        // Invoice gets its own factory method, apart from InvoiceType.
        return new Invoice();
    }

    /**
     * Create an instance of {@link InvoiceType }
     *
     */
    public InvoiceType createInvoiceType() {
        // InvoiceType gets its own factory method, apart from Invoice.
        return new InvoiceType();
    }

    /**
     * Create an instance of {@link InvoiceExchangeType }
     *
     */
    public InvoiceExchangeType createInvoiceExchangeType() {
        return new InvoiceExchangeType();
    }

    /**
     * Create an instance of {@link InvoiceAnnulmentType }
     *
     */
    public InvoiceAnnulmentType createInvoiceAnnulmentType() {
        return new InvoiceAnnulmentType();
    }

    /**
     * Create an instance of {@link SupplierInfoType }
     *
     */
    public SupplierInfoType createSupplierInfoType() {
        return new SupplierInfoType();
    }

    /**
     * Create an instance of {@link VesselType }
     *
     */
    public VesselType createVesselType() {
        return new VesselType();
    }

    /**
     * Create an instance of {@link LineModificationReferenceType }
     *
     */
    public LineModificationReferenceType createLineModificationReferenceType() {
        return new LineModificationReferenceType();
    }

    /**
     * Create an instance of {@link SummaryNormalType }
     *
     */
    public SummaryNormalType createSummaryNormalType() {
        return new SummaryNormalType();
    }

    /**
     * Create an instance of {@link CustomerDeclarationType }
     *
     */
    public CustomerDeclarationType createCustomerDeclarationType() {
        return new CustomerDeclarationType();
    }

    /**
     * Create an instance of {@link SummarySimplifiedType }
     *
     */
    public SummarySimplifiedType createSummarySimplifiedType() {
        return new SummarySimplifiedType();
    }

    /**
     * Create an instance of {@link SimpleAddressType }
     *
     */
    public SimpleAddressType createSimpleAddressType() {
        return new SimpleAddressType();
    }

    /**
     * Create an instance of {@link FiscalRepresentativeType }
     *
     */
    public FiscalRepresentativeType createFiscalRepresentativeType() {
        return new FiscalRepresentativeType();
    }

    /**
     * Create an instance of {@link DiscountDataType }
     *
     */
    public DiscountDataType createDiscountDataType() {
        return new DiscountDataType();
    }

    /**
     * Create an instance of {@link ProductCodeType }
     *
     */
    public ProductCodeType createProductCodeType() {
        return new ProductCodeType();
    }

    /**
     * Create an instance of {@link AggregateInvoiceLineDataType }
     *
     */
    public AggregateInvoiceLineDataType createAggregateInvoiceLineDataType() {
        return new AggregateInvoiceLineDataType();
    }

    /**
     * Create an instance of {@link ProductFeeSummaryType }
     *
     */
    public ProductFeeSummaryType createProductFeeSummaryType() {
        return new ProductFeeSummaryType();
    }

    /**
     * Create an instance of {@link ReferencesToOtherLinesType }
     *
     */
    public ReferencesToOtherLinesType createReferencesToOtherLinesType() {
        return new ReferencesToOtherLinesType();
    }

    /**
     * Create an instance of {@link ProductCodesType }
     *
     */
    public ProductCodesType createProductCodesType() {
        return new ProductCodesType();
    }

    /**
     * Create an instance of {@link ProductFeeClauseType }
     *
     */
    public ProductFeeClauseType createProductFeeClauseType() {
        return new ProductFeeClauseType();
    }

    /**
     * Create an instance of {@link SummaryType }
     *
     */
    public SummaryType createSummaryType() {
        return new SummaryType();
    }

    /**
     * Create an instance of {@link InvoiceHeadType }
     *
     */
    public InvoiceHeadType createInvoiceHeadType() {
        return new InvoiceHeadType();
    }

    /**
     * Create an instance of {@link PaymentEvidenceDocumentDataType }
     *
     */
    public PaymentEvidenceDocumentDataType createPaymentEvidenceDocumentDataType() {
        return new PaymentEvidenceDocumentDataType();
    }

    /**
     * Create an instance of {@link AircraftType }
     *
     */
    public AircraftType createAircraftType() {
        return new AircraftType();
    }

    /**
     * Create an instance of {@link SummaryByVatRateType }
     *
     */
    public SummaryByVatRateType createSummaryByVatRateType() {
        return new SummaryByVatRateType();
    }

    /**
     * Create an instance of {@link LineAmountsNormalType }
     *
     */
    public LineAmountsNormalType createLineAmountsNormalType() {
        return new LineAmountsNormalType();
    }

    /**
     * Create an instance of {@link InvoiceDataType }
     *
     */
    public InvoiceDataType createInvoiceDataType() {
        return new InvoiceDataType();
    }

    /**
     * Create an instance of {@link VatRateType }
     *
     */
    public VatRateType createVatRateType() {
        return new VatRateType();
    }

    /**
     * Create an instance of {@link ProductFeeTakeoverDataType }
     *
     */
    public ProductFeeTakeoverDataType createProductFeeTakeoverDataType() {
        return new ProductFeeTakeoverDataType();
    }

    /**
     * Create an instance of {@link DieselOilPurchaseType }
     *
     */
    public DieselOilPurchaseType createDieselOilPurchaseType() {
        return new DieselOilPurchaseType();
    }

    /**
     * Create an instance of {@link LinesType }
     *
     */
    public LinesType createLinesType() {
        // The new container exposes its lines through getLine, which creates the list on first
        // call.
        return new LinesType();
    }

    /**
     * Create an instance of {@link DetailedAddressType }
     *
     */
    public DetailedAddressType createDetailedAddressType() {
        return new DetailedAddressType();
    }

    /**
     * Create an instance of {@link LineType }
     *
     */
    public LineType createLineType() {
        // The new line is empty; it has to be added through a LinesType's getLine list to be
        // serialized.
        return new LineType();
    }

    /**
     * Create an instance of {@link CustomerInfoType }
     *
     */
    public CustomerInfoType createCustomerInfoType() {
        return new CustomerInfoType();
    }

    /**
     * Create an instance of {@link InvoiceReferenceType }
     *
     */
    public InvoiceReferenceType createInvoiceReferenceType() {
        return new InvoiceReferenceType();
    }

    /**
     * Create an instance of {@link VehicleType }
     *
     */
    public VehicleType createVehicleType() {
        return new VehicleType();
    }

    /**
     * Create an instance of {@link ProductFeeDataType }
     *
     */
    public ProductFeeDataType createProductFeeDataType() {
        return new ProductFeeDataType();
    }

    /**
     * Create an instance of {@link EkaerIdsType }
     *
     */
    public EkaerIdsType createEkaerIdsType() {
        return new EkaerIdsType();
    }

    /**
     * Create an instance of {@link NewTransportMeanType }
     *
     */
    public NewTransportMeanType createNewTransportMeanType() {
        return new NewTransportMeanType();
    }

    /**
     * Create an instance of {@link LineAmountsSimplifiedType }
     *
     */
    public LineAmountsSimplifiedType createLineAmountsSimplifiedType() {
        return new LineAmountsSimplifiedType();
    }

    /**
     * Create an instance of {@link AdditionalDataType }
     *
     */
    public AdditionalDataType createAdditionalDataType() {
        return new AdditionalDataType();
    }

    /**
     * Create an instance of {@link AddressType }
     *
     */
    public AddressType createAddressType() {
        return new AddressType();
    }

    /**
     * Create an instance of {@link TaxNumberType }
     *
     */
    public TaxNumberType createTaxNumberType() {
        // The last factory method; every type listed here can be created without reflection on the
        // class.
        return new TaxNumberType();
    }

}
