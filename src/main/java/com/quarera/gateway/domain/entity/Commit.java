/*
 * Commit record mapped two ways: Gson reads the JSON keys date and id into mTimestamp and mCommit,
 * and ORMLite stores it in the Commit table.
 */
package com.quarera.gateway.domain.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable (tableName = Commit.TABLE_NAME)
public class Commit {
    public static final String TABLE_NAME = "Commit";
    public static final String COLUMN_TIMESTAMP = "date";
    public static final String COLUMN_COMMIT = "commit";
    // Shared sentinel whose commit number is -1 and timestamp 0; every user sees the same object.
    public static final Commit EMPTY_COMMIT = new Commit(-1);
    @SerializedName ("date")
    @DatabaseField (columnName = COLUMN_TIMESTAMP)
    public int mTimestamp;
    @Expose (serialize = false, deserialize = false)
    @DatabaseField (id = true)
    int _id = 0;
    @SerializedName ("id")
    @DatabaseField (columnName = COLUMN_COMMIT)
    public int mCommit;

    public Commit() {
    }

    private Commit(int commit) {
        mCommit = commit;
    }
}
