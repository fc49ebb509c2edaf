/*
 * Registers a Firebase instance-ID service whose token refresh only runs the base class behavior.
 */
package melvolin.foodtruckpub;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIdService extends FirebaseInstanceIdService {
    public InstanceIdService() {
        super();
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
