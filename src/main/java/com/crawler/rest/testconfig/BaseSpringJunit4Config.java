/*
 * Provides a JUnit 4 Spring web test base. Before each test it builds a MockMvc over the loaded
 * web application context. It then installs an authentication that carries the details of the user
 * whose id is held in userId. Subclasses must assign userId before setUp runs, as
 * AbstractSpringJunit4Config does by calling initUserId before super.setUp.
 */
package com.crawler.rest.testconfig;

import com.crawler.rest.security.authens.RestUserAuthentication;
import com.crawler.rest.security.authens.UserCenterUserDetails;
import com.crawler.rest.security.authentication.RestAuthenticationException;
import com.crawler.rest.security.services.impl.UserCenterUserDetailsService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Base class for unit test.
 * <p>
 * It will mock the login user in the test at &#064;Before.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
public class BaseSpringJunit4Config {

	protected MockMvc mockMvc;
	
	@Autowired
	private WebApplicationContext webApplicationContext;

	protected String userId;

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Before
	public void setUp() {
		// Rebuilt before every test, so no MockMvc state carries over from one test to the next.
		mockMvc = MockMvcBuilders.webAppContextSetup(webApplicationContext)
				.build();

		// register principal with specified userId
		RestUserAuthentication authentication = getPrincipal(getUserId());
		// Stored in the SecurityContextHolder context for the test thread, replacing any
		// authentication a previous test left there.
		SecurityContextHolder.getContext().setAuthentication(authentication);
	}

	protected RestUserAuthentication getPrincipal(String userId) {
		UserCenterUserDetailsService userCenterUserDetailsService = new UserCenterUserDetailsService();

		RestUserAuthentication authentication = new RestUserAuthentication(null);
		// Only runtime failures from the lookup are caught. They are rethrown as
		// RestAuthenticationException, with the original kept as the cause and its message
		// appended to the fixed prefix.
		try {
			UserCenterUserDetails userDetail = userCenterUserDetailsService
					.loadUserDetailsByUserId(userId);
			authentication.setDetails(userDetail);
		} catch (RuntimeException e) {
			String errorMsg = "获取用户信息发生异常 " + e.getMessage();
			throw new RestAuthenticationException(errorMsg, e);
		}

		return authentication;
	}
}
