/*
 * Holds a title, an answer and two lists of picture strings.
 */
package com.beldenia.cat.model;

import java.util.List;

public class AnswerModel {
    public String title;
    public String answer;
    public List<String> picList;
    public List<String> titlePicList;
}
