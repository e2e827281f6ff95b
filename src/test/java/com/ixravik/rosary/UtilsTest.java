/*
 * Plain JUnit checks of the request helper and the mobile number check. A POST to the stubbed
 * service must reach it with its fields unchanged, and a path with no reply must throw. A mobile
 * number must be exactly ten digits.
 */
package com.ixravik.rosary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixravik.rosary.api.AppConfig;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

public class UtilsTest {

    @Rule
    public FakeSchool school = new FakeSchool();

    @Test
    public void serverReceivesEachFieldAsTyped() throws Exception {
        school.reply("ValidateUser.asmx/GetUserDetail", "{\"Table\":[]}");
        // The login and password hold a space, &, =, +, %, /, ? and non-ASCII letters, all of
        // which form encoding must escape, and the token is empty. The round trip shows each field
        // arrives as typed.
        HashMap<String, String> fields = new HashMap<>(Map.of("LoginId", "a b&c=d+e%", "Password", "Zoë/ü?", "FcmToken", ""));

        assertEquals("{\"Table\":[]}", new JsonParser().makeHttpRequest(AppConfig.VALIDATE_USER, "POST", fields));
        assertEquals(fields, school.received("ValidateUser.asmx/GetUserDetail"));
    }

    @Test
    public void failedReplyThrows() {
        // With no reply queued for the notice path, the request must end in an IOException rather
        // than a returned string.
        assertThrows(IOException.class, () -> new JsonParser().makeHttpRequest(AppConfig.STUDENT_NOTICE, "POST", new HashMap<>(Map.of("BranchID", "1"))));
    }

    @Test
    public void mobileNumberIsTenDigits() {
        assertTrue(Utilities.isValidMobile("9876543210"));
        // Nine and eleven digits fail, and so do ten characters that include a space, so only
        // exactly ten digits pass.
        assertFalse(Utilities.isValidMobile("987654321"));
        assertFalse(Utilities.isValidMobile("98765432101"));
        assertFalse(Utilities.isValidMobile("98765 4321"));
    }
}
