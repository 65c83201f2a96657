package com.q2.app.core.managers.login;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import com.q2.app.ws.ServiceBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

/**
 * Responsible for the complete set and get of cookies within this application,
 * from cookies that were previously set in past sessions, to the new ones received from the login response.
 */
public class Q2CookieManager
{
    private Context mContext;
    private String mBaseUrl;
    private CookieManager mCookieManager;

    /**
     * Constructor
     *
     * @param context  the Context holding info about the class.
     * @param manager  the WebView cookie manager.
     * @param baseUrl  the base url for the app.
     */
    public Q2CookieManager(Context context, CookieManager manager, String baseUrl)
    {
        mContext = context;
        mBaseUrl = baseUrl;
        mCookieManager = manager;
    }

    /**
     * Gets any cookies that were previously set in past sessions.
     *
     * @param baseUrl base url string
     * @return empty string or cookie string
     */
    private String getExistingPastSessionCookies(String baseUrl)
    {
        String cookieString = mCookieManager.getCookie(baseUrl);
        // Both null and empty results from the WebView store become "", so callers only need to
        // check isEmpty().
        if (cookieString == null || cookieString.isEmpty())
        {
            //no cookies;
            return "";
        }
        return cookieString;
    }

    /**
     * Sets the cookies that were previously set in past session into the WebService Builder.
     *
     * @param cookies cookies retrieved from previous sessions.
     */
    private void setCookiesInServiceBuilder(String[] cookies)
    {
        //attach any cookies that were previously set in past sessions
        if (cookies.length > 0)
        {
            // The builder's cookies are cleared only when there is at least one cookie to replace
            // them. An empty array leaves the earlier builder cookies in place.
            ServiceBuilder.clearCookies();
            for (String cookie : cookies)
            {
                ServiceBuilder.setCookie(cookie.trim());
            }
        }
    }

    /**
     * Gets the Q-Token from the Login Response headers and sets it if not empty.
     *
     * @param headers the login response headers
     * @return the Q2Token cookie
     */
    public String getAndSetQ2TokenFromResponseHeader(Headers headers)
    {
        List<String> q2TokenCookies = headers.values("q2token");
        // Only the first q2token header value is used.
        String q2Token = q2TokenCookies.isEmpty() ? "" : q2TokenCookies.get(0);
        // An empty token is returned to the caller but is not stored in either cookie store.
        if (!q2Token.isEmpty())
        {
            setQ2Token(q2Token);
        }
        return q2Token;
    }

    /**
     * Gets the cookies as a string to use in the WebView.
     *
     * @return a string containing all of the q2 cookies.
     */
    public String getCookies()
    {
        // Each cookie is separated by a semicolon and space  '; '
        return mCookieManager.getCookie(mBaseUrl);
    }

    /**
     * Sets any cookies that were previously set in past sessions into the WebService Builder.
     *
     * @param baseUrl the base url for the app.
     */
    public void setAnyPreviouslyExistingCookies(String baseUrl)
    {
        String pastSessionCookies = getExistingPastSessionCookies(baseUrl);
        //make sure there are cookies
        if (!pastSessionCookies.isEmpty())
        {
            // Cookies are split on ";" and not on "; ", so entries after the first keep a leading
            // space. For example, "a=1; q2ebanking-x=2; b=3" gives "a=1", " q2ebanking-x=2" and "
            // b=3".
            List<String> pastSessionCookiesList = new ArrayList<>(Arrays.asList(pastSessionCookies.split(";")));
            final String Q2TOKEN_COOKIE = "q2ebanking-";
            List<String> filteredPastSessionCookiesList = new ArrayList<>();
            for (String cookieString : pastSessionCookiesList)
            {
                // Stored "q2ebanking-" cookies are left out, so an old session token is not sent
                // with the new login. In the example above, only "a=1" and " b=3" are kept.
                if (!cookieString.trim().startsWith(Q2TOKEN_COOKIE))
                {
                    filteredPastSessionCookiesList.add(cookieString);
                }
            }

            //convert list to string array to pass into function based builders
            int cookiesSize = filteredPastSessionCookiesList.size();
            String[] cookies = new String[cookiesSize];
            for (int i = 0; i < cookiesSize; i++)
            {
                cookies[i] = filteredPastSessionCookiesList.get(i);
            }
            // The surviving entries are trimmed when set. If every cookie was filtered out, the
            // array is empty and nothing is cleared.
            setCookiesInServiceBuilder(cookies);
        }
    }

    /**
     * Sets the cookies retrieved from login web service into the Webview.
     */
    public void setCookiesInWebView(Headers headers)
    {
        //set all cookies from login web service into both services and webview
        if (headers.values("Set-Cookie").size() > 0)
        {
            // Each Set-Cookie value goes to both the service builder and the WebView, so native
            // calls and web pages share the same session.
            for (String cookieString : headers.values("Set-Cookie"))
            {
                ServiceBuilder.setCookie(cookieString);
                mCookieManager.setCookie(mBaseUrl, cookieString);
            }
        }

        // flush() exists only from API 21, and it persists the new cookies to disk.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            //flush cookies to the store
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Sets the Q-Token in the WebService Builder with the token retrieved from the headers of the login web service.
     * Sets it in the service builder as well as the mCookieManager
     *
     * @param q2Token the Q-Token
     */
    public void setQ2Token(String q2Token)
    {
        //start it off with the q2token
        ServiceBuilder.setQ2Token(q2Token);
        // The token is written as a cookie scoped to the whole base host path and marked Secure
        // and HttpOnly. This means pages see it only over HTTPS and scripts cannot read it.
        mCookieManager.setCookie(mBaseUrl, "q2token=" + q2Token + "; Secure; HttpOnly; Path=/");
    }
}
