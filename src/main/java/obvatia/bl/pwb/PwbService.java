package obvatia.bl.pwb;

import obvatia.bl.GenericService;

import org.springframework.stereotype.Service;

/**
 * The service of the residential laundry (clients, batches, delivery notes, sorting): its objects
 * are read and saved through the generic service methods.
 */
@Service
public class PwbService extends GenericService {
}
