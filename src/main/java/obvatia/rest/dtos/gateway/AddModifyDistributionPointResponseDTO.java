package obvatia.rest.dtos.gateway;

/**
 * POJO to hold response data of an add or modify distribution point request.
 *
 */
public class AddModifyDistributionPointResponseDTO extends GatewayResponseDTO {
}
