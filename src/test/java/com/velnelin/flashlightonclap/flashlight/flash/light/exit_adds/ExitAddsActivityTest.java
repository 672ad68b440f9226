/*
 * Checks under Robolectric which app names the exit-promotions screen lists and which background
 * colour it picks. The names come either from the built-in names in Pramotional_ads_links or from
 * a JSON file on external storage. The colour advances from one launch to the next through static
 * counters on ExitAddsActivity, so those counters are zeroed before each test. Helpers write the
 * promotions file, lay out the RecyclerView so its rows get view holders, and read colours as ints
 * so they can be compared.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.exit_adds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitAddsActivityTest {

    @Before
    public void firstTheme() {
        // These static counters outlive each activity instance and each test. The first test
        // relies on them to see teal on one launch and pink on the next, so every test starts them
        // from zero.
        ExitAddsActivity.back_click = 0;
        ExitAddsActivity.back_second = 0;
        ExitAddsActivity.back_third = 0;
    }

    @Test
    public void withoutAFileItShowsTheBuiltInSixAndNoClosesAndMovesTheThemeOn() {
        ExitAddsActivity activity = Robolectric.buildActivity(ExitAddsActivity.class).setup().get();
        // No promotions file has been written, so the list should hold the built-in names in their
        // own order.
        assertEquals(Arrays.asList(Pramotional_ads_links.exit_adds_names), shownApps(activity));
        assertEquals(color(R.color.tealcolorprimarydark), background(activity));

        // The btnno button is expected to finish the activity directly.
        activity.findViewById(R.id.btnno).performClick();
        assertTrue(activity.isFinishing());

        // This second launch runs without a reset, so the counters left by the first launch move
        // the background from teal to pink.
        ExitAddsActivity next = Robolectric.buildActivity(ExitAddsActivity.class).setup().get();
        assertEquals(color(R.color.pinkcolorprimarydark), background(next));
    }

    @Test
    public void theFileOnExternalStoragePicksItsExitAppsInOrder() throws IOException {
        // The file lists three apps in all_ads, but exit_ads.app_numbers is "3,1". The list should
        // therefore show app 3 then app 1, in that order, and leave out app 2.
        writePromotions("{\"all_ads\": [" + app(1, "Torch") + "," + app(2, "Compass") + "," + app(3, "Level") + "],"
                + " \"exit_ads\": {\"app_numbers\": \"3,1\"}}");
        ExitAddsActivity activity = Robolectric.buildActivity(ExitAddsActivity.class).setup().get();
        assertEquals(Arrays.asList("Level", "Torch"), shownApps(activity));
    }

    @Test
    public void aFileThatIsNotJsonFallsBackToTheBuiltInSix() throws IOException {
        // Text that cannot be parsed as JSON should give the same list as having no file.
        writePromotions("not json");
        ExitAddsActivity activity = Robolectric.buildActivity(ExitAddsActivity.class).setup().get();
        assertEquals(Arrays.asList(Pramotional_ads_links.exit_adds_names), shownApps(activity));
    }

    private static String app(int number, String name) {
        return "{\"app_number\": \"" + number + "\", \"app_name\": \"" + name + "\", \"app_icon_link\": \"\","
                + " \"app_play_store_link\": \"market://details?id=app" + number + "\"}";
    }

    private static void writePromotions(String text) throws IOException {
        // The file goes in a hidden folder under the external storage root, and the folder is
        // created first because FileWriter does not create parent directories.
        File file = new File(Environment.getExternalStorageDirectory(), ".ExampleStudio/pramotionaladds.txt");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static List<String> shownApps(ExitAddsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.ads_recyclerview);
        // An unlaid-out RecyclerView has no view holders, and findViewHolderForAdapterPosition
        // would return null. Measuring and laying it out in a tall area binds the few rows these
        // tests use.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ExitAddsActivity.AdsRecyclerview.MyViewHolder holder =
                    (ExitAddsActivity.AdsRecyclerview.MyViewHolder) list.findViewHolderForAdapterPosition(i);
            // The row text is read from the holder's ad_text view, which gives the app name as
            // displayed.
            names.add(holder.ad_text.getText().toString());
        }
        return names;
    }

    private static int background(ExitAddsActivity activity) {
        // The test expects the background of darkbluecolor_1 to be a plain ColorDrawable, and it
        // reads that drawable's colour.
        return ((ColorDrawable) activity.findViewById(R.id.darkbluecolor_1).getBackground()).getColor();
    }

    private static int color(int id) {
        // Resolves a colour resource to its int value so it can be compared with the drawable's
        // colour.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }
}
