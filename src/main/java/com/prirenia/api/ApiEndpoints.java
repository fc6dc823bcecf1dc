/*
 * Builds the table of server URLs once per class load and hands them out through one getter per
 * endpoint. The static block turns a Base64 text into a JSON array and takes its first entry, or
 * the prirenia.api system property, as the prefix. It then joins that prefix to each later entry.
 * Every instance copies slots 0 to 12 of the shared array into its own fields. So creating an
 * instance needs the static block to have filled at least 13 slots, because the field initializers
 * index the array directly.
 */
package com.prirenia.api;

import android.util.Base64;

import com.prirenia.util.Logger;

import org.json.JSONArray;

public class ApiEndpoints {

    // Entry 0 is the common prefix; every other entry is prefixed with it
    private static String[] serviceUrls =null;
    static {
        try {
            // Decoded with Base64.DEFAULT and turned into a String with the platform default
            // charset; the result must parse as a JSON array of strings.
            String rawJson = new String(Base64.decode("WyAnaHR0cDovL2FwaS5sZXJkaWFuLmNvbS8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9Qb2ludFdhbGwnCiAgICAgICAgICAgICwgJ2FwaS92Mi9hZGRpc3BsYXknCiAgICAgICAgICAgICwgJ2FwaS92Mi9hZGNsaWNrJwogICAgICAgICAgICAsICdhcGkvdjIvUG9pbnRXYWxsL0dldEFwcFVzZXIvJwogICAgICAgICAgICAsICdhcGkvdjIvUG9pbnRXYWxsL0dldEFwcFVzZXJUYXNrLycKICAgICAgICAgICAgLCAnYXBpL3YyL1BvaW50V2FsbC9VcGRhdGVBcHBVc2VyVGFzay8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9Qb2ludFdhbGwvR2V0V2FsbEFwa1N0YXR1cy8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9Qb2ludFdhbGwvU2F2ZVdhbGxBcGtTdGF0dXMvJwogICAgICAgICAgICAsICdhcGkvdjIvUG9pbnRXYWxsL0dldEFwcFVzZXJQb2ludExpc3QvJwogICAgICAgICAgICAsICdhcGkvdjIvUG9pbnRXYWxsL0Vhcm5Qb2ludC8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9Qb2ludFdhbGwvR2V0QWxsRG9pbmdUYXNrcy8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9SZWNvbW1lbmRXYWxsJ10=", Base64.DEFAULT));
            Logger.debug("服务:"+rawJson);
            JSONArray array = new JSONArray(rawJson);
            serviceUrls = new String[array.length()];
            // -Dprirenia.api=<prefix> points every path at another server (the stand-ins of stubs/)
            serviceUrls[0] = System.getProperty("prirenia.api", array.getString(0));
            // The loop starts at 1 so the prefix is not added to itself; with prefix P and entry
            // "api/x", slot i becomes P + "api/x".
            for (int i = 1; i < serviceUrls.length; i++) {
                serviceUrls[i] = serviceUrls[0] + array.getString(i);
            }
        }catch (Exception e){
            // A decode or parse failure is only logged, leaving serviceUrls null, or allocated
            // with some slots still null.
            Logger.debug(e.getLocalizedMessage());
        }
    }

    /**
     * The flag is not stored. The field initializers below run before this body, so every instance
     * gets the same URLs.
     */
    public ApiEndpoints(boolean isGzipAble) {
    }
    private String baseUrl = serviceUrls[0];

    private String serviceUrl1 = serviceUrls[1];

    private String serviceUrl2 = serviceUrls[2];

    private String serviceUrl3 = serviceUrls[3];

    private String serviceUrl4 = serviceUrls[4];

    private String serviceUrl5 = serviceUrls[5];

    private String serviceUrl6 = serviceUrls[6];

    private String serviceUrl7 = serviceUrls[7];

    private String serviceUrl8 = serviceUrls[8];

    private String serviceUrl9 = serviceUrls[9];

    private String serviceUrl10 = serviceUrls[10];

    private String serviceUrl11 = serviceUrls[11];

    private String serviceUrl12 =serviceUrls[12];

    public String getBaseUrl() {
        return baseUrl;
    }
    /**
     * Getters map to array slots out of name order; this one returns slot 11 and
     * getRecommendWallPath returns slot 12.
     */
    public String getAllDoingTasksPath() {
        return serviceUrl11;
    }

    public String getPointWallPath() {

        return serviceUrl1;
    }

    public String getRecommendWallPath() {

        return serviceUrl12;
    }

    public String getAdDisplayPath() {

        return serviceUrl2;
    }

    public String getAppUserPath() {

        return serviceUrl4;
    }

    public String getAppUserTaskPath() {
        return serviceUrl5;
    }

    public String getUpdateAppUserTaskPath() {

        return serviceUrl6;
    }

    public String getSaveWallApkStatusPath() {
        return serviceUrl8;
    }

    public String getAppUserPointListPath() {
        return serviceUrl9;
    }

    public String getEarnPointPath() {
        return serviceUrl10;
    }

}
