/*
 * Answers GET on the root path with a redirect to the Swagger UI page under the API prefix, so
 * with the default property / leads to /api/beta/swagger-ui.html.
 */
package com.dorvevia.studio.map.server.rest.api.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/")
public class SwaggerUiRedirectionController {

    @Value("${map.api-version:/api/beta}")
    public String apiVersion;

    @GetMapping
    public String swaggerUi() {


        return "redirect:"+ apiVersion + "/swagger-ui.html";
    }

}
