package obvatia.rest.mappers;

import obvatia.bl.customer.Language;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.LanguageResource;

import org.springframework.stereotype.Service;

/**
 * Copies code, description, system user and timestamp unchanged in both directions.
 */
@Service
public class LanguageMapper implements GenericMapper<LanguageResource, Language> {

    @Override
    public void updateResourceFromPO(LanguageResource languageResource, Language language) throws ServerArchipelException {

        languageResource.setCode(language.getCode());
        languageResource.setDescription(language.getDescription());

        languageResource.setSystemUserID(language.getSystemUserID());
        languageResource.setTimestamp(language.getTimestamp());

    }

    @Override
    public void updatePOFromResource(Language language, LanguageResource languageResource) throws ServerArchipelException {

        language.setCode(languageResource.getCode());
        language.setDescription(languageResource.getDescription());

        language.setSystemUserID(languageResource.getSystemUserID());
        language.setTimestamp(languageResource.getTimestamp());

    }
}
