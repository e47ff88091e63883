/*
 * Logs the device's Firebase Instance ID token each time Firebase reports a refresh; the token is
 * only logged, not stored or sent.
 */
package feed.reader.app;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        final String deviceToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseInsIDService", "New Token:" + deviceToken);

    }
}
