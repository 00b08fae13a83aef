package obvatia.rest.dtos.gateway;

import java.io.Serializable;

/**
 * Base class for ABSRest endpoints DTO's
 */
public class ABSRestReponseEntity implements Serializable {
}
