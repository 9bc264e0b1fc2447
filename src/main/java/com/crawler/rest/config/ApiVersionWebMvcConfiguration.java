/*
 * Keeps the rest of Spring MVC's delegating setup, including any WebMvcConfigurer beans, and swaps
 * only the request mapping handler mapping for the version-aware one.
 */
package com.crawler.rest.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.DelegatingWebMvcConfiguration;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 代替@EnableWebMvc导入, 使用{@link ApiVersionRequestMappingHandlerMapping}让@ApiVersion生效.
 */
@Configuration
public class ApiVersionWebMvcConfiguration extends DelegatingWebMvcConfiguration {

    @Override
    protected RequestMappingHandlerMapping createRequestMappingHandlerMapping() {
        return new ApiVersionRequestMappingHandlerMapping();
    }
}
