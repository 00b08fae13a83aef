package obvatia.rest.dtos.gateway;

/**
 * POJO to hold response data of a decrease wearer inventory request.
 *
 */
public class DecreaseWearerInventoryResponseDTO extends GatewayResponseDTO {
}
