package com.gartetor.wenhuatong.document;

/**
 * Answer of the reading-key service. result 1 carries the key and the passage name; otherwise msg
 * holds the server's error message.
 */
public class LyAuthToken {

	private int result;
	private String msg;
	private String staticKey;
	private String passageName;

	public LyAuthToken() {

	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStaticKey() {
		return staticKey;
	}

	public void setStaticKey(String staticKey) {
		this.staticKey = staticKey;
	}

	public String getPassageName() {
		return passageName;
	}

	public void setPassageName(String passageName) {
		this.passageName = passageName;
	}
}
