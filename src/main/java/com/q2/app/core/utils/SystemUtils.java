package com.q2.app.core.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.ValueCallback;

import com.talradex.AGResponse;
import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonObject;
import com.q2.app.core.CoreApplication;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.modules.MobModuleStore;
import com.q2.app.core.modules.ModuleTypes;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.core.views.QuickTip;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.module_interfaces.PushModule;

import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SystemUtils {
    
	private static final String TAG = "SystemUtils";
	
	/**
	 * Checks if System is in Maintenance or Not
	 * @param objLoginFragment Reference to LoginFragment
	 */
	public static void checkForSystemMaintenance(final LoginFragment objLoginFragment) {

		// Runs a script in the web view that reads Q2_CONFIG.maintenance. The callback gets the
		// value as a JSON-encoded string.
		ObserverBus.getInstance().postToDefault(new RunJavascriptEvent("(function(){ return window.Q2_CONFIG[\"maintenance\"] })()", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				// Strips every double quote before parsing. This only parses if the value has no
				// inner quotes that JSON needs, so any real JSON object text with quoted keys will
				// fail and is logged as a breadcrumb.
				String temp = value.replace("\"", "");
				try {
					JSONObject sysMain = new JSONObject(temp);
					objLoginFragment.showDialog(sysMain.getBoolean("SYSTEM_MAINTENANCE"));
				} catch (JSONException exp) {

					Bugsnag.leaveBreadcrumb("Exception getting maintenance from Q2_CONFIG", new HashMap<String, Object>()
							{
							{
							put("message", exp.getMessage());
							}
							},
							BreadcrumbType.ERROR);

				}
			}
		}));
	}

	/**
	 * Checks for system notification and show QuickTip dialog if system notification is not null or empty and returned by service call with a successful, 409 or 410 response
	 */
	public static void checkForSystemNotification(final Activity activity) {

		Retrofit rf = ServiceBuilder.getMainService();

		Call<ResponseBody> sysNoteCall = rf.create(ServiceCalls.class).getSystemNotifications();

		// The callback runs asynchronously, so the activity may already be finishing when the
		// QuickTip is shown.
		sysNoteCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Bugsnag.leaveBreadcrumb("Failure getting system notification messages", new HashMap<String, Object>()
						{
						{
						put("message", t.getMessage());
						}
						},
						BreadcrumbType.ERROR);
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// Starts as an empty object so the status check below still runs after a read
				// failure. A missing "data" then throws JSONException there and is reported.
				JSONObject sysJSON = new JSONObject();
				try {
					// A null body throws here and is caught below. For error statuses such as 409
					// and 410, Retrofit puts the payload in errorBody, so that is read instead.
					InputStream bodyStream = (response.isSuccessful() ? response.body() : response.errorBody()).byteStream();
					BufferedReader rd = new BufferedReader(new InputStreamReader(bodyStream));
					StringBuilder result = new StringBuilder();
					String input;
					while ((input = rd.readLine()) != null) {
						result.append(input);
					}
					sysJSON = new JSONObject(result.toString());
				} catch (Exception exp) {
					Log.d(TAG, "Exception handling onResponse callback for call: " + call.toString() + "\n\tResponse: " + response.raw() + "\n\tException: " + exp.getMessage());
					Bugsnag.notify(exp);
				}
				// Status 409 and 410 also count as carrying a notification. Other error codes are
				// silently ignored.
				if (response.isSuccessful() || response.code() == 409 || response.code() == 410) {
					try {
						String sysNotes = sysJSON.getJSONObject("data").getString("systemNotification");
						// The server may send the literal text "null". getString also turns a JSON
						// null into "null", so both are skipped.
						if (sysNotes != null && !sysNotes.equals("null") && sysNotes.length() >= 1) {
							QuickTip.getInstance().dismissSystemNotification();
							// Removes CRLF pairs only. A lone \n or \r is left in the text.
							QuickTip.getInstance().showAppRate(activity, sysNotes.replaceAll("\\r\\n",""));
						}
					} catch (JSONException exp) {
						Log.d(TAG, "Exception getting setting for data:systemNotification: " + exp.getMessage());
						Bugsnag.notify(exp);
					}
				}
			}
		});
	}

	/**
	 * Convert DP to Pixel
	 * @param dp DP Value to be converted into Pixel
	 * @return Pixel Value
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		// Truncates rather than rounds. For example, 3 dp at density 2.625 gives 7.875, which
		// becomes 7 px. This uses the system display metrics, not the app's resources.
		return (int) (dp * displayMetrics.density);
	}

	/**
	 * Parses a color string and converts to a Android color integer
	 * @param colorString The string color code in hex
	 * @return The Android color integer
	 */
	public static int getColorFromColorString(String colorString) {
		try {
			return  Color.parseColor(colorString);
		} catch (Exception exp) {
			Log.d(TAG, "Exception trying to getColorFromColorString with String: " + colorString + "\n\t:Exception: " + exp.getMessage());
			Bugsnag.notify(exp);
			// Any unparseable string, including null, falls back to white.
			return Color.parseColor("#FFFFFF");
		}
	}

	/**
	 * Creates a Drawable with a specific color
	 * @param colorString The string color code in hex to create the Drawable with
	 * @return A Drawable of the color used
	 */
	public static ColorDrawable getDrawableFromColorString(String colorString) {
		try {
			return new ColorDrawable(Color.parseColor(colorString));
		} catch (Exception exp) {
			Log.d(TAG, "Exception trying to getDrawableFromColorString with String: " + colorString + "\n\t:Exception: " + exp.getMessage());
			Bugsnag.notify(exp);
			return new ColorDrawable(Color.parseColor("#FFFFFF"));
		}
	}

	
	
	/**
	 * Creates a Drawable with a specific color fill, color border, and px border width
	 * @param fillColor The string color code in hex for the fill
	 * @param borderColor The string color code in hex for the border 
	 * @param borderWidth The px width of the border
	 * @return A Drawable of the color used
	 */
	public static GradientDrawable getDrawableWithBorderFromColorString(String fillColor, String borderColor,int borderWidth) {
		try {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor(fillColor));
			// The border uses the fallback-to-white helper. Only a bad fill color reaches the
			// catch, which returns a white fill with no border.
			gd.setStroke(borderWidth, getColorFromColorString(borderColor));
			return gd;
		} catch (Exception exp) {
			Log.d(TAG, "Exception trying to getDrawableWithBorderFromColorString with Color: " + fillColor + " and border: "+ borderColor + " and width: " + Integer.toString(borderWidth) + "\n\t:Exception: " + exp.getMessage());
			Bugsnag.notify(exp);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor("#FFFFFF"));
			return gd;
		}
	}

	/**
	 * Make Pre Logon call for FI
	 * @param userName The user id sent with the call
	 */
	public static void preLogonUser(String userName) {
		  Retrofit rf2 = ServiceBuilder.getMainService();
	      JsonObject body = new JsonObject();
	      body.addProperty("userId", userName);
	      Call sysNoteCall2 = rf2.create(ServiceCalls.class).postPreLogonUser(body);
	      // Failures are ignored. Only the response headers are used, passed to the API guard as a
	      // plain map.
	      sysNoteCall2.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, Throwable t) {
				}
				@Override
				public void onResponse(Call call, Response response) {
					Map<String, String> headersMap = new HashMap<>();
					// names() and get(key) are methods of the headers object. With repeated header
					// names, the map keeps one value per name.
					for( String key : response.headers().names())
					{
						String value = response.headers().get(key);
						headersMap.put(key, value);
					}
					AGResponse agResponse = new AGResponse.Builder()
							.headers(headersMap)
							.build();
					try {
						CoreApplication.getApiGuard().parseResponse(agResponse);
					} catch (Exception exp) {
						Log.d(TAG, "Shape Exception parsing response: " + exp.getMessage());
					}
				}
			});	
	}

	/**
	 * Converts Pixel to DP
	 * @param px Pixel value to be converted into DP
	 * @return DP value
	 */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Truncates. For example, 10 px at density 3 gives 3 dp.
        return (int) (px / displayMetrics.density);
    }
    
	/**
	 * Saves and Initializes Push Capabilities
	 * @param activity {@link Activity Activity} Object
	 * @param mPushObject Push settings object, may be null
	 */
    public static void updatePushCapabilitiesAndInitializePush(Activity activity, JSONObject mPushObject){
		// Defaults to false when the push object is null or lacks a boolean at that key.
		boolean allowPushAccessCodeTargets = false;
		try {
			if(mPushObject != null) {
			allowPushAccessCodeTargets = mPushObject.getBoolean("allowPushAccessCodeTargets");
			}
		} catch (JSONException exp) {
		}
		Settings.getInstance().setAllowSacViaPush(allowPushAccessCodeTargets,activity.getApplicationContext());

		// Throws if no push module is registered for ModuleTypes.PUSH.
		MobModuleStore.getInstance().getModuleByType(PushModule.class, ModuleTypes.PUSH).pushInitializationOnAppLaunch(activity, 0, UserCredentialsHolder.getInstance().getUsername());
	}

}
