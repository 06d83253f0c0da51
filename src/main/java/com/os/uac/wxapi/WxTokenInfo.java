/*
 * Carries the fields of a WeChat access-token reply through plain getters and setters. WxApi fills
 * it from JSON and reads back only the access token and open id. expiresIn holds the reply's
 * expires_in number unchanged.
 */
package com.os.uac.wxapi;

public class WxTokenInfo {
	private String accessToken;
	private int    expiresIn;
	private String refreshToken;
	private String openId;
	private String scope;

	public String getAccessToken() {
		return accessToken;
	}

	public int getExpiresIn() {
		return expiresIn;
	}

	public String getOpenId() {
		return openId;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getScope() {
		return scope;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setExpiresIn(int expiresIn) {
		this.expiresIn = expiresIn;
	}
}
