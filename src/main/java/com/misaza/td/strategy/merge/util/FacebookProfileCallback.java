/*
 * Handles the Graph "me" response. When the response carries a non-empty id, it saves the id, name
 * and a 100x100 profile picture URL to the default SharedPreferences. It then tells the listener
 * of success and posts a JSON login body to the server, with ServerLoginCallback handling the
 * reply. A missing id, or any exception while reading the response, ends in
 * FacebookLoginHelper.showLoginResult as a failure. ServerLoginCallback reads this object's
 * context and listener fields to store the server token or report failure.
 */
package com.misaza.td.strategy.merge.util;

import android.content.Context;
import android.text.TextUtils;

import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.merge.api.ApiClient;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.ImageRequest;
import com.facebook.login.widget.LoginButton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    final Context context;
    final UnityPlayerActivity.IapVerifyListener listener;
    final LoginButton loginButton;

    FacebookProfileCallback(Context context, UnityPlayerActivity.IapVerifyListener listener, LoginButton loginButton) {
        this.context = context;
        this.listener = listener;
        this.loginButton = loginButton;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // getString throws when "id" is absent or object is null. The outer catch turns that
            // into the failure path at the end of the method.
            String facebookUserId = object.getString("id");
            if (!TextUtils.isEmpty(facebookUserId)) {
                String facebookUserName = object.getString("name");
                String facebookUserProfilePicURL =
                        ImageRequest.getProfilePictureUri(facebookUserId, 100, 100).toString();
                SharedPrefs.setString(context, "fb_user_id", facebookUserId);
                SharedPrefs.setString(context, "fb_user_name", facebookUserName);
                SharedPrefs.setString(context, "fb_user_profile_pic", facebookUserProfilePicURL);
                // got_fb_info marks that the three profile keys above have been written.
                SharedPrefs.setBoolean(context, "got_fb_info", true);

                //client ==> server
                //first, get the response body needed
                JSONObject bodyJsonObj = new JSONObject();

                if (listener != null) {
                    // The listener hears success here, before the server request is sent. A later
                    // server failure also calls its onFailure.
                    listener.onSuccess();
                }
                // A missing first_name or last_name stops filling the body at that key, and the
                // body is still sent with the keys already set. For example, without first_name
                // only uniqId and authType are sent.
                try {
                    //uniqId
                    bodyJsonObj.put("uniqId", facebookUserId);
                    bodyJsonObj.put("authType", 1);
                    bodyJsonObj.put("firstName", object.getString("first_name"));
                    bodyJsonObj.put("lastName", object.getString("last_name"));
                    bodyJsonObj.put("profileUrl", facebookUserProfilePicURL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //second, create requestbody
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse("text/plain"), bodyJsonObj.toString());
                ApiClient.getLoginApi().login(requestBody).enqueue(new ServerLoginCallback(this));
                // Returning here skips the failure toast at the end of the method.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FacebookLoginHelper.showLoginResult(context, loginButton, false);
    }
}
