/*
 * Read-only holder of one leaderboard entry: its id, name, image URL, the owner's user id, and the
 * countFor tally. Unlike CommentItemNet, the user id is a string here.
 */
package com.aviary.launcher3d.leaderboard.model.net;

public class LeaderboardItemNet {

    private int id;
    private String name;
    private String image_url;
    private String user_id;
    private int countFor;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getCountFor() {
        return countFor;
    }
}
