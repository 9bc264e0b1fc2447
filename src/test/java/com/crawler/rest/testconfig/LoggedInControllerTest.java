/*
 * Chooses a user id through the inherited initUserId hook and expects /me to return that user's
 * name, read from the details of the security context's authentication; an unknown id passed to
 * getPrincipal is expected to fail authentication.
 */
package com.crawler.rest.testconfig;

import com.crawler.rest.config.ApiVersionWebMvcConfiguration;
import com.crawler.rest.security.authens.UserCenterUserDetails;
import com.crawler.rest.security.authentication.RestAuthenticationException;

import org.junit.Test;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

/**
 * 需要 stubs/StubServer.java 在 8089 端口运行.
 */
@ContextConfiguration(classes = {ApiVersionWebMvcConfiguration.class, LoggedInControllerTest.MeController.class})
public class LoggedInControllerTest extends AbstractSpringJunit4Config {

	@RestController
	static class MeController {
		@GetMapping("/me")
		public String me() {
			// The cast assumes the details are a UserCenterUserDetails; anything else throws
			// ClassCastException and fails the request.
			return ((UserCenterUserDetails) SecurityContextHolder.getContext().getAuthentication().getDetails())
					.getUserName();
		}
	}

	@Override
	protected void initUserId() {
		// Id 1001 must resolve on the user server to the name Alice for the test below to pass.
		setUserId("1001");
	}

	@Test
	public void requestsRunAsTheNamedUser() throws Exception {
		mockMvc.perform(get("/me")).andExpect(content().string("Alice"));
	}

	@Test(expected = RestAuthenticationException.class)
	public void unknownUserFails() {
		getPrincipal("unknown");
	}
}
