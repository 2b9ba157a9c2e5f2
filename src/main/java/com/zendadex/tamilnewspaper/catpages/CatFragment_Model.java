/*
 * One list row: a post read from JSON or, with type "load", the progress placeholder.
 */
package com.zendadex.tamilnewspaper.catpages;

import java.io.Serializable;

public class CatFragment_Model implements Serializable
{
    String type,news_id,news_title,news_img,news_date,news_username
            ,news_type,news_fullurl,news_source,author_id;

    public CatFragment_Model(String type) {
        this.type = type;
    }
}
