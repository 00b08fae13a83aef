/*
 * Serves the language list over HTTP by building a selection criteria, loading the matching
 * language records through the data-access object and mapping them into resources. The only input
 * is a required flag that narrows the list to languages used for the system user.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDLanguage;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.LanguageResource;
import obvatia.rest.mappers.LanguageMapper;
import obvatia.rest.mappers.LoadActions;
import obvatia.util.SelectionCriteria;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/languages")
@AbsTransactional
public class LanguageController implements GenericController {

    private IPDLanguage pdLanguage;
    private LanguageMapper languageMapper;



    @GetMapping
    public List<LanguageResource> getLanguages(@RequestParam boolean onlyUsedForSystemUser)
            throws ServerArchipelException {

        SelectionCriteria sc = new SelectionCriteria();

        if(onlyUsedForSystemUser) {
            // This condition is added only when the flag is true, so a false flag loads the
            // collection with a criteria holding no conditions at all.
            sc.addCondition("useforsystemuser", 1, "Y", 9);
        }

        // NO_ACTION is passed so the mapper converts the records as loaded, with no extra load
        // step.
        return languageMapper.getResourcesFromPersistentObjects(pdLanguage.getCollection(sc), LoadActions.NO_ACTION);
    }


}
