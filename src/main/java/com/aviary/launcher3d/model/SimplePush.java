/*
 * Holds the image URL, description and name of a simple push.
 */
package com.aviary.launcher3d.model;

/** The simple push. */
public class SimplePush {
    public String photo_url;
    public String description;
    public String name;
}
