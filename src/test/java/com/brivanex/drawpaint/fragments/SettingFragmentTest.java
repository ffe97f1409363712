/*
 * Robolectric tests of MainActivity's back handling. On the home menu, back swaps SettingFragment
 * into MainContainer as an exit prompt listing the apps stored in the AllApp table, each with an
 * install button that opens a market link. No returns to MainFragment and Yes finishes the
 * activity. From a screen opened off the menu, back returns to the menu instead of prompting.
 */
package com.brivanex.drawpaint.fragments;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivanex.drawpaint.DatabaseAdapter;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brivanex.drawpaint.TestSupport.home;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Back on the home menu shows the exit prompt over the stored more-apps list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Runs posted fragment transactions first, then returns what MainContainer holds.
     */
    private Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    @Test
    public void backOnHomeShowsThePromptWithTheStoredApps() {
        Application app = RuntimeEnvironment.getApplication();
        // Constructed first so the database and the AllApp table the raw inserts need are in
        // place.
        new DatabaseAdapter(app);
        // Opened by name to insert rows directly rather than through the adapter.
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        String insert = "INSERT INTO AllApp(AppName, IconPath, Pack_name) VALUES (?, ?, ?)";
        db.execSQL(insert, new Object[]{"Blur", "blur.png", "com.example.blur"});
        db.execSQL(insert, new Object[]{"Mirror", "mirror.png", "com.example.mirror"});
        db.close();
        // Rows go in before home starts, so the prompt has them to list.
        MainActivity main = home();

        main.onBackPressed();
        Fragment prompt = shown(main);
        assertTrue(prompt instanceof SettingFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.closeDialog).getVisibility());
        RecyclerView list = main.findViewById(R.id.AppAddRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is Mirror, the second insert, so the list keeps insertion order.
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Mirror", ((TextView) row.findViewById(R.id.AppName)).getText().toString());
        row.findViewById(R.id.btn_install).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The button's package name ends up in the market link.
        assertEquals("market://details?id=com.example.mirror", store.getDataString());
        // With checkActivities on, starting an activity nothing resolves throws, so the second
        // click must handle a missing store without failing the test.
        shadowOf(app).checkActivities(true);
        row.findViewById(R.id.btn_install).performClick();

        // No returns to the menu without finishing.
        main.findViewById(R.id.btnNo).performClick();
        assertTrue(shown(main) instanceof MainFragment);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // A second back shows the prompt again; shown() idles so Yes is in place before the click.
        shown(main);
        main.findViewById(R.id.btnYes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backFromAScreenOpenedFromHomeReturnsToTheMenu() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.ic_privacy).performClick();
        // The fragment swap is posted, so the test waits until the policy screen is in place.
        waitFor(() -> shown(main) instanceof PrivacyPolicyFragment);

        // Back from the policy screen pops to MainFragment instead of prompting or finishing.
        main.onBackPressed();
        assertTrue(shown(main) instanceof MainFragment);
        assertFalse(main.isFinishing());
    }
}
