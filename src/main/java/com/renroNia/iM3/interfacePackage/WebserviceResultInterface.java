package com.renroNia.iM3.interfacePackage;

/**
 * onSuccess gets the response as a String; onError carries no details.
 */
public interface WebserviceResultInterface {
	public void onSuccess(String response);
	public void onError();

	/**
	 * Hands both outcomes on to target; a success first runs first, e.g. to note which of several
	 * requests this reply answers.
	 */
	static WebserviceResultInterface onSuccessFirst(Runnable first, WebserviceResultInterface target) {
		return new WebserviceResultInterface() {
			@Override
			public void onSuccess(String response) {
				first.run();
				target.onSuccess(response);
			}

			@Override
			public void onError() {
				target.onError();
			}
		};
	}
}
