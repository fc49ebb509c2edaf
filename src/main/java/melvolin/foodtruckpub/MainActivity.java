/*
 * Fills the shared AppConfiguration singleton from string resources (service namespace, service
 * name, security key, business id), turns reporting on, asks for fine location and schedules the
 * job.
 */
package melvolin.foodtruckpub;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfiguration appConfiguration = AppConfiguration.getInstance();
        appConfiguration.FoodTruckWebServiceNamespace = getString(R.string.food_truck_web_service_namespace);
        appConfiguration.FoodTruckWebService = getString(R.string.food_truck_web_service);
        appConfiguration.FoodTruckWebServiceSecurityKeyRealTimeLocationData = getString(R.string.food_truck_web_service_security_key);
        appConfiguration.BusinessId = getString(R.string.business_id);
        appConfiguration.ShouldBeReportingNow = true;

        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 0);
        // requestPermissions returns without waiting for the user's answer, so the job is
        // scheduled whether or not location access is granted.
        appConfiguration.ScheduleMyJob(this);
    }
}
