/*
 * Creates a unique bundle from a POST to /uniqueBundles. The request resource is turned into the
 * service's input by getPOFromResource, ScanService creates the bundle, and the created bundle is
 * mapped back into the returned resource. The handler adds @AbsTransactional with doCommit = true,
 * and a ServerArchipelException from the service passes out of the method.
 */
package obvatia.rest.controllers.scan;

import obvatia.bl.scan.ScanService;
import obvatia.bl.scan.UniqueBundle;
import obvatia.dal.AbsTransactional;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.entities.scan.UniqueBundleResource;
import obvatia.rest.mappers.UniqueBundleMapper;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/uniqueBundles")
@AbsTransactional
public class UniqueBundleController implements GenericController {

  private ScanService scanService;

  private UniqueBundleMapper uniqueBundleMapper;

  @PostMapping
  @AbsTransactional(doCommit = true)
  public UniqueBundleResource createUniqueBundle(@RequestBody UniqueBundleResource request) throws ServerArchipelException {
    UniqueBundle uniqueBundle = scanService.createUniqueBundle(uniqueBundleMapper.getPOFromResource(request));
    return uniqueBundleMapper.getResourceFromPO(uniqueBundle);
  }

}
