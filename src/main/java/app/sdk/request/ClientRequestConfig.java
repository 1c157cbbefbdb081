/*
 * Builds the base request configuration and collects device details about the calling app. The
 * static createConfig runs first, inside the super call; it sets the base URL, the api-key header
 * provider, timeouts and a JSON body. The constructor then fills in the package name, app version
 * and network operator from the context. A null context gives the text "null" for package and
 * version and an empty operator.
 */
package app.sdk.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.sdk.core.json.JsonSerializer;
import app.sdk.core.net.common.RequestBuilder;
import app.sdk.core.net.http.HttpConfig;
import app.sdk.core.net.http.request.BaseRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ClientRequestConfig extends BaseRequest {
    public String packageName;
    public String userAgent = "1.4.3 , 13";
    public String appVersion;
    public String networkOperator;

    public ClientRequestConfig(String apiKey, Context context) throws IOException, MalformedURLException {
        // createConfig must be static because it runs before the instance exists. It catches its
        // own URL errors, so a bad URL leaves url or connection unset instead of throwing.
        super(createConfig(apiKey));
        if (null != context) {
            packageName = context.getPackageName();
        } else {
            packageName = "null";
        }
        try {
            String tmp = "null";
            if (null != context) {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // From Android P onward the long version code is read; either branch gives text
                // such as "2.1 , 21".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    tmp = pInfo.versionName + " , " + pInfo.getLongVersionCode();
                } else {
                    tmp = pInfo.versionName + " , " + pInfo.versionCode;
                }
            }
            appVersion = tmp;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // This starts out empty, so a null context leaves an empty string rather than null.
        networkOperator = "";
        if (null != context) {
            networkOperator = ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        }
    }

    private static HttpConfig createConfig(String apiKey) {
        HttpConfig.Builder builder = new HttpConfig.Builder();
        builder.headerProvider = new HeaderProvider(apiKey);
        try {
            // A system property can override the base URL; otherwise the built-in default is used.
            builder.url = new URL(System.getProperty("lornelix.base_url", "https://api.service.example"));
            // openConnection only creates the connection object; nothing is sent until it
            // connects.
            builder.connection = (HttpURLConnection) builder.url.openConnection();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Timeouts are in milliseconds: 10 seconds to connect and 15 seconds to read.
        builder.connectTimeout = 10000;
        builder.readTimeout = 15000;
        builder.body = JsonSerializer.serialize(new RequestBuilder().build());
        return new HttpConfig(builder, null);
    }

}
