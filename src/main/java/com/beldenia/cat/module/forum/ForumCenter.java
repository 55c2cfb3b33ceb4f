/*
 * Builds a ForumModel for a list position by taking the object id at that index in a fixed table
 * of 12 ids. Every model gets the same Chinese name and an empty English name.
 */
package com.beldenia.cat.module.forum;

import com.quavatra.forum.model.ForumModel;

public class ForumCenter {
    private static final String[] forumObjIds = new String[]{
            "5d005b64ba39c8006858f946",
            "5d01fea043e78c006c133bfc",
            "5d01ff6042cda6442b0669ac",
            "5d01ff9612215f0071542ca6",
            "5d01ffcbba39c8328bf67ca6",
            "5d01fff1a3180b00683e5618",
            "5d02001cc8959c0068d8e109",
            "5d020047a3180b00683e58a8",
            "5d02007812215f00715434d4",
            "5d0200a642cda6442b067612",
            "5d0200ce7b968a007341ce05",
            "5d020102a3180b00683e5f27",
    };

    public static ForumModel getForumByPosition(int position) {
        ForumModel model = new ForumModel();
        model.nameCn = "打卡";
        model.nameEng = "";
        // The position must be 0 to 11; for example, 12 or -1 throws
        // ArrayIndexOutOfBoundsException.
        model.objectId = forumObjIds[position];
        return model;
    }
}
