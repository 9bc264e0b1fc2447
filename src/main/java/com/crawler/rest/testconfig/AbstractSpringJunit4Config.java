package com.crawler.rest.testconfig;

/**
 * Abstract TestCase
 * 
 * Compare to {@link BaseSpringJunit4Config}, it add the default userId for testing
 *
 */
public abstract class AbstractSpringJunit4Config extends BaseSpringJunit4Config {

	
	/**
	 * initUserId runs before super.setUp so the userId is set when the principal is built;
	 * reversing the order would build it from a null userId.
	 */
	@Override
    public void setUp() {
        // user is required to login.
        initUserId();

        super.setUp();
    }
    
    abstract protected void initUserId();
}
