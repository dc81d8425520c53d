package com.gartetor;

/**
 * Application base of the products: onCreate sets up the app-wide state through
 * initGlobalVariables().
 */
public abstract class GarteTorRoboApplication extends BaseRoboApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		initGlobalVariables();
	}

	/** Called from onCreate, after the base application is set up. */
	protected abstract void initGlobalVariables();
}
