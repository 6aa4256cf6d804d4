/*
 * A city as an int id and a name, read-only through getters.
 */
package com.ixvalia.collectedshop.entity;

public class CityListBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
