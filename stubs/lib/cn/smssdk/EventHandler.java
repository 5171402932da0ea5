/*
 * Stand-in for Mob's SMS verification SDK (cn.smssdk, 2.x API), which no package registry serves.
 * Written for this project from its callers (CFRegistFragmentOne, CFModifyPwdFragmentOne,
 * PhoneFindFragment), not from the SDK. The callers subclass it and receive the results of
 * SMSSDK.getVerificationCode / submitVerificationCode in afterEvent, on a background thread.
 */
package cn.smssdk;

public abstract class EventHandler {

	/**
	 * event: SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE.
	 * result: SMSSDK.RESULT_COMPLETE on success, any other value on failure; then data is a
	 * Throwable whose message is JSON like {"status":468,"detail":"..."}.
	 */
	public abstract void afterEvent(int event, int result, Object data);
}
