/*
 * ORMLite row in table AddedToken pairing an address with a raw token byte array.
 */
package com.quarera.gateway.domain.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AddedToken")
public class AddedToken implements Model {

    public static final String ADDRESS_COLUMN = "address";
    public static final String TOKEN_COLUMN = "token";

    /**
     * The address is the primary key, so only one row per address can exist.
     */
    @DatabaseField(columnName = ADDRESS_COLUMN, id = true)
    public String address;

    @DatabaseField(columnName = TOKEN_COLUMN, dataType = DataType.BYTE_ARRAY)
    public byte[] token;

    /**
     * No-argument constructor that ORMLite uses to build rows by reflection.
     */
    public AddedToken() {
    }

    public AddedToken(String address, byte[] token) {
        this.address = address;
        this.token = token;
    }
}
