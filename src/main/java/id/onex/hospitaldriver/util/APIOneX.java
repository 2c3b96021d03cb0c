/*
 * Builds the full URL strings for the courier backend's login, shipment and maintenance endpoints
 * by appending fixed path segments, plus any id argument, to one base address. Each method parses
 * the base again and returns a new string, so instances hold no state and calls may come in any
 * order.
 */
package id.onex.hospitaldriver.util;

import android.net.Uri;

public class APIOneX {

    /**
     * Read once when the class loads: the system property wins if set, otherwise the default
     * applies; setting the property later changes neither constant.
     */
    private static final String BASE_URL = System.getProperty("onex.api.url", "https://courier-api.example/api");
    public static final String BASE_URL_LOAD_IMAGE = System.getProperty("onex.image.url", "https://courier-api.example/assets/upload/");

    public String login(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("courier")
                .appendPath("login")
                .build().toString();
    }

    /**
     * Uri.Builder.appendPath encodes its segment, so an id such as "A 1" gives
     * .../shipment/update/A%201 instead of adding a path level.
     */
    public String updateShipment(String shipmentId){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("shipment")
                .appendPath("update")
                .appendPath(shipmentId)
                .build().toString();
    }

    public String deliveryShipmentByCourierId(String courierId){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("shipment")
                .appendPath("delivery")
                .appendPath("courier")
                .appendPath(courierId)
                .build().toString();
    }

    public String completedShipmentByCourierId(String courierId){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("shipment")
                .appendPath("completed")
                .appendPath("courier")
                .appendPath(courierId)
                .build().toString();
    }

    public String canceledShipmentByCourierId(String courierId){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("shipment")
                .appendPath("canceled")
                .appendPath("courier")
                .appendPath(courierId)
                .build().toString();
    }

    public String maintenance(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("maintenance")
                .build().toString();
    }

}
