package obvatia.rest.dtos.gateway;

/**
 * Class representing the add wearer response data.
 *
 */
public class AddWearerResponseDTO extends GatewayResponseDTO {
}
