package app.text.encoding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Stands in for app.memory's device helper: the authority of the first content provider this app
 * declares, or null when it declares none.
 */
public final class DeviceUtils {
    public static String getProviderAuthority(Context context) {
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null && providers.length > 0) {
                return providers[0].authority;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
