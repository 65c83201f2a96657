// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// releases held values (destroys the SecureStrings among them).
package app.core;

import java.util.Collection;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;

public final class ConstantsHolder {
    private ConstantsHolder() {
    }

    public static void releaseValues(Collection<?> values) {
        for (Object value : values) {
            if (value instanceof Destroyable) {
                try {
                    ((Destroyable) value).destroy();
                } catch (DestroyFailedException ignored) {
                }
            }
        }
    }
}
