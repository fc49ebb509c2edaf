package melvolin.foodtruckpub;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SendLocationHelper {
    private Context activityContext = null;
    private static final String tag = "SendLocationHelper";

    private String previous_app_latitude = "";
    private String previous_app_longitude = "";

    public SendLocationHelper(Context context)
    {
        activityContext = context;
    }

    public void SendLocationToService(Location location) throws Exception
    {
        new SendLocationAsync().execute(location).get();
    }

    /**
     * Each location is sent on its own AsyncTask, and SendLocationToService waits for it.
     */
    private class SendLocationAsync extends AsyncTask<Object, Void, AppConfiguration> {

        //this method will be running on background thread so don't update UI from here
        @Override
        protected AppConfiguration doInBackground(Object... obj) {
            try {
                Location myLocation = (Location)obj[0];
                CheckLocationChangeAndSend(myLocation, AppConfiguration.getInstance());
            }
            catch (Exception ex) {
                Log.e("SendLocationHelper", "ERROR (SendLocationAsync): " + ex.toString());
            }
            return null;
        }
    }

    private void CheckLocationChangeAndSend(Location locationFound, AppConfiguration appConfiguration) {
        try {
            String businessId = appConfiguration.BusinessId;
            final String latitude = Double.toString(locationFound.getLatitude());
            final String longitude = Double.toString(locationFound.getLongitude());

            // Nothing is sent for a business id of "", "0" or "null" (any case), or an empty coordinate.
            if (businessId.toLowerCase().equals("null") || businessId.equals("") || businessId.equals("0") || latitude.equals("") || longitude.equals("")) {
                return;
            }

            // These comparisons are by reference. The previous values are stored but not read
            // anywhere else, so the send happens whether or not the location changed.
            if (previous_app_latitude != latitude)
            {
                previous_app_latitude = latitude;
            }

            if (previous_app_longitude != longitude)
            {
                previous_app_longitude = longitude;
            }

            //Send location data to web service here
            final String METHOD_NAME = "LogNewRealTimeLocationInformation";
            // The SOAP action is the namespace with the method name appended. The endpoint URL
            // below is likewise the namespace followed by FoodTruckWebService.
            final String FULL_METHOD_NAME = appConfiguration.FoodTruckWebServiceNamespace + METHOD_NAME;
            SoapObject request = new SoapObject(appConfiguration.FoodTruckWebServiceNamespace, METHOD_NAME);

            request.addProperty("key", appConfiguration.FoodTruckWebServiceSecurityKeyRealTimeLocationData);
            request.addProperty("busId", businessId);
            request.addProperty("latitude", latitude);
            request.addProperty("longitude", longitude);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serializes the envelope for a .NET-style SOAP service.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(appConfiguration.FoodTruckWebServiceNamespace + appConfiguration.FoodTruckWebService);

            transport.call(FULL_METHOD_NAME, soapEnvelope);
            final Object response = soapEnvelope.getResponse();

            final String strResponse = response.toString();

            if (strResponse != "") {
                if (!response.toString().toLowerCase().contains("anytype")) {
                }
            }

        } catch(Exception ex) {
            // Log.e throws on a null message, and some exceptions have no message. That secondary
            // exception would escape here and be caught by the AsyncTask's catch.
            Log.e("SendLocationHelper:Send", ex.getMessage());
        }
    }
}
