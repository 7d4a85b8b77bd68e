/*
 * Read-only holder of one leaderboard comment: its id, the commenting user's id and name, and the
 * text. It has getters only.
 */
package com.aviary.launcher3d.leaderboard.model.net;

public class CommentItemNet {

    private int id;
    private int user_id;
    private String user_name;
    private String comment;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getComment() {
        return comment;
    }
}
