package com.q2.q2_ui_components.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.q2.q2_ui_components.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Device queries: tablet flag, IP address, network info and user-visible device name.
 */
public class Device
{
    public static boolean isTablet(Context context)
    {
        // The flag comes from a resource boolean, so its value depends on which resource qualifier
        // folder the system selects.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Gets this devices IP address, preferring the Wi-Fi address
     * and falling back to the network interfaces
     *
     * @return String, the last known IP address or "unknown"
     */
    public static String getDeviceIpAddress(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String ip = null;
        if (cm != null)
        {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnected())
                ip = getWifiIp(context);
        }

        // This compares references, not contents, so only the null check is reliable. getWifiIp
        // never returns null and returns "unknown" when Wi-Fi is off, so the interface scan runs
        // only when Wi-Fi is not connected or cm is null.
        if (ip == null || ip == "")
            ip = getNetworkInterfaceIpAddress();

        if (ip == null)
            ip = "unknown";

        return ip;
    }

    public static String getNetworkInfo(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and the next line
        // then throws.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo.toString();
    }

    /**
     * Last ditch attempt to get this devices IP address
     *
     * @return String, the first non-loopback IPv4 address or "unknown"
     */
    private static String getNetworkInterfaceIpAddress()
    {
        try
        {
            Enumeration en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements())
            {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                Enumeration enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements())
                {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    // Loopback and IPv6 addresses are skipped, so the first external IPv4 address
                    // in enumeration order is returned.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                    {
                        String ip = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(ip))
                            return ip;
                    }
                }
            }
        } catch (Exception ex)
        {
            // ignored
        }
        // Also returned when enumeration throws or finds no usable address.
        return "unknown";
    }

    /**
     * Returns the user-defined device name.
     *
     * @return the user-defined device name, or the device model if none is set
     */
    public static String getUserDefinedDeviceName(Context context)
    {
        String name = null;

        // First check if we've got access to the user-set device name
        name = Settings.System.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);

        // Otherwise, check if we've got access to get the "lock screen owner info" which is likely the same as what the user set earlier
        if (name == null || name.isEmpty())
            name = Settings.Secure.getString(context.getContentResolver(), "lock_screen_owner_info");

        // Otherwise, fall back to using the build settings to just report the type of device
        if (name == null || name.isEmpty())
            name = Build.MODEL;

        return name;
    }

    /**
     * Only called after the Wi-Fi network has been reported as connected.
     */
    private static String getWifiIp(Context mContext)
    {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wm != null && wm.isWifiEnabled())
        {
            int ip = wm.getConnectionInfo().getIpAddress();
            // The int holds the address in little-endian byte order, so the low byte is the first
            // octet. For example, 0x0100A8C0 becomes 192.168.0.1.
            String ipstring = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);

            return ipstring;
        }

        return "unknown";
    }
}
