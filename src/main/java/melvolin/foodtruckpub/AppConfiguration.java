/*
 * Keeps app-wide settings in one lazily created instance and schedules the location-reporting job.
 * ScheduleMyJob saves the caller's context and queues MyJobService as a one-shot job. That service
 * checks ShouldBeReportingNow, reads MyContext, picks a fix with GetLastBestLocation and sends it.
 * It then calls ScheduleMyJob again to keep the chain going.
 */
package melvolin.foodtruckpub;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AppConfiguration {
    public int SendLocationDataIntervalMinMinutes = 5;
    JobScheduler jobScheduler = null;
    public Context MyContext = null;

    private static AppConfiguration instance;
    public boolean ShouldBeReportingNow = false;

    private static final int S_V2 = 32;

    private AppConfiguration() {

    }

    public String FoodTruckWebServiceNamespace = "";
    public String FoodTruckWebService = "";
    public String FoodTruckWebServiceSecurityKeyRealTimeLocationData = "";
    public String BusinessId = "";

    /**
     * The instance is created on first call without locking, and every caller then shares its
     * fields.
     */
    public static AppConfiguration getInstance() {
        if (instance == null)
            instance = new AppConfiguration();
        return instance;
    }

    public static long ConvertMillisecondsToMinutes(long milliseconds)
    {
        // Integer division truncates: 179999 ms gives 179 s, then 2 minutes.
        return ((milliseconds/1000)/60);
    }

    private static int myJobId;

    public void ScheduleMyJob(Context myContext)
    {
        MyContext = myContext;

        ComponentName componentName = new ComponentName(myContext, MyJobService.class);

        // myJobId is never assigned, so every call uses job id 0, and scheduling again replaces
        // the pending job instead of adding one.
        JobInfo.Builder builder = new JobInfo.Builder(myJobId, componentName);

        // One-shot job; the service reschedules itself after each run
        builder.setMinimumLatency(ConvertMinutesToMilliseconds(SendLocationDataIntervalMinMinutes));
        // With the default 5 minutes, the job may run after 300000 ms and must run by 360000 ms.
        builder.setOverrideDeadline(ConvertMinutesToMilliseconds(SendLocationDataIntervalMinMinutes + 1));

        JobInfo jobInfo = builder.build();
        jobScheduler = (JobScheduler) myContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }



    public static Location GetLastBestLocation(LocationManager locationManager) {
        if(locationManager == null)
            return null;

        Location locationGPS;
        Location locationNet;
        Location myLocation;

        //Get locationGPS data
        locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        long GPSLocationTime = 0;
        if (locationGPS != null) { GPSLocationTime = locationGPS.getTime(); }

        long NetLocationTime = 0;
        if (locationNet != null) { NetLocationTime = locationNet.getTime(); }

        // GPS is chosen only when strictly newer. A missing fix counts as time 0 and ties go to
        // network, so with neither fix the null network result is returned.
        if ( 0 < GPSLocationTime - NetLocationTime ) {
            myLocation = locationGPS;
        }
        else {
            myLocation = locationNet;
        }

        return myLocation;
    }

    public static long ConvertMinutesToMilliseconds(int minutes) {
        return minutes * 60 * 1000;
    }
}
