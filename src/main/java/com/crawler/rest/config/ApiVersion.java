/*
 * Tags a controller class or handler method with a version; runtime retention lets the handler
 * mapping read it by reflection, and the float allows values like 3.5.
 */
package com.crawler.rest.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明类或方法的apiVersion, 由{@link ApiVesrsionCondition}按版本区间匹配/v{version}/请求.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiVersion {
    float value();
}
