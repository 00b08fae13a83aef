package obvatia.rest.dtos.gateway;

/**
 * POJO to hold response data of an add wearer inventory request.
 *
 */
public class AddWearerInventoryResponseDTO extends GatewayResponseDTO {
}
