/*
 * The payload of a comment push, where every field is held as a string.
 */
package com.aviary.launcher3d.model;

/** The comment push. */
public class SelfieCommented {
    public String name;
    public String id;
    public String photo_url;
    public String likes;
    public String who;
    public String comment;
}
