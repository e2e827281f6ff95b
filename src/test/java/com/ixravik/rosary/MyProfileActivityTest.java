/*
 * Checks the profile screen. A stored user opens it, and FakeSchool answers one profile record
 * built from the email, birth date and blood group each test varies. The test then compares the
 * texts shown, or which rows are hidden.
 */
package com.ixravik.rosary;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ixravik.rosary.activity.MyProfileActivity;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    private static final String PROFILE = "GetProfileDetail.asmx/GetProfileData";

    @Rule
    public FakeSchool school = new FakeSchool();

    /**
     * Waits until the name view has text, which shows that the reply has been applied on the main
     * thread.
     */
    private MyProfileActivity profile(String email, String birthDate, String bloodGroup) throws Exception {
        Screens.storeUser("7");
        // The first two address lines carry their own trailing comma and space, and the blood
        // group travels in the AadharCard field.
        school.reply(PROFILE, "{\"Table\":[{\"StudentName\":\"Asha Fernandes\",\"AcademicYear\":\"2026-27\",\"StandardDivison\":\"VII-A\","
                + "\"RollNo\":\"12\",\"GRNo\":\"GR2041\",\"ContactMobileNo\":\"9876543210\",\"PersonalEmailID\":\"" + email + "\","
                + "\"AddressLine1\":\"12 Church Road, \",\"AddressLine2\":\"Margao, \",\"AddressLine3\":\"Goa\",\"DateOfBirth\":\"" + birthDate + "\","
                + "\"AadharCard\":\"" + bloodGroup + "\",\"FatherName\":\"Joseph\",\"MotherName\":\"Clara\",\"LastName\":\"Fernandes\","
                + "\"EmergencyContactNumber\":\"9876500011\"}]}");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tvName);
        Screens.waitUntil(() -> name.length() > 0);
        return activity;
    }

    @Test
    public void showsTheProfileOfTheStoredParent() throws Exception {
        MyProfileActivity activity = profile("home@mail.example", "14 Mar 2014", "B+");

        // The request carries a single field, UserId.
        assertEquals(Map.of("UserId", "501"), school.received(PROFILE));
        // Class fields get text labels, the three address lines are joined, and each parent's
        // first name is followed by LastName.
        assertEquals(List.of("Asha Fernandes", "Academic Year : 2026-27", "Std/Div : VII-A", "Roll No : 12", "GRNo : GR2041",
                "9876543210", "home@mail.example", "12 Church Road, Margao, Goa", "14 Mar 2014", "B+", "Joseph Fernandes",
                "Clara Fernandes", "9876500011"), Screens.texts(activity.findViewById(android.R.id.content)));
    }

    @Test
    public void rowsWithoutAValueAreHidden() throws Exception {
        // The text "null" for the email, this birth date and an empty blood group each count as no
        // value, so their rows are hidden.
        MyProfileActivity activity = profile("null", "01 Jan 1900", "");

        assertEquals(View.GONE, activity.findViewById(R.id.LLEmail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.LLBirthDate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.LLBloodGroup).getVisibility());
    }
}
