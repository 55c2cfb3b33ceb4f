package com.beldenia.astro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A couple chart: the chart picture's URL and the result's descriptions.
 */
public class AstroCoupleModel implements Serializable {
    public String imgUrl;
    public List<String> desList = new ArrayList<>();
}
