package com.gartetor.school;

/**
 * Told by the LoginService binder when the saved sign-in changes.
 */
public interface LoginStateListener {

	void updateUI(int accountId);

	void onCompeleteInfoDialogDismiss(int accountId);

	void loginStart(int accountId);

	void loginFinish(int accountId);

	void loginError(int accountId, String msg);
}
