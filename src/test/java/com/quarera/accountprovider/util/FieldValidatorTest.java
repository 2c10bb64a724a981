/*
 * Checks the account library's field rules with small examples: an email may be blank but must be
 * complete when given, and a password must not be empty, with the length check accepting eight
 * characters and rejecting seven.
 */
package com.quarera.accountprovider.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldValidatorTest {

    @Test
    public void emailMayBeEmptyButNotMalformed() {
        assertTrue(FieldValidator.isValidEmailOrEmpty(""));
        assertTrue(FieldValidator.isValidEmailOrEmpty("cook@kitchen.example"));
        assertFalse(FieldValidator.isValidEmailOrEmpty("cook@"));
    }

    @Test
    public void passwordNeedsEightCharacters() {
        assertFalse(FieldValidator.isValidPassword(""));
        assertFalse(FieldValidator.isValidPasswordAndLen("1234567"));
        assertTrue(FieldValidator.isValidPasswordAndLen("12345678"));
    }
}
