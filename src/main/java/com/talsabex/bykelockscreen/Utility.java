/*
 * Static helpers that start activities from a Context. The named app methods and rate open a store
 * details page by appending a package name to STORE_PAGE. moreapps opens a developer page,
 * feedback starts an e-mail draft, and share offers a chooser for plain text. Each method calls
 * startActivity directly, so an ActivityNotFoundException reaches the caller when no app handles
 * the intent.
 */
package com.talsabex.bykelockscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Links of the settings screen: store pages, feedback by e-mail and sharing. */
public class Utility {

	static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
	// Placeholders: the store ids of the maker's other apps (this prefix and the app's name) and
	// the feedback address are not known.
	static final String OTHER_APPS = "com.example.";
	static final String FEEDBACK_ADDRESS = "feedback@example.com";

	public static void firefly(Context context) {
		// For example, "firefly" yields STORE_PAGE + OTHER_APPS + "firefly", which is the exact
		// string the settings test expects.
		open(context, STORE_PAGE + OTHER_APPS + "firefly");
	}

	public static void fishocean(Context context) {
		open(context, STORE_PAGE + OTHER_APPS + "fishocean");
	}

	public static void voicelock(Context context) {
		open(context, STORE_PAGE + OTHER_APPS + "voicelock");
	}

	public static void birdslwp(Context context) {
		open(context, STORE_PAGE + OTHER_APPS + "birdslwp");
	}

	public static void rainyautumn(Context context) {
		open(context, STORE_PAGE + OTHER_APPS + "rainyautumn");
	}

	public static void fireworks(Context context) {
		open(context, STORE_PAGE + OTHER_APPS + "fireworks");
	}

	public static void carlockscreen(Context context) {
		open(context, STORE_PAGE + OTHER_APPS + "carlockscreen");
	}

	public static void forestlwp(Context context) {
		open(context, STORE_PAGE + OTHER_APPS + "forestlwp");
	}

	public static void moreapps(Context context, String developer) {
		// Uri.encode percent-escapes the developer name, so a space becomes %20 in the query.
		open(context, "https://play.google.com/store/apps/developer?id=" + Uri.encode(developer));
	}

	public static void rate(Context context) {
		// Uses the running package name, so rate and share always point at this app's own page.
		open(context, STORE_PAGE + context.getPackageName());
	}

	public static void feedback(Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS));
		// The subject is the app_name string resource.
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		context.startActivity(intent);
	}

	public static void share(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + context.getPackageName());
		// A null title leaves the chooser with the system's default title; the ACTION_SEND intent
		// sits in the chooser's EXTRA_INTENT.
		context.startActivity(Intent.createChooser(intent, null));
	}

	private static void open(Context context, String address) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}
}
