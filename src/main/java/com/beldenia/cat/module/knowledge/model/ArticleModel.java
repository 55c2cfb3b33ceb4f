package com.beldenia.cat.module.knowledge.model;

public class ArticleModel {
    public String imgUrl;
    public String title;
    public String des;
    /**
     * The id of the cloud's article, whose content KnowledgeContentActivity shows.
     */
    public String contentId;
}
