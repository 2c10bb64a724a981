/*
 * Gson fills these fields from the JSON keys name, email and id. The constructor builds the same
 * object by hand from the three values.
 */
package com.quarera.accountprovider.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as /api/user/current answers it. name is the user name, which sign-up sets
 * to the SHA-1 hex of the email.
 */
public class User {

    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("id")
    public long id;

    public User(String name, String email, long id) {
        this.name = name;
        this.email = email;
        this.id = id;
    }
}
