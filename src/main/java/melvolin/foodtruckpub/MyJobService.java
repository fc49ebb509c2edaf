package melvolin.foodtruckpub;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class MyJobService extends JobService {

    private LocationManager locationManager = null;
    private LocationListener locationListener = null;
    private SendLocationHelper sendHelper = new SendLocationHelper(MyJobService.this);

    private static final String tag = "MyJobService";

    /**
     * The job does its work on a separate thread and returns false at once. The next run exists
     * only because that thread reschedules. If the flag is off, or an exception is thrown before
     * ScheduleMyJob, the chain stops.
     */
    public boolean onStartJob(final JobParameters params) {
        if (AppConfiguration.getInstance().ShouldBeReportingNow) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // This uses the context saved by the last ScheduleMyJob rather than the
                        // service's own context. If no job was ever scheduled it is null, and the
                        // catch stops the chain.
                        Context context = AppConfiguration.getInstance().MyContext;
                        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        Location myLocation = AppConfiguration.GetLastBestLocation(locationManager);
                        if (myLocation != null) {
                            LogLocation(myLocation);
                        }

                        AppConfiguration.getInstance().ScheduleMyJob(context);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();

        }

        return false;
    }



    public void LogLocation(Location location) {
        sendHelper.SendLocationToService(location);
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
