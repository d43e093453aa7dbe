package billing;

import android.app.Activity;

/**
 * Stand-in for the store's billing service, which is outside code: it answers every request
 * unpaid. Only a test's own call of setPaying may make it answer paid.
 */
public final class BillingService {
    public interface Listener {
        void onResult(String product, boolean paid);
    }

    private static boolean paying = false;

    /** For tests only. */
    public static void setPaying(boolean paid) {
        paying = paid;
    }

    public static void request(Activity activity, String product, Listener listener) {
        listener.onResult(product, paying);
    }
}
