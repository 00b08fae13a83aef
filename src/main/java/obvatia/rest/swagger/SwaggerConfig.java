/*
 * Registers Springfox Swagger 2 documentation groups as Docket beans: TEST, Auth, Production, API
 * Gateway and Printing. Each group picks request handlers by base package and a path selector. All
 * groups except Auth attach a JWT API key taken from the Authorization header, plus a security
 * context that refers to that key with a global scope. Production, API Gateway and Printing also
 * add a required X-Abs-Session header, and they use sessionInfo, whose text tells users to fetch a
 * token from the Auth group first.
 */
package obvatia.rest.swagger;

import java.util.Arrays;
import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.builders.RequestParameterBuilder;
import springfox.documentation.schema.ScalarType;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.ApiKey;
import springfox.documentation.service.AuthorizationScope;
import springfox.documentation.service.ParameterType;
import springfox.documentation.service.RequestParameter;
import springfox.documentation.service.SecurityReference;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.contexts.SecurityContext;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * matchIfMissing is false, so this configuration and its Docket beans are registered only when
 * swagger.enabled is exactly true; if the property is absent or holds another value, none of them
 * are registered.
 */
@EnableSwagger2
@Configuration
@ConditionalOnProperty(value = "swagger.enabled", havingValue = "true", matchIfMissing = false)
public class SwaggerConfig {

 	private ApiInfo apiInfo() {
		return new ApiInfoBuilder()
				.title("Abssolute Server Rest Api")
				.description("Abssolute Rest Api for backend")
				.version("1.0")
				.build();
	}
	
	/**
	 * No version is set, unlike apiInfo; the description carries the JSON shape that users must
	 * paste into the X-Abs-Session header.
	 */
	private ApiInfo sessionInfo() {
		return new ApiInfoBuilder()
				.title("Abssolute Server Rest Api Production endpoints")
				.description("Retrieve token from Auth group in order to authorize and add the X-Abs-Session JSON and to run \n\n" +
						" Example : {\"businessUnitID\":validBuID,\"languageID\":validLangID,\"workstationID\":validWSID,\"sysUserID\":validSysUserID,\"plantDepartmentID\":validPlantDepID}")
				.build();
	}
	
	/**
	 * The key name "JWT" must stay identical to the name used in defaultAuth, or the security
	 * reference no longer points at this scheme.
	 */
	private ApiKey apiKey() {
		return new ApiKey("JWT", "Authorization", "header");
	}
	
	@Bean
	public Docket apiTest() {
		// The regex includes the trailing slash, so a path such as /monitoring/health is listed
		// but /monitoring on its own is not.
		return new Docket(DocumentationType.SWAGGER_2)
				.apiInfo(apiInfo())
				.securityContexts(Arrays.asList(securityContext()))
				.securitySchemes(Arrays.asList(apiKey()))
				.select()
				.apis(RequestHandlerSelectors.basePackage("obvatia.rest"))
				.paths(PathSelectors.regex("/monitoring/.*"))
				.build()
				.groupName("TEST");
			
	}
	
	@Bean
	public Docket apiAuth() {
		// No security contexts or schemes are set here, so the token endpoints can be called
		// without authorizing first; their result feeds the other groups.
		return new Docket(DocumentationType.SWAGGER_2)
				.apiInfo(apiInfo())
				.select()
				.apis(RequestHandlerSelectors.basePackage("obvatia.spring.security"))
				.paths(PathSelectors.any())
				.build()
				.groupName("Auth");
			
	}
	
	@Bean
	public Docket apiProduction() {
		// Production, API Gateway and Printing share the same header, security and info setup and
		// differ only in base package and group name.
		return new Docket(DocumentationType.SWAGGER_2)
				.apiInfo(sessionInfo())
				.globalRequestParameters(setAbsSessionHeader())
				.securityContexts(Arrays.asList(securityContext()))
				.securitySchemes(Arrays.asList(apiKey()))
				.select()
				.apis(RequestHandlerSelectors.basePackage("obvatia.rest.controller"))
				.paths(PathSelectors.any())
				.build()
				.groupName("Production");
			
	}

	/**
	 * The package obvatia.rest.controllers.gateway is separate from obvatia.rest.controller,
	 * which the Production group uses. The "controllers" and "controller" spellings are distinct
	 * packages.
	 */
	@Bean
	public Docket apiGateway() {
		return new Docket(DocumentationType.SWAGGER_2)
				.apiInfo(sessionInfo())
				.globalRequestParameters(setAbsSessionHeader())
				.securityContexts(Arrays.asList(securityContext()))
				.securitySchemes(Arrays.asList(apiKey()))
				.select()
				.apis(RequestHandlerSelectors.basePackage("obvatia.rest.controllers.gateway"))
				.paths(PathSelectors.any())
				.build()
				.groupName("API Gateway");
	}

	@Bean
	public Docket apiPrinting() {
		return new Docket(DocumentationType.SWAGGER_2)
				.apiInfo(sessionInfo())
				.globalRequestParameters(setAbsSessionHeader())
				.securityContexts(Arrays.asList(securityContext()))
				.securitySchemes(Arrays.asList(apiKey()))
				.select()
				.apis(RequestHandlerSelectors.basePackage("obvatia.rest.controllers.printing"))
				.paths(PathSelectors.any())
				.build()
				.groupName("Printing");
	}
	
	/**
	 * Builds a fresh context on each call; every Docket gets its own list that wraps the same
	 * single JWT reference.
	 */
	private SecurityContext securityContext() {
		return SecurityContext.builder().securityReferences(defaultAuth()).build();
	}
	
	private List<RequestParameter> setAbsSessionHeader() {
		// The parameter is declared as a required string header with an empty default, so the UI
		// asks for it on every operation in the group.
		return Arrays.asList(new RequestParameterBuilder()
				.name("X-Abs-Session")
				.description("See JSON in Title")
				.query(b -> b.defaultValue("")
						.model(m -> m.scalarModel(ScalarType.STRING)))
				.in(ParameterType.HEADER)
				.required(true)
				.build());
	}
	
	private List<SecurityReference> defaultAuth() {
		// One scope, named "global" with the description "accessEverything", is the only scope
		// tied to the JWT key.
		AuthorizationScope authorizationScope = new AuthorizationScope("global", "accessEverything");
		AuthorizationScope[] authorizationScopes = new AuthorizationScope[1];
		authorizationScopes[0] = authorizationScope;
		return Arrays.asList(new SecurityReference("JWT", authorizationScopes));
	}
	
}
