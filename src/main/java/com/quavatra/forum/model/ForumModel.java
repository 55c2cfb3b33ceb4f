/*
 * A forum's two names and its server objectId; the objectId is what filters posts on the server.
 */
package com.quavatra.forum.model;

import java.io.Serializable;

public class ForumModel implements Serializable {
    public String nameCn;
    public String nameEng;
    public String objectId;
}
