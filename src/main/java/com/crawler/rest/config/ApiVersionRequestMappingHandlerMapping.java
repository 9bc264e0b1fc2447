/*
 * Turns @ApiVersion on a controller class or handler method into a custom request condition that
 * Spring folds into each mapping, then records each registered mapping whose final condition is
 * the version condition in that condition class's static registry.
 */
package com.crawler.rest.config;

import java.lang.reflect.Method;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.web.servlet.mvc.condition.RequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 由@ApiVersion创建{@link ApiVesrsionCondition}, 并把带有它的映射登记到ApiVesrsionCondition.add.
 */
public class ApiVersionRequestMappingHandlerMapping extends RequestMappingHandlerMapping {

    @Override
    protected RequestCondition<?> getCustomTypeCondition(Class<?> handlerType) {
        return createCondition(AnnotationUtils.findAnnotation(handlerType, ApiVersion.class));
    }

    @Override
    protected RequestCondition<?> getCustomMethodCondition(Method method) {
        return createCondition(AnnotationUtils.findAnnotation(method, ApiVersion.class));
    }

    @Override
    protected void registerHandlerMethod(Object handler, Method method, RequestMappingInfo mapping) {
        // The parent registers first, so a mapping it rejects, such as an ambiguous duplicate,
        // throws before it reaches the registry.
        super.registerHandlerMethod(handler, method, mapping);
        if (mapping.getCustomCondition() instanceof ApiVesrsionCondition) {
            ApiVesrsionCondition.add(mapping);
        }
    }

    private ApiVesrsionCondition createCondition(ApiVersion apiVersion) {
        // No annotation yields no condition; a method without one then takes its class's version
        // when Spring combines the two.
        return apiVersion == null ? null : new ApiVesrsionCondition(apiVersion.value());
    }
}
