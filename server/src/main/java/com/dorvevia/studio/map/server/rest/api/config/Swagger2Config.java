/*
 * Builds the Springfox Docket that documents the REST controllers as a Swagger 2 API. The api()
 * bean selects every handler in the controller package and attaches the eight ordered tags that
 * the controllers reference through @Api. It also sets the global error responses for each HTTP
 * method and hides a set of DTO types from parameter listings. apiInfo() supplies the header
 * block, whose version string comes from the same map.api-version property that prefixes every
 * controller mapping.
 */
package com.dorvevia.studio.map.server.rest.api.config;

import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.detail.ContainerDetail;
import com.dorvevia.studio.map.server.rest.api.dto.detail.ViewDetail;
import com.dorvevia.studio.map.server.rest.api.dto.link.Link;
import com.dorvevia.studio.map.server.rest.api.dto.media.Media;
import com.dorvevia.studio.map.server.rest.api.dto.resource.CentreonResource;
import com.dorvevia.studio.map.server.rest.api.dto.shape.Shape;
import com.dorvevia.studio.map.server.rest.api.dto.widget.StudioWidget;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMethod;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.builders.ResponseMessageBuilder;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.ResponseMessage;
import springfox.documentation.service.Tag;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
@PropertySource("classpath:swagger.properties")
public class Swagger2Config {

    /**
     * Resolved from map.api-version, looked up in swagger.properties and the rest of the Spring
     * environment, with /api/beta used when no value is set; in this class it serves only as the
     * documented version label.
     */
    @Value("${map.api-version:/api/beta}")
    public String apiVersion;

    /**
     * Terms-of-service link that apiInfo() places in the API header block.
     */
    private static final String TERM_OF_SERVICE_URL = "https://docs.example/map/en/latest/";

    /**
     * Created once when the Spring context starts; Springfox reads the returned Docket to produce
     * the API description.
     */
    @Bean
    public Docket api() {

        // classes hidden from the swagger documentation
        Class<?>[] classToIgnore = {
                GraphicalAttribute.class,
                CentreonResource.class,
                StudioWidget.class,
                Shape.class,
                Media.class,
                Link.class,
                ViewDetail.class,
                ContainerDetail.class
        };

        // Each message pairs the numeric code of an HttpStatus constant, here 401, with the text
        // shown in the UI; the four objects are built once and shared by both lists below.
        ResponseMessage code401 = new ResponseMessageBuilder()
                .code(HttpStatus.UNAUTHORIZED.value())
                .message("Unauthorized")
                .build();

        ResponseMessage code403 = new ResponseMessageBuilder()
                .code(HttpStatus.FORBIDDEN.value())
                .message("Access not authorized")
                .build();

        ResponseMessage code404 = new ResponseMessageBuilder()
                .code(HttpStatus.NOT_FOUND.value())
                .message("Resource not found")
                .build();

        ResponseMessage code500 = new ResponseMessageBuilder()
                .code(HttpStatus.INTERNAL_SERVER_ERROR.value())
                .message("Technical error occurred")
                .build();

        List<ResponseMessage> responseMessages = Arrays.asList(code401, code403, code404,  code500);
        // POST operations list only 401, 403 and 500, while PUT, GET and DELETE below also list
        // 404; other HTTP methods get none of these messages.
        List<ResponseMessage> postRespMsgs = Arrays.asList(code401, code403, code500);


        // Only handlers under the controller package are scanned, on any path. A tag's third
        // argument is its display order, so Map service is listed first and Link service last. A
        // controller joins a tag by naming it exactly in @Api(tags = ...). The ignored types are
        // skipped when operation parameters are documented.
        return new Docket(DocumentationType.SWAGGER_2)
                .select()
                .apis(RequestHandlerSelectors.basePackage("com.dorvevia.studio.map.server.rest.api.controller"))
                .paths(PathSelectors.any())
                .build()
                .tags(
                        new Tag("Map service", "Endpoint to manage Maps and import/export a map", 1),
                        new Tag("View service", "Endpoint to manage Views and inside graphical elements", 2),
                        new Tag("Container service", "Endpoint to manage Containers", 3),
                        new Tag("Centreon Resource service", "Endpoint to manage Centreon Resource elements", 4),
                        new Tag("Studio Widget service", "Endpoint to manage Studio Widget elements", 5),
                        new Tag("Shape service", "Endpoint to manage Shape, Text elements", 6),
                        new Tag("Media service", "Endpoint to manage Media (Image, URL) elements", 7),
                        new Tag("Link service", "Endpoint to manage Link (Simple, Status, Metric) elements", 8)

                )
                .apiInfo(apiInfo())
                .globalResponseMessage(RequestMethod.POST, postRespMsgs)
                .globalResponseMessage(RequestMethod.PUT, responseMessages)
                .globalResponseMessage(RequestMethod.GET, responseMessages)
                .globalResponseMessage(RequestMethod.DELETE, responseMessages)
                .ignoredParameterTypes(classToIgnore);
    }

    /**
     * Assembles the header block; with the default property the version shown is /api/beta, and
     * the description keeps an explicit line break before its second sentence.
     */
    private ApiInfo apiInfo() {
        return new ApiInfoBuilder()
                .title("Centreon Studio REST API")
                .description("This document show how to use Centreon Studio REST API to manage Maps and Views, " +
                                     "\nread the below document site for more details")
                .version(apiVersion)
                .termsOfServiceUrl(TERM_OF_SERVICE_URL)
                .build();
    }

}
