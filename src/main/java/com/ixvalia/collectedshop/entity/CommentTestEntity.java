/*
 * Comment row whose name, time and content are all strings; time is kept as text, not parsed, and
 * every field is fixed by the constructor and exposed only through getters.
 */
package com.ixvalia.collectedshop.entity;

public class CommentTestEntity {
    private String name;
    private String time;
    private String content;

    public CommentTestEntity(String name, String time, String content) {
        this.name = name;
        this.time = time;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
