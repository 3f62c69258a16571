/*
 * ObjectBox entity for a named label whose identity is its id.
 */
package com.briverex.ticker.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class Label {
    @Id
    long id;
    String name;

    public Label() {
    }

    public Label(String name) {
        this.name = name;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public boolean equals(Object o) {
        // Compares ids only. Two unsaved labels both have id 0 and are equal whatever their names,
        // and a renamed copy stays equal to the stored one.
        return o instanceof Label && ((Label) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
