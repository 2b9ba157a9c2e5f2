/*
 * Serializable category record whose fields are filled when the API response is converted; type
 * selects the adapter's row kind.
 */
package com.zendadex.tamilnewspaper.tabsforcategories;

import java.io.Serializable;

public class TabsCategories_Model implements Serializable {
    String cat_id, cat_name, cat_img, cat_color, type, cat_enabled;

    public TabsCategories_Model(String type){
        this.type = type;
    }
}
