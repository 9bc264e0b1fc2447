/*
 * Boots a web context holding only the versioned MVC configuration and one controller, and sends
 * requests through MockMvc to see which handler each /v{version}/ path reaches. first() and user()
 * inherit version 1 from the class while second() declares 4, so first() and second() share one
 * URL pattern and the version alone decides between them.
 */
package com.crawler.rest.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.WebApplicationContext;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration(classes = {ApiVersionWebMvcConfiguration.class, ApiVersionWebMvcConfigurationTest.UserController.class})
public class ApiVersionWebMvcConfigurationTest {

    @RestController
    @RequestMapping
    @ApiVersion(1)
    static class UserController {
        @GetMapping("/v{version}/users")
        public String first() {
            return "first";
        }

        @ApiVersion(4)
        @GetMapping("/v{version}/users")
        public String second() {
            return "second";
        }

        @GetMapping("/v{version}/users/{id}")
        public String user(@PathVariable String id) {
            return id;
        }
    }

    @Autowired
    private WebApplicationContext context;

    @Test
    public void routesEachVersionToTheMethodOwningItsBand() throws Exception {
        MockMvc mockMvc = MockMvcBuilders.webAppContextSetup(context).build();
        // Each pair is the request version and the expected handler: 1 and 3.5 are below 4 and
        // reach first(), while 4 and 7 reach second().
        String[][] cases = {{"1", "first"}, {"3.5", "first"}, {"4", "second"}, {"7", "second"}};
        for (String[] c : cases) {
            mockMvc.perform(get("/v" + c[0] + "/users")).andExpect(content().string(c[1]));
        }
        // 0.5 lies below every declared version, so nothing matches and the dispatcher answers
        // 404.
        mockMvc.perform(get("/v0.5/users")).andExpect(status().isNotFound());
        // Version 3 reaches user() through the class-level 1, and the id still binds as a path
        // variable beside the version.
        mockMvc.perform(get("/v3/users/42")).andExpect(content().string("42"));
    }
}
