package com.valrator.onesmartdiet.activity.users;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.users.Users.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    private Activity list;
    private ListView rows;

    @Before
    public void setUp() {
        // Two users, with Bob as the step user.
        newInstall(ANN, BOB);
        app().setStepper(BOB);
        openList();
    }

    private void openList() {
        list = Launcher.open(new Intent(app(), UserListActivity.class));
        // Runs pending work, so the list is filled before its rows are read.
        idle();
        rows = list.findViewById(R.id.lv_content);
    }

    // newest first: Bob, then Ann
    private void tap(int position) {
        // The position is passed as the row id too.
        rows.performItemClick(rows.getChildAt(position), position, position);
    }

    @Test
    public void tapAndSelectSwitchesTheUser() {
        assertEquals(2, rows.getCount());
        tap(1);
        click(list, R.id.user_btn_select);
        popup(R.id.popup_yes);
        assertTrue(Launcher.follow(list) instanceof UserInfoActivity);
        assertEquals(ANN, app().getUser_2());
    }

    @Test
    public void editModeDeletesTheCheckedUsersAndForgetsTheCurrentOne() {
        // Ann ticked and left with Back: a profile edit still saves, and she is not deleted later
        click(list, R.id.title_right);
        tap(1);
        list.onBackPressed();
        Activity info = Launcher.follow(list);
        assertTrue(click(click(info, R.id.user_btn_reg_profile), R.id.user_btn_save) instanceof UserInfoActivity);
        openList();

        click(list, R.id.title_right);
        // Row 0 is Bob, the newest.
        tap(0);
        click(list, R.id.user_btn_delete);
        popup(R.id.popup_yes);
        // Runs pending work, so the deletion has reached the database and the list.
        idle();
        assertEquals(ANN, value("SELECT group_concat(USER_ID) FROM USER"));
        assertEquals(1, rows.getCount());
        // Deleting Bob clears both the current user and the step user.
        assertNull(app().getUser_2());
        assertNull(app().getStepper());
    }

    @Test
    public void deletingTheStepUserWhoIsNotTheCurrentOneForgetsHimAsStepUser() {
        // Here Ann is current, so deleting Bob clears only the step user.
        app().setUser(ANN);
        click(list, R.id.title_right);
        tap(0);
        click(list, R.id.user_btn_delete);
        popup(R.id.popup_yes);
        idle();
        assertEquals(ANN, app().getUser_2());
        assertNull(app().getStepper());
    }
}
