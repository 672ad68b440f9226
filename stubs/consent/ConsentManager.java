/*
 * Stand-in for the ad-consent service: no consent form can be shown here, so it answers as a
 * user who has given consent.
 */
package consent;

import android.content.Context;

public class ConsentManager {

    public static ConsentManager create(Context context) {
        return new ConsentManager();
    }

    public boolean isConsentGiven() {
        return true;
    }
}
