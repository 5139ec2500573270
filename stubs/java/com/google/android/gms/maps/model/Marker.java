package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's marker (the real map needs Google Play services on the device): the
 * position, title and snippet it was added with, plus a tag.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private Object tag;

    /**
     * This constructor is public, while a real Marker comes only from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
