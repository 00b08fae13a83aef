package obvatia.bl.ors;

import obvatia.bl.GenericService;

import org.springframework.stereotype.Service;

/**
 * The service of the OR packs (carts, sterilizers, sterilization runs, cleanroom batches): its
 * objects are read and saved through the generic service methods.
 */
@Service
public class OrsService extends GenericService {
}
