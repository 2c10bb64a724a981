/*
 * OkHttp interceptor that adds an Accept header for JSON and a User-Agent header to each outgoing
 * request, then passes the request on down the chain. The User-Agent is rebuilt for every request
 * from the version name and code that the PackageManager reports for the constructor's package
 * name, plus the device SDK level.
 */
package com.quarera.gateway.data.source.contentserver.interceptors;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonInterceptor implements Interceptor {

	private final String packageName;

	private final Context context;

	public CommonInterceptor(String packageName, Context context) {
		this.packageName = packageName;
		this.context = context;
	}

	/**
	 * Example: "com.quarera.gateway.data 1.2 12 (Android 28)". The English locale keeps the
	 * digits ASCII.
	 */
	private String buildUserAgent() {
		return String.format(Locale.ENGLISH, "%1$s %2$s %3$d (Android %4$d)",
			"com.quarera.gateway.data", getVersionName(), getVersionCode(), Build.VERSION.SDK_INT);
	}

	/**
	 * Returns 0 when no package is installed under packageName.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private String getVersionName() {
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// When the package lookup fails, the platform's generic unknown-name string is used in
			// place of a version.
			versionName = context.getString(android.R.string.unknownName);
		}
		return versionName;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {

		Request.Builder builder = chain.request().newBuilder();

		// header() replaces any value already set on the request rather than adding a second one.
		builder.header("Accept", "application/json");
		builder.header("User-Agent", buildUserAgent());

		return chain.proceed(builder.build());
	}
}
