package net.symevan.common.org.base;

/**
 * Stand-in for the common library's person, a row of the table org_person.
 */
public class Person {
    private String id;
    private String name;

    public Person(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }
}
