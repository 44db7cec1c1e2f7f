/*
 * Holds one drug subclass name read from the server's subclass list.
 */
package com.jalbetix.in.veteaau.activity;

public class SubDrugName {

    private String name;

    public SubDrugName() {

    }

    public SubDrugName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
