/*
 * Read-only holder filled by Gson. Fields are private with getters and no setters, and the
 * SerializedName annotations map hyphenated keys such as clock-jitter onto camelCase fields. A key
 * missing from the input leaves its int at 0 and leaves codec null.
 */
package ir.u10q.app.model;

import com.google.gson.annotations.SerializedName;

public class JPlayerSettings {
    private String codec;
    /**
     * Gson matches on the annotated name, so renaming the Java field does not change the key it
     * reads.
     */
    @SerializedName("clock-jitter")
    private int clockJitter;
    @SerializedName("clock-synchro")
    private int clockSynchro;
    @SerializedName("network-caching")
    private int networkCaching;
    @SerializedName("live-caching")
    private int liveCaching;
    @SerializedName("tcp-caching")
    private int tcpCaching;
    @SerializedName("file-caching")
    private int fileCaching;
    @SerializedName("cr-average")
    private int crAverage;

    public JPlayerSettings(){

    }

    public String getCodec() {
        return codec;
    }

    public int getClockJitter() {
        return clockJitter;
    }

    public int getClockSynchro() {
        return clockSynchro;
    }

    public int getNetworkCaching() {
        return networkCaching;
    }

    public int getLiveCaching() {
        return liveCaching;
    }

    public int getTcpCaching() {
        return tcpCaching;
    }

    public int getFileCaching() {
        return fileCaching;
    }

    public int getCrAverage() {
        return crAverage;
    }
}
