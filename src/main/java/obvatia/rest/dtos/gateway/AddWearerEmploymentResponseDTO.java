package obvatia.rest.dtos.gateway;

/**
 * Class representing the add wearer employment response data.
 *
 */
public class AddWearerEmploymentResponseDTO extends GatewayResponseDTO {
}
