/*
 * Runs the Facebook side of sign-in. With a token, it requests the user's profile fields
 * asynchronously and hands the result to FacebookProfileCallback. Without a token, it resets the
 * login manager and shows a failure toast. showLoginResult is also the failure path that
 * FacebookProfileCallback calls. fetchFriends sends two friends-list requests, and their responses
 * are discarded by empty callbacks.
 */
package com.misaza.td.strategy.merge.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.mergemod.R;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

public class FacebookLoginHelper {

	public static void loginWithFacebook(Context context, AccessToken token, LoginButton loginButton, UnityPlayerActivity.IapVerifyListener listener) {
		if (token != null) {
			// The callback gets the context, listener and button so it can save the profile,
			// notify the listener, or fall back to showLoginResult.
			GraphRequest request = GraphRequest.newMeRequest(token, new FacebookProfileCallback(context, listener, loginButton));
			Bundle parameters = new Bundle();
			// These are the fields FacebookProfileCallback reads: id, name, first_name and
			// last_name.
			parameters.putString("fields", "id,first_name,last_name,name,picture");
			request.setParameters(parameters);
			request.executeAsync();
		} else {
			showLoginResult(context, loginButton,false);
		}

	}

	public static void fetchFriends(Context context, AccessToken token) {
		// Both requests use AccessToken.getCurrentAccessToken(), not the token argument. The first
		// asks /me/friends with default parameters.
		GraphRequest meFriendsRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", null, HttpMethod.GET, new EmptyGraphCallback());
		meFriendsRequest.executeAsync();
		GraphRequest friendRequest = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new EmptyFriendsCallback());
		Bundle parameters = new Bundle();
		// The second request asks for up to 5000 friends, with only id, name and picture for each.
		parameters.putString("limit", "5000");
		parameters.putString("fields", "id,name,picture");
		friendRequest.setParameters(parameters);
		friendRequest.executeAsync();
	}

	public static void showLoginResult(Context context, LoginButton loginButton, boolean userCanceled) {
		if (loginButton != null) {
			// Copies the button's audience and login behavior onto the manager, then logs out, so
			// the next attempt starts without a session.
			LoginManager loginManager = LoginManager.getInstance();

			loginManager.setDefaultAudience(loginButton.getDefaultAudience());
			loginManager.setLoginBehavior(loginButton.getLoginBehavior());
			loginManager.logOut();
		}
		if (context != null) {
			// userCanceled picks the cancel message over the failure message. Both callers in
			// these files pass false.
			if (userCanceled) {
				Toast.makeText(context, context.getString(R.string.sign_in_cancel), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getString(R.string.sign_in_failure), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
