/*
 * Holds one main drug name read from the server's name list.
 */
package com.jalbetix.in.veteaau.activity;

public class DrugName {

    private String name;

    public DrugName() {

    }

    public DrugName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
