// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// gives DisplayInfoProvider the display metrics.
package app.core;

import android.util.DisplayMetrics;

public interface DisplayMetricsProvider {
    DisplayMetrics getDisplayMetrics();
}
