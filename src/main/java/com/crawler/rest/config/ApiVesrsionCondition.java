/*
 * Picks which versioned handler serves a request whose path contains a version segment such as
 * /v3.5/users. The static registry is filled by add for each mapping whose pattern contains
 * {version}. It records the declared apiVersions per pattern and HTTP method, highest first.
 * getMatchingCondition reads that registry, so add must run for every versioned mapping before
 * requests arrive. A request version then goes to the highest registered apiVersion not above it,
 * and compareTo ranks matching conditions with the higher apiVersion first.
 */
package com.crawler.rest.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.AntPathMatcher;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.condition.RequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;

/**
 * 匹配请求url是否有version参数并且大于当前的apiVersion, 小于同一个url配置的下一个apiVersion.
 * 注意优先级: apiVersion和url匹配且排序比通配符的规则优先级高。
 * 所以配置RequestMapping(value="/v{version}/users", apiVersion:4) 静态路径优先级高于非静态路径所以先匹配/v4/users。
 */
public class ApiVesrsionCondition implements RequestCondition<ApiVesrsionCondition> {
    // 路径匹配v(\\d+(\\.\\d+)?)/
    private static final Pattern VERSION_PREFIX_PATTERN = Pattern.compile("v(\\d+(\\.\\d+)?)/");
    private static final AntPathMatcher PATH_MATCHER = new AntPathMatcher();
    /**
     * Keys are the pattern, a colon and the HTTP method, e.g. /v{version}/users:GET; each list
     * holds every registered apiVersion once, in descending order.
     */
    private static Map<String, List<Float>> versionMap = new HashMap<>();
    private float apiVersion;

    /**
     * 添加url的apiVersion.
     * @param requestMappingInfo 添加进RequestMappingHandlerMapping.
     */
    public synchronized static void add(RequestMappingInfo requestMappingInfo) {
        Set<String> patterns = requestMappingInfo.getPatternsCondition().getPatterns();
        for (String key : patterns) {
            if (key.contains("{version}")) {
                // 登记在每个声明的method下, 未声明method时与springmvc一样登记在所有method下.
                Set<RequestMethod> methods = requestMappingInfo.getMethodsCondition().getMethods();
                for (RequestMethod method : methods.isEmpty() ? EnumSet.allOf(RequestMethod.class) : methods) {
                    String methodKey = key + ":" + method;

                    List<Float> versions = new ArrayList<Float>();
                    if (versionMap.containsKey(methodKey)) {
                        versions = versionMap.get(methodKey);
                    }
                    // The mapping's custom condition must be an ApiVesrsionCondition, or this cast
                    // throws.
                    float version = ((ApiVesrsionCondition) requestMappingInfo.getCustomCondition()).getApiVersion();
                    if (!versions.contains(version)) {
                        versions.add(version);
                    }
                    // Sorting and then reversing gives descending order, which the interval loop
                    // in getMatchingCondition needs, since each entry's upper bound is the entry
                    // before it.
                    Collections.sort(versions);
                    Collections.reverse(versions);
                    versionMap.put(methodKey, versions);
                }
            }
        }
    }

    public ApiVesrsionCondition(float apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * 通过不同的apiVersion合并.
     * @param other 合并其他apiVersion
     * @return 新合并的
     */
    @Override
    public ApiVesrsionCondition combine(ApiVesrsionCondition other) {
        // The other condition's version is kept, so a method-level apiVersion replaces a
        // class-level one.
        return new ApiVesrsionCondition(other.getApiVersion());
    }

    /**
     * 检验当前的url是否符合@RequestMapping的apiVersion.
     * @return 符合当前的RequestMappingInfo的apiVersion, 否则返回null.
     */
    @Override
    public ApiVesrsionCondition getMatchingCondition(HttpServletRequest request) {
        String path = request.getPathInfo() != null ? request.getPathInfo() : request.getServletPath();
        Matcher m = VERSION_PREFIX_PATTERN.matcher(path);
        // Only the first v<number>/ segment sets the request version; a path without one matches
        // no versioned mapping.
        if (!m.find()) {
            return null;
        }

        Float version = Float.valueOf(m.group(1));
        if (version > apiVersion) {
            // springmvc会将class声明的RequestMapping和method声明中的RequestMapping拼装起来.
            String key = path.replaceAll(VERSION_PREFIX_PATTERN.pattern(), "v{version}/") + ":" + request.getMethod();
            // url含有其他路径变量(如{id})时, 取与请求路径匹配且登记了当前apiVersion的url.
            if (!versionMap.containsKey(key)) {
                for (String pattern : versionMap.keySet()) {
                    if (pattern.endsWith(":" + request.getMethod()) && versionMap.get(pattern).contains(apiVersion)
                            && PATH_MATCHER.match(pattern.substring(0, pattern.lastIndexOf(':')), path)) {
                        // When several registered patterns qualify, the last one visited in the
                        // map's iteration order is kept.
                        key = pattern;
                    }
                }
            }
            if (versionMap.containsKey(key)) {
                List<Float> versions = versionMap.get(key);
                // With versions [4.0, 3.0, 1.0] and request v3.5, i=0 tests [4.0, MAX) and misses;
                // i=1 tests [3.0, 4.0) and hits, so only the condition with apiVersion 3.0 returns
                // itself.
                for (int i = 0, length = versions.size(); i < length; i++) {
                    Float upper = Float.MAX_VALUE;
                    Float lower = versions.get(i);
                    if (i > 0) {
                        upper = versions.get(i - 1);
                    }
                    // [3.0, 4.0)间的都引向apiVersion等于3.0的方法
                    if (version >= lower && version < upper) {
                        if (apiVersion == lower) {
                            return this;
                        }
                        return null;
                    }
                }
            }
        } else if (version.floatValue() == this.apiVersion) {
            // An exact version match is accepted even without a registry entry; a request version
            // below apiVersion falls through to null.
            return this;
        }
        return null;
    }

    /**
     * apiVersion综合排序, 取apiVersion较大的为优先级更高.
     * @return other.getApiVersion() - apiVersion > 0返回1, 否则返回-1
     */
    @Override
    public int compareTo(ApiVesrsionCondition other, HttpServletRequest request) {
        // This never returns 0, so equal versions give -1, and a higher other version gives 1,
        // which ranks the higher apiVersion first.
        return (other.getApiVersion() - this.apiVersion > 0) ? 1 : -1;
    }

    public float getApiVersion() {
        return apiVersion;
    }
}
